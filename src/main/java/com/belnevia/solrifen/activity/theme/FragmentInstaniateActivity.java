/*
 * Builds a frame of its own as the content view and, on a first start only, puts into it the
 * fragment named by fragmentName with arguments. The frame's id is kept in the saved state, so
 * after recreation the fragment manager finds the same container again. Results of screens started
 * from here are passed on to every fragment the manager holds.
 */
package com.belnevia.solrifen.activity.theme;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import com.belnevia.sdk.android.AbsFragmentActivity;

/**
 * Shows one fragment, named by the "fragmentName" extra and made with the "arguments" extra
 * (opened through FragmentInstaniateActivity_). Results of screens it opens reach the fragment.
 */
public class FragmentInstaniateActivity extends AbsFragmentActivity {
    /**
     * Set by the subclass before super.onCreate runs; while it is null no fragment is added.
     */
    String fragmentName;
    Bundle arguments;
    private static final String STATE_FRAME_ID = "frameId";
    private int frameId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        // A fresh id from View.generateViewId on first start; after recreation the saved one,
        // since a restored fragment goes back into the container id it had.
        frameId = savedInstanceState != null && savedInstanceState.containsKey(STATE_FRAME_ID)
                ? savedInstanceState.getInt(STATE_FRAME_ID) : View.generateViewId();
        frame.setId(frameId);
        setContentView(frame);
        // Skipped on recreation, because the fragment manager brings the earlier fragment back
        // itself.
        if (savedInstanceState == null && fragmentName != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(frame.getId(), Fragment.instantiate(this, fragmentName, arguments))
                    .commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_FRAME_ID, frameId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
