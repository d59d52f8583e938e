/*
 * Inflates the network row layout once and finds the banner container through a private notifier
 * callback. A tap on that container opens Wi-Fi settings. build constructs the view and performs
 * the first inflation so bindView can use containerView.
 */
package com.belnevia.solrifen.activity.v5.view;

import android.content.Context;
import android.view.View;

import com.belnevia.njxzxy.R;

import unnamed.Injectable;
import org.androidannotations.api.view.OnViewChangedNotifier;
import unnamed.ViewFinder;

public final class NetworkItemView_
        extends NetworkItemView
        implements ViewFinder, Injectable
{

    /**
     * Set on the first onFinishInflate so the layout is inflated only once.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public NetworkItemView_(Context context) {
        super(context);
        init_();
    }

    public static NetworkItemView build(Context context) {
        NetworkItemView_ view = new NetworkItemView_(context);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.view_network_item, this);
            onViewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(ViewFinder viewFinder) {
        // The same view is both the visibility target in bindView and the tap target, so a hidden
        // banner cannot be tapped.
        containerView = viewFinder.findViewById(R.id.container);
        if (containerView != null) {
            containerView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View _view) {
                    NetworkItemView_.this.openWifiSettings();
                }
            });
        }
    }

}
