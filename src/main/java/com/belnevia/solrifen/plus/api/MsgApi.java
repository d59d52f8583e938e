/*
 * Declares one Retrofit call that posts a JSON object to read message status and returns the raw
 * JSON reply.
 */
package com.belnevia.solrifen.plus.api;

import com.google.gson.JsonObject;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import unnamed.ObservableUtil;

/**
 * appId and accessToken are sent as per-call headers, and Retrofit leaves out a header whose
 * argument is null; the response is not wrapped in Wrapper.
 */
public interface MsgApi {

    /**
     * 获取消息状态
     */
    @POST("V2/mp/restful/mobile/message/extend/status/get")
    ObservableUtil<JsonObject> getMessageStatus(@Header("appId") String appId,
                                                @Header("accessToken") String accessToken,
                                                @Body JsonObject param);
}
