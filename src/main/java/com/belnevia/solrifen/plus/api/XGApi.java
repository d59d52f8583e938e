/*
 * Declares Retrofit GET calls to a v2 push service that delete all tokens of an account, list
 * those tokens, and list a device token's tags. Each call carries access_id, timestamp and sign,
 * which the caller must compute. Results come back directly, not inside Wrapper.
 */
package com.belnevia.solrifen.plus.api;

import retrofit2.http.GET;
import retrofit2.http.Query;

import unnamed.PushTagManager;
import unnamed.ObservableUtil;

public interface XGApi {

    @GET("v2/application/del_app_account_all_tokens")
    ObservableUtil<Object> delAllTokensByAccount(
            @Query("access_id") String accessId,
            @Query("account") String account,
            @Query("timestamp") String timestamp,
            @Query("sign") String sign);

    @GET("v2/application/get_app_account_tokens")
    ObservableUtil<Object> getAllTokensByAccount(
            @Query("access_id") String accessId,
            @Query("account") String account,
            @Query("timestamp") String timestamp,
            @Query("sign") String sign);

    /**
     * The only call here with a typed result, PushTagManager; the others leave the body as Object.
     */
    @GET("v2/tags/query_token_tags")
    ObservableUtil<PushTagManager> getXGTagList(
            @Query("access_id") String accessId,
            @Query("device_token") String deviceToken,
            @Query("timestamp") String timestamp,
            @Query("sign") String sign
    );
}
