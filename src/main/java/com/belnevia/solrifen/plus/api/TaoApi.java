/*
 * Declares Retrofit endpoints for listings. They cover searching and paging all listings or the
 * user's own, reading one, liking it, commenting and replying, deleting comments and listings,
 * publishing and updating, moving a listing up with polishTao, and changing its status. They also
 * fetch publish setup data and categories. Unlike MakerApi, most writes here send the target id
 * inside a @Body map rather than in the URL path, so only the callers fix the key names. Every
 * call returns ObservableUtil with its payload inside Wrapper.
 */
package com.belnevia.solrifen.plus.api;

import android.support.annotation.Nullable;

import com.belnevia.solrifen.campus.mvp.model.bean.Comment;
import com.belnevia.solrifen.campus.mvp.model.bean.UserSimple;
import com.belnevia.solrifen.plus.model.CommonResult;
import com.belnevia.solrifen.plus.model.TaoCategory;
import com.belnevia.solrifen.plus.model.TodayTao;
import com.belnevia.solrifen.plus.model.Wrapper;
import com.belnevia.solrifen.user.bean.SetupBean;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import unnamed.ObservableUtil;

public interface TaoApi {

    /**
     * 获取列表
     *
     * @param limits         每次获取数量
     * @param newestTimeVaue 上次最后的时间
     * @param sortType       排序方式
     */
    @GET("v3/tao/getTaoList")
    ObservableUtil<Wrapper<List<TodayTao>>> getTaoList(
            @Nullable @Query("title") String title
            , @Query("limits") int limits
            , @Query("timeValue") long newestTimeVaue
            , @Query("sortType") int sortType
            , @Nullable @Query("categoryId") String categoryId);

    /**
     * 获取我的列表
     *
     * @param limits         每次获取数量
     * @param newestTimeVaue 上次最后的时间
     * @param sortType       排序方式
     */
    @GET("v3/tao/getMyTaoList")
    ObservableUtil<Wrapper<List<TodayTao>>> getMyTaoList(
            @Nullable @Query("title") String title
            , @Query("limits") int limits
            , @Query("timeValue") long newestTimeVaue
            , @Query("sortType") int sortType);

    /**
     * 获取详情
     */
    @GET("v3/tao/getTao/{wid}")
    ObservableUtil<Wrapper<TodayTao>> getTao(@Path("wid") String id);

    /**
     * 点赞
     */
    @POST("v3/tao/like")
    ObservableUtil<Wrapper<Object>> taoLike(@Body Map<String, String> params);

    /**
     * 发布评论
     */
    @POST("v3/tao/publishTaoComment")
    ObservableUtil<Wrapper<CommonResult>> publishTaoComment(@Body Map<String, String> params);

    /**
     * 回复评论
     */
    @POST("v3/tao/replyTaoComment")
    ObservableUtil<Wrapper<CommonResult>> replyTaoComment(@Body Map<String, String> params);

    /**
     * 获取评论列表
     */
    @GET("v3/tao/getCommentList/{taoId}")
    ObservableUtil<Wrapper<List<Comment>>> getCommentList(
            @Path("taoId") String jobRequireId
            , @Query("limits") int limit
            , @Query("newestTimeValue") long newestTimeVaue);

    /**
     * 删除评论
     */
    @POST("v3/tao/delComment")
    ObservableUtil<Wrapper<CommonResult>> delComment(@Body Map<String, String> params);

    /**
     * 删除
     */
    @POST("v3/tao/delTao")
    ObservableUtil<Wrapper<CommonResult>> delTao(@Body Map<String, String> params);

    /**
     * 获取点赞列表
     */
    @GET("v3/tao/getLikeList/{taoId}")
    ObservableUtil<Wrapper<List<UserSimple>>> getLikeList(
            @Path("taoId") String taoId,
            @Query("limits") int limit,
            @Query("offset") int offset);

    /**
     * 发布
     */
    @POST("v3/tao/publish")
    ObservableUtil<Wrapper<CommonResult>> publishProduct(@Body Map<String, Object> params);

    /**
     * Takes the same untyped Map<String, Object> body type as publishProduct but posts to the
     * update endpoint; the callers decide which keys identify the listing being updated.
     */
    @POST("v3/tao/update")
    ObservableUtil<Wrapper<CommonResult>> updateProduct(@Body Map<String, Object> params);

    /**
     * 顶上去
     */
    @POST("v3/tao/polishTao")
    ObservableUtil<Wrapper<Object>> polishTao(@Body Map<String, String> params);

    /**
     * 更新状态
     */
    @POST("v3/tao/updateTaoStatus")
    ObservableUtil<Wrapper<Object>> updateTaoStatus(@Body Map<String, String> params);

    /**
     * 获取发布的配置数据
     */
    @GET("v3/tao/publish/setup")
    ObservableUtil<Wrapper<SetupBean>> getTaoSetup();

    /**
     * 获取分类列表
     */
    @GET("v3/tao/category")
    ObservableUtil<Wrapper<List<TaoCategory>>> getTaoCategory();
}
