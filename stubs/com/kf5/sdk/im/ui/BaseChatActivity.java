// Stand-in for the KF5 customer-service SDK's BaseChatActivity (chat with support; the support
// service is not reachable here). getCustomParams gives the custom fields the SDK attaches to
// chats and tickets: {name, value} objects describing the device, in a new array on each call.
package com.kf5.sdk.im.ui;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseChatActivity extends Activity {

    /** The device fields; appendable by the caller (the ticket form adds its own fields). */
    public static JSONArray getCustomParams(boolean forTicket) {
        JSONArray array = new JSONArray();
        try {
            array.put(field("platform", "Android"));
            array.put(field("os_version", Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")"));
            array.put(field("model", Build.MANUFACTURER + " " + Build.MODEL));
        } catch (JSONException ignored) {
        }
        return array;
    }

    private static JSONObject field(String name, String value) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("name", name);
        o.put("value", value);
        return o;
    }

    protected String getScreenTitle() {
        return "在线客服";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(getScreenTitle());
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        title.setPadding(24, 24, 24, 24);
        setContentView(title);
    }
}
