// Stand-in for the KF5 customer-service SDK's Result: a reply {"code", "message", "data"} with
// data read as the given class.
package com.kf5.sdk.system.entity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class Result<T> {
    private int code;
    private String message;
    private T data;

    public static <T> Result<T> fromJson(String json, Class<T> type) {
        Result<T> result = new Result<>();
        JsonObject object = new JsonParser().parse(json).getAsJsonObject();
        result.code = object.has("code") ? object.get("code").getAsInt() : -1;
        JsonElement message = object.get("message");
        result.message = message == null || message.isJsonNull() ? null : message.getAsString();
        JsonElement data = object.get("data");
        result.data = data == null || data.isJsonNull() ? null : new Gson().fromJson(data, type);
        return result;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
