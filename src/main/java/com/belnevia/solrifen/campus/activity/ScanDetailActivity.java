package com.belnevia.solrifen.campus.activity;

import android.view.View;
import android.widget.TextView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpActivity;

/**
 * Shows the text of a scanned code that is neither a link nor a login code. Extra: result.
 */
public class ScanDetailActivity extends MvpActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_scan_detail;
    }

    @Override
    public boolean isNeedStatusBarTransAndFullScreen() {
        return false;
    }

    @Override
    public void initView() {
        TextView result = (TextView) findViewById(R.id.scan_detail_result);
        String text = getIntent().getStringExtra("result");
        result.setText(text == null ? "" : text);
        findViewById(R.id.scan_detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
