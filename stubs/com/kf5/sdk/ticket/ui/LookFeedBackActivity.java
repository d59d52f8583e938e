// Stand-in for the KF5 customer-service SDK's "my feedback" screen: its title, then the signed-in
// user's tickets as TicketApiManager lists them (title, then the text), newest first (its openers
// pass no extras).
package com.kf5.sdk.ticket.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.kf5.sdk.system.internet.HttpRequestCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.TicketApiManager;

public class LookFeedBackActivity extends Activity {

    private LinearLayout list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        list.addView(row("我的反馈", 18));
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
        TicketApiManager.getInstance().getTicketList(new HttpRequestCallBack() {
            @Override
            public void onSuccess(final String result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        show(result);
                    }
                });
            }

            @Override
            public void onFailure(String result) {
                onSuccess(null);
            }
        });
    }

    private void show(String result) {
        try {
            JSONArray tickets = new JSONObject(result).getJSONObject("data").getJSONArray("requests");
            for (int i = 0; i < tickets.length(); i++) {
                JSONObject ticket = tickets.getJSONObject(i);
                list.addView(row(ticket.getString("title"), 16));
                list.addView(row(ticket.getString("description"), 14));
            }
        } catch (JSONException | NullPointerException e) {
            list.addView(row("加载失败", 14));
        }
    }

    private TextView row(String text, int size) {
        TextView row = new TextView(this);
        row.setText(text);
        row.setTextSize(size);
        row.setGravity(Gravity.CENTER_HORIZONTAL);
        row.setPadding(24, 24, 24, 24);
        return row;
    }
}
