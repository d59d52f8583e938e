/*
 * Shows a circle announcement as a single text view. onCreate sets the layout and the title, then
 * builds a white, padded TextView from the notice_title extra and adds it to the fl_content frame
 * at full width. Callers are given the circle_id key, but this screen reads only the title.
 */
package com.belnevia.solrifen.user.classmate;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpActivity;
import com.belnevia.solrifen.plus.widget.TitleBar;

/**
 * A circle's announcement (extras "notice_title", "circle_id").
 */
public class AnnouncementDetailActivity extends MvpActivity {

    public static final String NOTICE_TITLE = "notice_title";
    public static final String CIRCLE_ID = "circle_id";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement_detail);
        ((TitleBar) findViewById(R.id.title_bar)).setTitleName("公告");
        // setPadding takes raw pixels and setTextSize(float) takes sp, so the padding does not
        // scale with screen density.
        TextView tvNotice = new TextView(this);
        tvNotice.setBackgroundColor(0xFFFFFFFF);
        tvNotice.setPadding(32, 32, 32, 32);
        tvNotice.setTextSize(16);
        tvNotice.setTextColor(0xFF333333);
        String title = getIntent().getStringExtra(NOTICE_TITLE);
        // If the extra is missing, the view shows empty text.
        tvNotice.setText(title == null ? "" : title);
        ((FrameLayout) findViewById(R.id.fl_content)).addView(tvNotice,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
