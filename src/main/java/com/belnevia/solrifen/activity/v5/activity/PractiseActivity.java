/*
 * Either hands a practise detail link to BrowsePageActivity as a web page, or shows the practise
 * list fragment in R.id.content_frame, chosen in onCreate from the launching intent's data URI.
 * Only the list path sets a title, so only that path gets a title bar. Activity results are passed
 * on to every fragment the support manager holds.
 */
package com.belnevia.solrifen.activity.v5.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.belnevia.njxzxy.R;
import com.belnevia.sdk.android.AbsFragmentActivity;
import com.belnevia.widget.titlebar.TitleBar;
import com.belnevia.solrifen.campus.activity.BrowsePageActivity;

import unnamed.PractiseListFragment;
import unnamed.AppConfig;
import android.support.v4.app.Fragment;

public class PractiseActivity extends AbsFragmentActivity
{

    String fragmentClassName;
    String title;

    public PractiseActivity()
    {
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        Uri uri = getIntent().getData();
        if(uri != null && uri.getPathSegments().size() > 1) {
            // Only numeric ids reach the URL.
            try {
                // The page URL is the configured server URL plus /practise/detail/ and the parsed
                // id, so a path such as /p/007 ends in /practise/detail/7; the title extra is an
                // empty string.
                startActivity(new Intent(this, BrowsePageActivity.class).putExtra("title", "").putExtra("url", (new StringBuilder()).append(AppConfig.getInstance(this).getServerUrl()).append("/practise/detail/").append(Long.parseLong(uri.getPathSegments().get(1))).toString()));
            } catch(NumberFormatException e) {
                // any other id opens nothing
            }
            // The activity closes whether or not a page was started, so the detail path never
            // shows a fragment.
            finish();
        } else {
            title = getString(R.string.tab_new_main_job);
            fragmentClassName = PractiseListFragment.class.getName();
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, Fragment.instantiate(this, fragmentClassName)).commit();
        }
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
