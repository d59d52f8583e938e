// Stand-in for the KF5 customer-service SDK's "my feedback" screen: a plain screen with its title
// (its openers pass no extras).
package com.kf5.sdk.ticket.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class LookFeedBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("我的反馈");
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        title.setPadding(24, 24, 24, 24);
        setContentView(title);
    }
}
