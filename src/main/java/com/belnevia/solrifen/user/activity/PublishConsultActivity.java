/*
 * Shows a news card passed as a parcelable and, when one is present, adds a share action to the
 * title bar. Sharing opens the publish screen for a result, passing the card's link. Only a
 * successful result posts a share event on the default event bus, sets RESULT_OK and closes this
 * screen.
 */
package com.belnevia.solrifen.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshCustomRes;
import com.belnevia.solrifen.plus.base.MvpActivity;
import com.belnevia.solrifen.plus.widget.TitleBar;
import com.belnevia.solrifen.user.bean.ShareConsultEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Shares a news card (extra "consult_bean") to the campus circle. The card is shown, and sharing
 * opens the publish form with the card's link; once that post is sent, this screen closes with
 * RESULT_OK and the news page is told it was shared.
 */
public class PublishConsultActivity extends MvpActivity {

    public static final String CONSULT_BEAN = "consult_bean";
    /**
     * Request code that ties the publish screen's result back to this screen.
     */
    private static final int REQUEST_PUBLISH = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_consult);
        final FreshCustomRes customRes = getIntent().getParcelableExtra(CONSULT_BEAN);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitleName("分享到校内圈");

        LinearLayout card = new LinearLayout(this);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundColor(0xFFFFFFFF);
        card.setPadding(32, 32, 32, 32);
        TextView tvTitle = new TextView(this);
        tvTitle.setTextSize(16);
        tvTitle.setTextColor(0xFF333333);
        TextView tvContent = new TextView(this);
        tvContent.setTextColor(0xFF999999);
        // Long content is cut to three lines.
        tvContent.setMaxLines(3);
        card.addView(tvTitle);
        card.addView(tvContent);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ((FrameLayout) findViewById(R.id.fl_content)).addView(card, params);
        // With no card, a message replaces the title and the share action is never added.
        if (customRes == null) {
            tvTitle.setText("没有可分享的内容");
            return;
        }
        tvTitle.setText(customRes.title);
        tvContent.setText(customRes.content);

        titleBar.setRightActionName("分享");
        titleBar.setRightActionShow(true);
        titleBar.setRightActionClickListener(new TitleBar.RightActionClickListener() {
            @Override
            public void onClick(android.view.View backView) {
                Intent intent = new Intent(PublishConsultActivity.this, PublishActivity.class);
                // Only the card's link is passed on, under "link_url".
                intent.putExtra("link_url", customRes.linkUrl);
                startActivityForResult(intent, REQUEST_PUBLISH);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed publish leaves this screen open, so the user can share again.
        if (requestCode == REQUEST_PUBLISH && resultCode == Activity.RESULT_OK) {
            EventBus.getDefault().post(new ShareConsultEvent());
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
