/*
 * Declares the Retrofit HTTP endpoints for maker products and their orders. They cover browsing
 * and liking products, commenting on them, members applying for, listing and deleting their own
 * products, and the buyer and seller sides of an order. Retrofit builds the implementation from
 * these annotations: it fills {productId}, {orderId} and {id} from @Path arguments, appends @Query
 * arguments to the URL, and serialises @Body maps with the converter set on the Retrofit instance.
 * Every call returns ObservableUtil, so that instance needs a call adapter for the type, and every
 * payload arrives inside Wrapper.
 */
package com.belnevia.solrifen.plus.api;

import com.belnevia.solrifen.campus.mvp.model.bean.Comment;
import com.belnevia.solrifen.campus.mvp.model.bean.UserSimple;
import com.belnevia.solrifen.plus.model.CommonResult;
import com.belnevia.solrifen.plus.model.Maker;
import com.belnevia.solrifen.plus.model.MakerDetail;
import com.belnevia.solrifen.plus.model.MakerMyListBean;
import com.belnevia.solrifen.plus.model.MakerOrder;
import com.belnevia.solrifen.plus.model.Wrapper;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import unnamed.ObservableUtil;

public interface MakerApi {

    /**
     * 获取创客首页列表
     */
    @GET("v3/maker/product/index")
    ObservableUtil<Wrapper<List<Maker>>> getHomeMakerList(@Query("offset") int offset,
                                                          @Query("limit") int limit);

    /**
     * 获取创客详情
     */
    @GET("v3/maker/product/detail/{productId}")
    ObservableUtil<Wrapper<MakerDetail>> getMakerDetail(@Path("productId") String productId);

    /**
     * 获取创客点赞列表
     */
    @GET("v3/maker/product/like/list/{productId}")
    ObservableUtil<Wrapper<List<UserSimple>>> getLikeList(@Path("productId") String productId,
                                                          @Query("limit") int limit,
                                                          @Query("offset") int offset);

    /**
     * 创客点赞
     */
    @POST("v3/maker/product/like/do/{productId}")
    ObservableUtil<Wrapper<Object>> makerLike(@Path("productId") String productId);

    /**
     * 创客取消点赞
     */
    @POST("v3/maker/product/like/undo/{productId}")
    ObservableUtil<Wrapper<Object>> makerUnLike(@Path("productId") String productId);

    /**
     * 查询商品评论列表
     *
     * @param newestTimeValue 分页游标（时间戳）
     */
    @GET("v3/maker/product/comment/list")
    ObservableUtil<Wrapper<List<Comment>>> getCommentList(@Query("productId") String productId,
                                                          @Query("limit") int limit,
                                                          @Query("timestamp") long newestTimeValue);

    /**
     * 删除评论
     */
    @POST("v3/maker/product/comment/del/{id}")
    ObservableUtil<Wrapper<Object>> delComment(@Path("id") String commentId);

    /**
     * 回复创客评论
     */
    @POST("v3/maker/product/comment/reply")
    ObservableUtil<Wrapper<CommonResult>> replyMakerComment(@Body Map<String, String> params);

    /**
     * 发布创客评论
     */
    @POST("v3/maker/product/comment")
    ObservableUtil<Wrapper<CommonResult>> publishMakerComment(@Body Map<String, String> params);

    /**
     * 申请定制服务
     */
    @POST("v3/maker/order/buyer/create")
    ObservableUtil<Wrapper<String>> buyerCreateOrder(@Body Map<String, Object> params);
    /**
     * 获取买家订单列表
     */
    @GET("v3/maker/order/buyer/list")
    ObservableUtil<Wrapper<List<MakerOrder>>> getMakerBuyerList(@Query("offset") int offset, @Query("limit") int limit);

    /**
     * 申请发布创客
     */
    @POST("v3/maker/member/product/apply")
    ObservableUtil<Wrapper<Object>> applyMakerProduct(@Body Map<String, Object> params);

    /**
     * 获取我的创客
     */
    @GET("v3/maker/member/product/list")
    ObservableUtil<Wrapper<List<MakerMyListBean>>> getMakerMyList(@Query("offset") int offset, @Query("limit") int limit);

    /**
     * 创客订单详情
     */
    @GET("v3/maker/order/detail/{orderId}")
    ObservableUtil<Wrapper<MakerOrder>> getMakerOrderDetail(@Path("orderId") String orderId);

    /**
     * 取消买家订单
     */
    @POST("v3/maker/order/buyer/cancel/{orderId}")
    ObservableUtil<Wrapper<Object>> cancelBuyerOrder(@Path("orderId") String orderId);

    /**
     * 取消卖家订单
     */
    @POST("v3/maker/order/seller/cancel/{orderId}")
    ObservableUtil<Wrapper<Object>> cancelSellerOrder(@Path("orderId") String orderId);

    /**
     * 订单评价
     */
    @POST("v3/maker/order/buyer/grade")
    ObservableUtil<Wrapper<Object>> evaluateOrder(@Body Map<String, Object> params);

    /**
     * 删除创客
     */
    @POST("v3/maker/member/product/del/{productId}")
    ObservableUtil<Wrapper<Object>> delMakerProduct(@Path("productId") String productId);

    /**
     * 获取接单列表
     */
    @GET("v3/maker/order/seller/list")
    ObservableUtil<Wrapper<List<MakerOrder>>> getMakerSellerList(@Query("offset") int offset, @Query("limit") int limit);

    /**
     * 获取待处理订单数
     */
    @GET("v3/maker/order/seller/pend/num")
    ObservableUtil<Wrapper<Integer>> getMakerpendNum();

    /**
     * 同意卖家订单
     */
    @POST("v3/maker/order/seller/accept/{orderId}")
    ObservableUtil<Wrapper<Object>> acceptSellerOrder(@Path("orderId") String orderId);

    /**
     * 拒绝卖家订单
     */
    @POST("v3/maker/order/seller/reject/{orderId}")
    ObservableUtil<Wrapper<Object>> rejectSellerOrder(@Path("orderId") String orderId);

    /**
     * 完成卖家订单
     */
    @POST("v3/maker/order/seller/finish/{orderId}")
    ObservableUtil<Wrapper<Object>> finishSellerOrder(@Path("orderId") String orderId);

    /**
     * 删除卖家订单
     */
    @POST("v3/maker/order/del/{orderId}")
    ObservableUtil<Wrapper<Object>> delSellerOrder(@Path("orderId") String orderId);
}
