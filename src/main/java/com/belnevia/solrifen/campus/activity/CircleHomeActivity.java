/*
 * Shows a circle's background image, name and slogan, taken from intent extras, in a header that
 * collapses as the page scrolls. The nested listener turns each AppBarLayout offset into EXPANDED,
 * COLLAPSED or IDLE and passes on only changes of state. The activity reacts by moving the name
 * into the title bar and switching the title and back icon from white to black once the header is
 * fully collapsed, and back again when it opens.
 */
package com.belnevia.solrifen.campus.activity;

import android.graphics.Color;
import android.support.design.widget.AppBarLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpActivity;

import unnamed.ImageLoaderUtil;

/**
 * A circle's home: its background, name and slogan in a header that collapses into the title bar.
 * Extras: circle_id, circle_name, circle_bg, circle_slogn, banner_id, publish_button.
 */
public class CircleHomeActivity extends MvpActivity {

    private TextView mTitle;
    private ImageView mBack;

    @Override
    public int getContentViewId() {
        return R.layout.activity_circle_home;
    }

    @Override
    public void initView() {
        String name = getIntent().getStringExtra("circle_name");
        String bg = getIntent().getStringExtra("circle_bg");
        String slogan = getIntent().getStringExtra("circle_slogn");

        mTitle = (TextView) findViewById(R.id.circle_home_title);
        mBack = (ImageView) findViewById(R.id.circle_home_back);
        ((TextView) findViewById(R.id.circle_home_name)).setText(name == null ? "" : name);
        ((TextView) findViewById(R.id.circle_home_slogan)).setText(slogan == null ? "" : slogan);
        ((TextView) findViewById(R.id.circle_home_body)).setText(TextUtils.isEmpty(slogan) ? "" : slogan);
        // The image loads only when a background URL is given; otherwise the layout's own
        // background stays.
        if (!TextUtils.isEmpty(bg)) {
            ImageLoaderUtil.loadImageOriginal(bg, (ImageView) findViewById(R.id.circle_home_bg));
        }
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The name is copied into a final local so the anonymous listener can use it, with null
        // turned into an empty title.
        final String title = name == null ? "" : name;
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.circle_home_app_bar);
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // The name moves into the title bar once the header is folded away.
                boolean collapsed = state == State.COLLAPSED;
                // Collapsed shows the name in black with a black back icon; expanded or in between
                // clears the title and makes both white.
                mTitle.setText(collapsed ? title : "");
                mTitle.setTextColor(collapsed ? Color.BLACK : Color.WHITE);
                mBack.setColorFilter(collapsed ? Color.BLACK : Color.WHITE);
            }
        });
    }

    /**
     * Reports when an AppBarLayout becomes fully expanded, fully collapsed, or in between.
     */
    public abstract static class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

        public enum State {
            EXPANDED,
            COLLAPSED,
            IDLE
        }

        /**
         * Starting at IDLE means a first offset of 0 or of the full range is reported, while a
         * first offset in between is not.
         */
        private State mCurrentState = State.IDLE;

        @Override
        public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            State state;
            // Offsets are 0 or negative as the header scrolls up: with a scroll range of 300, 0 is
            // EXPANDED, -120 is IDLE, and -300 or below is COLLAPSED.
            if (verticalOffset == 0) {
                state = State.EXPANDED;
            } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                state = State.COLLAPSED;
            } else {
                state = State.IDLE;
            }
            // Only a change of state calls onStateChanged, so the title is not reset on every
            // scrolled pixel.
            if (state != mCurrentState) {
                mCurrentState = state;
                onStateChanged(appBarLayout, state);
            }
        }

        /**
         * Subclasses get each new state once, along with the AppBarLayout that changed.
         */
        public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
    }
}
