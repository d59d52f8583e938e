/*
 * Subclass of CardEventItemView that inflates the event item layout, binds the check box into
 * nameBox and makes the container open the event. The constructor registers this view with its own
 * OnViewChangedNotifier and sets the launcher. onFinishInflate inflates the layout and triggers
 * view lookup before it calls the parent's onFinishInflate.
 */
package com.belnevia.solrifen.activity.v5.view;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.bean.launcher.LauncherHandler_;

import unnamed.Injectable;
import org.androidannotations.api.view.OnViewChangedNotifier;
import unnamed.ViewFinder;

public final class CardEventItemView_
    extends CardEventItemView
    implements ViewFinder, Injectable
{


    /**
     * Keeps inflation to a single time even though build and the framework can both reach
     * onFinishInflate.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public static CardEventItemView build(Context context) {
        CardEventItemView_ instance = new CardEventItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public CardEventItemView_(Context context) {
        super(context);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.view_event_card_item, this);
            onViewChangedNotifier.notifyViewChanged(this);
        }
        // This must come after the lookup, because the parent reads nameBox's paint flags here.
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier for the registration, then restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        launcher = LauncherHandler_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(ViewFinder viewFinder) {
        nameBox = ((CheckBox) viewFinder.findViewById(R.id.event_name));
        View view_container = viewFinder.findViewById(R.id.container);
        if (view_container!= null) {
            view_container.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    CardEventItemView_ .this.openEvent();
                }

            }
            );
        }
    }

}
