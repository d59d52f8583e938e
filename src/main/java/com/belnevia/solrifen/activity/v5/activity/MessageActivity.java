/*
 * Picks one of three message fragments from the launching intent's data URI and places it in
 * R.id.content_frame. onCreate fills fragmentClassName, fragmentArgs and title. The title bar is
 * set up later only when a title was chosen. Results coming back to the activity are passed on to
 * every fragment the support manager holds.
 */
package com.belnevia.solrifen.activity.v5.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.belnevia.njxzxy.R;
import com.belnevia.sdk.android.AbsFragmentActivity;
import com.belnevia.widget.titlebar.TitleBar;

import unnamed.SystemMessageFragment;
import unnamed.NotifyMessageFragment;
import unnamed.MessageDetailFragment;
import android.support.v4.app.Fragment;

public class MessageActivity extends AbsFragmentActivity
{

    String fragmentClassName;
    Bundle fragmentArgs;
    String title;

    public MessageActivity()
    {
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        Uri uri = getIntent().getData();
        // A missing URI or one with fewer than two path segments gives the notification list; for
        // example /sys-message alone has one segment and lands there, not in the system list.
        if(uri != null && uri.getPathSegments().size() > 1) {
            if("sys-message".equals(uri.getPathSegments().get(0))) {
                title = getString(R.string.tab_new_message_news);
                fragmentClassName = SystemMessageFragment.class.getName();
            } else {
                // Any first segment other than sys-message is read as a detail link, and the title
                // stays null. For example, path /x/42 gives messageId 42. A non-numeric second
                // segment names no message, and the activity closes.
                fragmentClassName = MessageDetailFragment.class.getName();
                fragmentArgs = new Bundle();
                try {
                    fragmentArgs.putLong("messageId", Long.parseLong(uri.getPathSegments().get(1)));
                } catch(NumberFormatException e) {
                    finish();
                    return;
                }
            }
        } else {
            title = getString(R.string.tab_new_message_notify);
            fragmentClassName = NotifyMessageFragment.class.getName();
        }
        // fragmentArgs stays null on both list paths, so those fragments are made without
        // arguments; commit schedules the replace rather than running it at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, Fragment.instantiate(this, fragmentClassName, fragmentArgs)).commit();
    }

    @Override
    public void initTitleBar(TitleBar titlebar)
    {
        // When title is empty, as on the detail path, the superclass setup, mode and name are all
        // skipped.
        if(!TextUtils.isEmpty(title)) {
            super.initTitleBar(titlebar);
            titlebar.setMode(3);
            titlebar.setTitleName(title);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        for(Fragment fragment : getSupportFragmentManager().getFragments())
            fragment.onActivityResult(requestCode, resultCode, data);

    }
}
