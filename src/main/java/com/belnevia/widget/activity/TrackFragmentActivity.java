package com.belnevia.widget.activity;

import android.support.v4.app.FragmentActivity;

import com.tencent.stat.StatService;

/**
 * Base of the older screens that hold fragments: counts each screen's visits and time shown in
 * the page statistics.
 */
public class TrackFragmentActivity extends FragmentActivity {

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
}
