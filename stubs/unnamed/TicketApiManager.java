// Stand-in for the KF5 customer-service SDK's ticket API. It calls the customer-service server at
// HttpUrlManger.kf5Url() (a setting; the server stand-in serves it): each attachment is uploaded
// on its own (POST api/attachments?name=, the file as the body), a ticket is created from the form
// fields (POST api/requests) and the user's tickets are listed (GET api/requests). The user is the
// app's signed-in user (header userId). Replies are the JSON that the SDK's Result.fromJson reads:
// {"code": 0 on success, "message": text, "data": {...}}. Callbacks run on a background thread, as
// the SDK's network callbacks do.
package unnamed;

import com.belnevia.solrifen.campus.config.HttpUrlManger;
import com.kf5.sdk.system.internet.HttpRequestCallBack;
import com.module.basis.util.sp.SPCacheUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class TicketApiManager {

    private static final TicketApiManager INSTANCE = new TicketApiManager();

    private final OkHttpClient client = new OkHttpClient();

    private TicketApiManager() {
    }

    public static TicketApiManager getInstance() {
        return INSTANCE;
    }

    /**
     * Creates a ticket from the form fields (title, content, custom_fields and the attachment
     * tokens in uploads). data.request is the stored ticket.
     */
    public void createTicket(final Map<String, String> params, final HttpRequestCallBack callBack) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        send(request("api/requests").post(form.build()).build(), callBack);
    }

    /**
     * Uploads the files, one request each, and gives each a token for createTicket's uploads
     * field. data.attachments lists {token, name, size} in the order of the files.
     */
    public void uploadAttachment(final Map<String, String> headers, final List<File> files,
                                 final HttpRequestCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONArray list = new JSONArray();
                    for (File file : files) {
                        Request.Builder upload = request("api/attachments?name=" + URLEncoder.encode(file.getName(), "UTF-8"))
                                .post(RequestBody.create(MediaType.parse("application/octet-stream"), file));
                        for (Map.Entry<String, String> e : headers.entrySet()) {
                            upload.header(e.getKey(), e.getValue());
                        }
                        JSONObject result;
                        try (Response response = client.newCall(upload.build()).execute()) {
                            result = new JSONObject(response.body().string());
                        }
                        if (result.optInt("code", -1) != 0) {
                            callBack.onSuccess(result.toString());
                            return;
                        }
                        list.put(result.getJSONObject("data").getJSONArray("attachments").get(0));
                    }
                    JSONObject data = new JSONObject().put("attachments", list);
                    callBack.onSuccess(new JSONObject().put("code", 0).put("message", "").put("data", data).toString());
                } catch (IOException | JSONException e) {
                    callBack.onFailure(e.getMessage());
                }
            }
        }).start();
    }

    /** The signed-in user's tickets, newest first: data.requests. */
    public void getTicketList(HttpRequestCallBack callBack) {
        send(request("api/requests").get().build(), callBack);
    }

    private Request.Builder request(String path) {
        return new Request.Builder().url(HttpUrlManger.kf5Url() + path)
                .header("userId", SPCacheUtil.getString("user_id", ""));
    }

    private void send(Request request, final HttpRequestCallBack callBack) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    callBack.onSuccess(response.body().string());
                } finally {
                    response.close();
                }
            }
        });
    }
}
