/*
 * Declares Retrofit calls for access-token initialization, login and logout, taking a coupon by
 * id, and fetching a model view. Every result is wrapped in Wrapper.
 */
package com.belnevia.solrifen.plus.api;

import com.belnevia.solrifen.plus.model.Wrapper;
import com.belnevia.solrifen.plus.model.YouZanInitToken;
import com.belnevia.solrifen.plus.model.YouZanLoginToken;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import unnamed.ObservableUtil;

public interface YouZanApi {
    @POST("v3/youzan/access/initToken")
    ObservableUtil<Wrapper<YouZanInitToken>> initToken();

    @POST("v3/youzan/access/login")
    ObservableUtil<Wrapper<YouZanLoginToken>> youzanLogin();

    @POST("v3/youzan/access/logout")
    ObservableUtil<Wrapper<Object>> youzanLogout();

    @GET("v3/modelView/get/new")
    ObservableUtil<Wrapper<Object>> getModelView();

    /**
     * Same path as getModelView and same Object payload, so both methods read the identical
     * response.
     */
    @GET("v3/modelView/get/new")
    ObservableUtil<Wrapper<Object>> getLeaderWord();

    @GET("v3/youzan/coupon/take/{id}")
    ObservableUtil<Wrapper<String>> takeCoupon(@Path("id") String id);
}
