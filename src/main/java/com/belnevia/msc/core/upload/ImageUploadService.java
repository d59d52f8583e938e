/*
 * Posts an image file as a multipart form to the server's upload endpoint, with the type as a
 * query parameter, and reports the HTTP outcome to a loopj AsyncHttpResponseHandler. One shared
 * instance holds a single OkHttpClient. uploadImageSync blocks the calling thread for the whole
 * exchange, and Android refuses network calls on the main thread, so it must run on a worker
 * thread.
 */
package com.belnevia.msc.core.upload;

import android.content.Context;

import com.belnevia.solrifen.campus.config.HttpUrlManger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.File;
import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads images to the server ("<server>/upload?type=<type>", the file as the multipart part
 * "file"). The upload runs on the calling thread, which then hears the reply through the handler.
 */
public final class ImageUploadService {
    private static ImageUploadService instance;
    private final OkHttpClient client = new OkHttpClient();

    private ImageUploadService() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized ImageUploadService getInstance(Context context) {
        if (instance == null) {
            instance = new ImageUploadService();
        }
        return instance;
    }

    /** Uploads file as an image of type; handler gets onSuccess (2xx) or onFailure. */
    public void uploadImageSync(File file, String type, AsyncHttpResponseHandler handler) {
        // The part is labelled image/jpeg whatever the file holds, and the file's own name is sent
        // as the filename.
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file))
                .build();
        // HttpUrl.get throws IllegalArgumentException when the base address plus "upload" is not a
        // valid http or https URL.
        Request request = new Request.Builder()
                .url(HttpUrl.get(HttpUrlManger.appBasisUrl() + "upload").newBuilder()
                        .addQueryParameter("type", type).build())
                .post(body)
                .build();
        // try-with-resources closes the response and its body after the handler has returned.
        try (Response response = client.newCall(request).execute()) {
            byte[] bytes = response.body() != null ? response.body().bytes() : new byte[0];
            // The OkHttp headers are copied one by one into Apache Header objects, with repeated
            // names kept as separate entries, because the handler takes that type.
            Header[] headers = new Header[response.headers().size()];
            for (int i = 0; i < headers.length; i++) {
                headers[i] = new BasicHeader(response.headers().name(i), response.headers().value(i));
            }
            if (response.isSuccessful()) {
                handler.onSuccess(response.code(), headers, bytes);
            } else {
                // A non-2xx reply still hands its status, headers and body to onFailure, with an
                // IOException naming the code, such as "HTTP 413".
                handler.onFailure(response.code(), headers, bytes, new IOException("HTTP " + response.code()));
            }
        } catch (IOException e) {
            // A network failure, or a failure while reading the body, reports status 0, no headers
            // and a null body.
            handler.onFailure(0, new Header[0], null, e);
        }
    }
}
