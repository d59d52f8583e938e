package com.belnevia.solrifen.activity.v5.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.belnevia.njxzxy.R;

import unnamed.ViewFinder;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Adds injection to MovementActivity: its own OnViewChangedNotifier is made current during creation and
 * is told of every later content view change.
 */
public final class MovementActivity_ extends MovementActivity
    implements ViewFinder
{

    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public MovementActivity_()
    {
    }

    private void restoreState(Bundle bundle)
    {
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // This onViewChangedNotifier is current only while the superclass onCreate runs; the previous state is
        // put back right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        restoreState(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate has returned.
        setContentView(R.layout.activity_main);
    }

    @Override
    public void setContentView(int layout)
    {
        // The onViewChangedNotifier is told only after the superclass has installed the view, so lookups run
        // against the new hierarchy.
        super.setContentView(layout);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Below API level 5 the back key is routed to onBackPressed by hand
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
            onBackPressed();
        return super.onKeyDown(keyCode, event);
    }
}
