/*
 * Declares one POST endpoint that sends an arbitrary key-value map as the JSON body to
 * "client/validate" and returns an untyped Wrapper.
 */
package com.belnevia.solrifen.plus.api;

import com.belnevia.solrifen.plus.model.Wrapper;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

import unnamed.ObservableUtil;

public interface JsAuthApi {

    /**
     * 校验js接口是否可以调用
     */
    @POST("client/validate")
    ObservableUtil<Wrapper<Object>> authJsApi(@Body Map<String, Object> query);

}
