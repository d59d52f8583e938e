/*
 * Wires AppMarketView to the view_app_market layout and its services. The constructor registers
 * the view on its own OnViewChangedNotifier and injects appService and launcherHandler.
 * onFinishInflate then inflates the layout once and notifies, which runs onViewChanged to look up
 * every view field and attach the click handlers. build calls onFinishInflate itself, so a built
 * view is inflated and bound.
 */
package com.belnevia.solrifen.activity.v5.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.bean.launcher.LauncherHandler_;

import unnamed.AppServiceFactory;
import unnamed.ViewFinder;
import unnamed.Injectable;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AppMarketView_ extends AppMarketView
    implements ViewFinder, Injectable
{

    /**
     * Guards against a second inflation when onFinishInflate runs again after build.
     */
    private boolean inflated;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public AppMarketView_(Context context)
    {
        super(context);
        inflated = false;
        init_();
    }

    public static AppMarketView build(Context context)
    {
        AppMarketView_ appmarketview_ = new AppMarketView_(context);
        appmarketview_.onFinishInflate();
        return appmarketview_;
    }

    private void init_()
    {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Services are injected in the constructor, before any inflation, so they are in place by
        // the time a click handler can run.
        appService = AppServiceFactory.getInstance(getContext());
        launcherHandler = LauncherHandler_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(ViewFinder viewFinder)
    {
        appSize = (TextView)viewFinder.findViewById(R.id.app_size);
        appIntroduce = (TextView)viewFinder.findViewById(R.id.app_introduce);
        appVersion = (TextView)viewFinder.findViewById(R.id.app_version);
        viewCountText = (TextView)viewFinder.findViewById(R.id.app_num);
        installButton = (TextView)viewFinder.findViewById(R.id.app_install);
        appIcon = (ImageView)viewFinder.findViewById(R.id.app_icon);
        appName = (TextView)viewFinder.findViewById(R.id.app_name);
        appGoodCount = (TextView)viewFinder.findViewById(R.id.app_good_count);
        // Each click hookup is skipped if the layout lacks that id; a tap on the install button
        // calls updateInstallButton, and a tap anywhere on R.id.container opens the detail.
        if(installButton != null)
            installButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    AppMarketView_.this.updateInstallButton();
                }
            }
);
        View view = viewFinder.findViewById(R.id.container);
        if(view != null)
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view1)
                {
                    AppMarketView_.this.openDetail();
                }
            }
);
    }

    @Override
    public void onFinishInflate()
    {
        if(!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.view_app_market, this);
            onViewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
