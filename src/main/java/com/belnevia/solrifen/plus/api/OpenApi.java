/*
 * Declares Retrofit endpoints for the app-service catalogue: category-grouped lists for signed-in
 * users and for guests, recommended and guest app lists, and the user's favourite apps, which can
 * be added, removed and reordered. Every response here is wrapped in WrapperAmp rather than
 * Wrapper, and every call returns ObservableUtil.
 */
package com.belnevia.solrifen.plus.api;

import com.belnevia.solrifen.campus.mvp.model.bean.AppGroupByCategory;
import com.belnevia.solrifen.campus.mvp.model.bean.AppService;
import com.belnevia.solrifen.plus.model.WrapperAmp;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import unnamed.ObservableUtil;

public interface OpenApi {
    /**
     * 获得用户按分类分组的应用列表
     */
    @GET("app/userAppListGroupByCategory")
    ObservableUtil<WrapperAmp<List<AppGroupByCategory>>> getAppGroupByCategoryList();

    /**
     * 获得游客用户按分类分组的应用列表
     */
    @GET("app/new/guestAppListGroupByCategory")
    ObservableUtil<WrapperAmp<List<AppGroupByCategory>>> getGuestAppGroupByCategoryList();

    /**
     * 获取常用应用
     */
    @GET("app/favorite/list")
    ObservableUtil<WrapperAmp<List<AppService>>> getStoreAppServiceList();

    /**
     * 收藏常用应用
     */
    @FormUrlEncoded
    @POST("app/favorite/add")
    ObservableUtil<WrapperAmp<Object>> favoriteAppService(@Field("appId") String appId,
                                                          @Field("fromPlatformType") String platformType);

    /**
     * 取消收藏常用应用
     */
    @FormUrlEncoded
    @POST("app/favorite/delete")
    ObservableUtil<WrapperAmp<Object>> cancelFavAppService(@Field("appId") String appId,
                                                           @Field("fromPlatformType") String platformType);

    /**
     * 收藏的应用列表重新排序
     */
    @FormUrlEncoded
    @POST("app/favorite/order")
    ObservableUtil<WrapperAmp<Object>> reportFavAppService(@Field("userFavApps") String appId);

    /**
     * 获取推荐应用
     */
    @GET("app/recommendAppList")
    ObservableUtil<WrapperAmp<List<AppService>>> getRecommendAppServiceList();

    /**
     * 获取游客应用列表
     */
    @GET("app/guestAppList.json")
    ObservableUtil<WrapperAmp<List<AppService>>> getGuestAppServiceList();

}
