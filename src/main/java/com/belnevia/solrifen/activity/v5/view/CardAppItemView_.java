/*
 * Wires CardAppItemView to the view_app_card_item layout and its collaborators. The constructor
 * registers the view on its own OnViewChangedNotifier and injects the application and
 * launcherHandler. onFinishInflate inflates the layout once and notifies, which runs onViewChanged
 * to find iconTextView, hook the container's click to openCard and fetch the icon cache. build
 * calls onFinishInflate itself, so a built view is ready to bind.
 */
package com.belnevia.solrifen.activity.v5.view;

import android.content.Context;
import android.view.View;

import com.belnevia.njxzxy.R;
import com.belnevia.sdk.ui.view.advance.lancher.BubbleTextView;
import com.belnevia.solrifen.application.LauncherApplication_;
import com.belnevia.solrifen.bean.launcher.LauncherHandler_;

import unnamed.ViewFinder;
import unnamed.Injectable;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CardAppItemView_ extends CardAppItemView
    implements ViewFinder, Injectable
{

    /**
     * Ensures the layout is inflated only once per view.
     */
    private boolean inflated;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public CardAppItemView_(Context context)
    {
        super(context);
        inflated = false;
        init_();
    }

    public static CardAppItemView build(Context context)
    {
        CardAppItemView_ cardappitemview_ = new CardAppItemView_(context);
        cardappitemview_.onFinishInflate();
        return cardappitemview_;
    }

    private void init_()
    {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        application = LauncherApplication_.getInstance();
        launcherHandler = LauncherHandler_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(ViewFinder viewFinder)
    {
        // bindView uses iconTextView without a check, so the layout must supply R.id.text. Only the
        // container lookup is guarded against null.
        iconTextView = (BubbleTextView)viewFinder.findViewById(R.id.text);
        View view = viewFinder.findViewById(R.id.container);
        if(view != null)
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view1)
                {
                    CardAppItemView_.this.openCard();
                }
            }
);
        // This must follow the constructor's injection of application, since initIconCache reads
        // the cache from it; because it runs only on a view change, the cache is unset until the
        // layout has been inflated.
        initIconCache();
    }

    @Override
    public void onFinishInflate()
    {
        if(!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.view_app_card_item, this);
            onViewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
