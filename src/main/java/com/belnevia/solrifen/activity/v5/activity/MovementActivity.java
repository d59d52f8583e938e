/*
 * Shows either the movement list or one movement's detail in R.id.content_frame, chosen in
 * onCreate from the launching intent's data URI. The chosen fragment class, its arguments and the
 * title are kept in fields. The title bar is set up only when a title was chosen, and activity
 * results are passed on to every fragment the support manager holds.
 */
package com.belnevia.solrifen.activity.v5.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.belnevia.njxzxy.R;
import com.belnevia.sdk.android.AbsFragmentActivity;
import com.belnevia.widget.titlebar.TitleBar;

import unnamed.MovementDetailFragment;
import unnamed.MovementListFragment;
import android.support.v4.app.Fragment;

public class MovementActivity extends AbsFragmentActivity
{

    String fragmentClassName;
    Bundle fragmentArgs;
    String title;

    public MovementActivity()
    {
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        Uri uri = getIntent().getData();
        // Any URI with two or more path segments opens the detail, and its first segment is
        // ignored. For example, /movement/17 gives movementId 17. A second segment that is not a
        // number names no movement, and the activity closes.
        if(uri != null && uri.getPathSegments().size() > 1) {
            fragmentClassName = MovementDetailFragment.class.getName();
            fragmentArgs = new Bundle();
            try {
                fragmentArgs.putLong("movementId", Long.parseLong(uri.getPathSegments().get(1)));
            } catch(NumberFormatException e) {
                finish();
                return;
            }
        } else {
            // Only the list path sets a title, so the detail view gets no title bar setup; a URI
            // with one segment, such as /movement, also lands here.
            title = getString(R.string.tab_new_main_movement);
            fragmentClassName = MovementListFragment.class.getName();
        }
        // On the list path fragmentArgs is still null, so the list fragment is made without
        // arguments.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, Fragment.instantiate(this, fragmentClassName, fragmentArgs)).commit();
    }

    @Override
    public void initTitleBar(TitleBar titlebar)
    {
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
