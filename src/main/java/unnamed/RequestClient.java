package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belnevia.solrifen.campus.config.HttpUrlManger;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts the older screens' requests to the app's server: the path is taken relative to the
 * server's base address, the parameters go as a JSON object and the session goes in the
 * SessionToken header. The reply's envelope {"errCode","errMsg","data"} is opened: errCode 0 hands
 * the data (JSON text; a plain value as its text) to onSuccess, anything else reaches onFailure
 * with the code and message. The listener is called on the main thread, with the url and the
 * payloads of the request.
 */
public class RequestClient {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static RequestClient instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    public static synchronized RequestClient getInstance(Context context) {
        if (instance == null) {
            instance = new RequestClient();
        }
        return instance;
    }

    public void request(String url, ResponseListener listener) {
        requestWithParams(url, listener, null);
    }

    public void requestWithParams(final String url, final ResponseListener listener,
            Map<String, Object> params, final Object... payloads) {
        Map<String, Object> body = params == null ? new HashMap<String, Object>() : params;
        Request request = new Request.Builder()
                .url(HttpUrlManger.generateCpdailyUrl(url))
                .header("SessionToken", ApiManager.getSessionToken())
                .post(RequestBody.create(JSON, gson.toJson(body)))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(listener, url, -1, e.getMessage(), payloads);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body() == null ? "" : response.body().string();
                JsonObject envelope;
                try {
                    envelope = gson.fromJson(text, JsonObject.class);
                } catch (RuntimeException e) {
                    envelope = null;
                }
                if (envelope == null || !envelope.has("errCode")) {
                    fail(listener, url, response.code(), response.message(), payloads);
                    return;
                }
                int code = envelope.get("errCode").getAsInt();
                if (code != 0) {
                    JsonElement msg = envelope.get("errMsg");
                    fail(listener, url, code, msg == null || msg.isJsonNull() ? "" : msg.getAsString(), payloads);
                    return;
                }
                JsonElement data = envelope.get("data");
                final String result = data == null || data.isJsonNull() ? ""
                        : data.isJsonPrimitive() ? data.getAsString() : data.toString();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(url, result, payloads);
                    }
                });
            }
        });
    }

    private void fail(final ResponseListener listener, final String url, final int code,
            final String message, final Object[] payloads) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(url, code, message, payloads);
            }
        });
    }
}
