/*
 * Posts a JSON body to the reciveWebMessage endpoint and maps the reply to RobotSession.
 */
package com.belnevia.solrifen.plus.api;

import com.google.gson.JsonObject;
import com.belnevia.solrifen.plus.model.RobotSession;

import retrofit2.http.Body;
import retrofit2.http.POST;

import unnamed.ObservableUtil;

public interface RobotApi {

    @POST("reciveWebMessage")
    ObservableUtil<RobotSession> getWebMessage(@Body JsonObject body);
}
