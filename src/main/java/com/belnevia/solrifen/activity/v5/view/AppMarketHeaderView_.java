/*
 * Wires AppMarketHeaderView to its layout. The constructor registers the view as a listener on its
 * own OnViewChangedNotifier. onFinishInflate inflates view_app_market_header into the view and
 * notifies that notifier, which makes onViewChanged look up titleText. build runs the constructor
 * and then onFinishInflate, so a built view comes back inflated and bound.
 */
package com.belnevia.solrifen.activity.v5.view;

import android.content.Context;
import android.widget.TextView;

import com.belnevia.njxzxy.R;

import unnamed.ViewFinder;
import unnamed.Injectable;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AppMarketHeaderView_ extends AppMarketHeaderView
    implements ViewFinder, Injectable
{

    /**
     * Keeps inflation to one run, so a second onFinishInflate call, such as one after build, only
     * reaches the superclass.
     */
    private boolean inflated;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public AppMarketHeaderView_(Context context)
    {
        super(context);
        inflated = false;
        init_();
    }

    public static AppMarketHeaderView build(Context context)
    {
        AppMarketHeaderView_ appmarketheaderview_ = new AppMarketHeaderView_(context);
        appmarketheaderview_.onFinishInflate();
        return appmarketheaderview_;
    }

    private void init_()
    {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        // Registration happens while this view's own onViewChangedNotifier is current.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(ViewFinder viewFinder)
    {
        titleText = (TextView)viewFinder.findViewById(R.id.title);
    }

    @Override
    public void onFinishInflate()
    {
        if(!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.view_app_market_header, this);
            onViewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
