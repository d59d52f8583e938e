package com.belnevia.msc.core.upload;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Reads the server's replies to uploads. */
public final class DataParsingAdapter {
    private DataParsingAdapter() {
    }

    /**
     * The uploaded file in an upload reply: the reply's "data" object when it has one (the
     * server's envelope), else the reply itself.
     */
    public static UploadFileBean obtainUploadBean(String json) {
        JsonObject root = new JsonParser().parse(json).getAsJsonObject();
        JsonElement data = root.has("data") && root.get("data").isJsonObject() ? root.get("data") : root;
        return new Gson().fromJson(data, UploadFileBean.class);
    }
}
