// Stand-in for the Tencent LiteAV short-video demo's editor screen (editing is a device part):
// shows the video file handed in ("single_video"); "完成" keeps it as it is, posts its VideoEvent
// (with a cover picture) and closes.
package com.tencent.liteav.demo.shortvideo.editor;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.liteav.demo.videorecord.TCVideoRecordActivity;

public class TCVideoEditerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final TCVideoFileInfo info = (TCVideoFileInfo) getIntent().getSerializableExtra("single_video");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView path = new TextView(this);
        path.setPadding(24, 24, 24, 24);
        path.setText(info != null ? info.getFilePath() : "");
        root.addView(path);
        Button done = new Button(this);
        done.setText("完成");
        done.setEnabled(info != null && info.getFilePath() != null);
        root.addView(done);
        setContentView(root);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TCVideoRecordActivity.publish(TCVideoEditerActivity.this, info.getFilePath());
                finish();
            }
        });
    }
}
