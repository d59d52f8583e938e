// Stand-in for the KF5 customer-service SDK's ticket API, whose service is not reachable here.
// Tickets and uploaded attachments are kept in memory for the life of the process, and every call
// answers from what it was sent and what it holds, as the JSON that the SDK's Result.fromJson
// reads: {"code": 0 on success, "message": text, "data": {...}}. Callbacks run on a background
// thread, as the SDK's network callbacks do.
package unnamed;

import com.kf5.sdk.system.internet.HttpRequestCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TicketApiManager {

    private static final TicketApiManager INSTANCE = new TicketApiManager();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Map<String, JSONObject> attachments = new LinkedHashMap<>();
    private final List<JSONObject> tickets = new ArrayList<>();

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
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    callBack.onSuccess(create(params));
                } catch (JSONException e) {
                    callBack.onFailure(e.getMessage());
                }
            }
        });
    }

    /**
     * Stores the files and gives each a token for createTicket's uploads field.
     * data.attachments lists {token, name, size} in the order of the files.
     */
    public void uploadAttachment(Map<String, String> headers, final List<File> files,
                                 final HttpRequestCallBack callBack) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    callBack.onSuccess(upload(files));
                } catch (JSONException e) {
                    callBack.onFailure(e.getMessage());
                }
            }
        });
    }

    private synchronized String create(Map<String, String> params) throws JSONException {
        String title = params == null ? null : params.get("title");
        String content = params == null ? null : params.get("content");
        if (isBlank(title) || isBlank(content)) {
            return result(1, "title and content are required", null);
        }
        JSONArray uploads = new JSONArray();
        String tokens = params.get("uploads");
        if (!isBlank(tokens)) {
            JSONArray array = new JSONArray(tokens);
            for (int i = 0; i < array.length(); i++) {
                JSONObject attachment = attachments.get(array.getString(i));
                if (attachment == null) {
                    return result(1, "unknown attachment " + array.getString(i), null);
                }
                uploads.put(attachment);
            }
        }
        JSONObject ticket = new JSONObject();
        ticket.put("id", tickets.size() + 1);
        ticket.put("title", title);
        ticket.put("description", content);
        String customFields = params.get("custom_fields");
        ticket.put("custom_fields", isBlank(customFields) ? new JSONArray() : new JSONArray(customFields));
        ticket.put("attachments", uploads);
        ticket.put("created_at", System.currentTimeMillis() / 1000);
        tickets.add(ticket);

        JSONObject data = new JSONObject();
        data.put("request", ticket);
        return result(0, "", data);
    }

    private synchronized String upload(List<File> files) throws JSONException {
        JSONArray list = new JSONArray();
        if (files != null) {
            for (File file : files) {
                if (file == null || !file.isFile() || !file.canRead()) {
                    return result(1, "cannot read " + file, null);
                }
                JSONObject attachment = new JSONObject();
                String token = UUID.randomUUID().toString();
                attachment.put("token", token);
                attachment.put("name", file.getName());
                attachment.put("size", file.length());
                attachments.put(token, attachment);
                list.put(attachment);
            }
        }
        JSONObject data = new JSONObject();
        data.put("attachments", list);
        return result(0, "", data);
    }

    private static String result(int code, String message, JSONObject data) throws JSONException {
        JSONObject result = new JSONObject();
        result.put("code", code);
        result.put("message", message);
        result.put("data", data == null ? JSONObject.NULL : data);
        return result.toString();
    }

    private static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
