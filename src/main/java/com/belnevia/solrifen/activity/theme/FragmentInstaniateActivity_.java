/*
 * Copies the "fragmentName" and "arguments" extras into the parent's fields before the parent's
 * onCreate reads them. intentBuilder returns a builder aimed at this subclass, so the extras reach
 * the screen that reads them. startForResult asks for a result only from an Activity context.
 */
package com.belnevia.solrifen.activity.theme;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import android.support.v4.app.ActivityCompat;
import unnamed.IntentBuilderBase;

/** Reads the extras of FragmentInstaniateActivity before it starts; start it through intentBuilder. */
public final class FragmentInstaniateActivity_ extends FragmentInstaniateActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, since the parent decides there whether to add a
        // fragment; with no extras both fields stay null and no fragment is shown.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            fragmentName = extras.getString("fragmentName");
            arguments = extras.getBundle("arguments");
        }
        super.onCreate(savedInstanceState);
    }

    public static FragmentInstaniateIntentBuilder intentBuilder(Context context) {
        return new FragmentInstaniateIntentBuilder(context);
    }

    public static class FragmentInstaniateIntentBuilder extends IntentBuilderBase<FragmentInstaniateIntentBuilder> {
        public FragmentInstaniateIntentBuilder(Context context) {
            // Targets this subclass rather than FragmentInstaniateActivity, because only this
            // class reads the extras.
            super(context, FragmentInstaniateActivity_.class);
        }

        /** The class name of the fragment to show. */
        public FragmentInstaniateIntentBuilder fragmentName(String fragmentName) {
            return putString("fragmentName", fragmentName);
        }

        public FragmentInstaniateIntentBuilder arguments(Bundle arguments) {
            // Stored under "arguments", the key onCreate reads back with getBundle.
            intent.putExtra("arguments", arguments);
            return this;
        }

        @Override
        public void startForResult(int requestCode) {
            // A result needs a calling Activity; from any other context the screen starts plainly
            // and requestCode is not used.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, null);
            } else {
                context.startActivity(intent);
            }
        }
    }
}
