/*
 * Makes AddLinkActivity concrete: onCreate reads the optional serialized "link" extra, runs
 * creation with this activity's own OnViewChangedNotifier current, then sets the activity_add_link
 * layout. The setContentView overrides notify that notifier, which calls onViewChanged to bind the
 * two text fields and prefill them through fillFields. AddLinkBuilder builds the intent that
 * carries the link.
 */
package com.belnevia.solrifen.activity.v5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.belnevia.msc.openapi.gmessage.TLink;
import com.belnevia.njxzxy.R;

import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import unnamed.IntentBuilderBase;
import unnamed.Injectable;
import org.androidannotations.api.view.OnViewChangedNotifier;
import unnamed.ViewFinder;

public final class AddLinkActivity_ extends AddLinkActivity
        implements ViewFinder, Injectable {

    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's OnViewChangedNotifier is current during init_ and super.onCreate. The previous
        // one is restored before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier);

        init_(savedInstanceState);

        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged through the override below, so the fields are
        // bound only after link has been read.
        setContentView(R.layout.activity_add_link);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on the notifier made current in onCreate, which is this activity's own.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadIntentExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    public static AddLinkBuilder createIntentBuilder(Context context) {
        return new AddLinkBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API level 5, the first back key-down is passed to onBackPressed, so the discard
        // check still applies; the key also goes on to super.onKeyDown.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR
                && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(ViewFinder viewFinder) {
        // fillFields comes after both lookups because it writes into these fields.
        linkDescEdit = ((EditText) viewFinder.findViewById(R.id.link_desc));
        linkContentEdit = ((EditText) viewFinder.findViewById(R.id.link_content));
        fillFields();
    }

    private void loadIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("link")) {
                // The extra is cast to TLink; when the key is absent, link is left as it was.
                link = ((TLink) extras.getSerializable("link"));
            }
        }
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        // Rereads the extras so a new intent can replace link; the fields are refilled only when
        // onViewChanged runs again.
        loadIntentExtras();
    }

    public static class AddLinkBuilder
            extends IntentBuilderBase<AddLinkBuilder> {

        private Fragment fragmentHost;

        public AddLinkBuilder(Context context) {
            super(context, AddLinkActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // Fragment host first, then an Activity context with request code and options; any
            // other context starts the activity without a result.
            if (fragmentHost != null) {
                fragmentHost.startActivityForResult(intent, requestCode);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, options);
            } else {
                context.startActivity(intent);
            }
        }

        public AddLinkBuilder setLink(TLink link) {
            // Stored as a Serializable under "link", the key loadIntentExtras reads back.
            return super.putSerializable("link", link);
        }
    }
}
