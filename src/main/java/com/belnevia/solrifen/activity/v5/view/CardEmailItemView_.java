/*
 * Subclass of CardEmailItemView that inflates the mail item layout into itself, binds emailName
 * and makes the whole container open the mail. The constructor registers this view with its own
 * OnViewChangedNotifier and takes the launcher singleton. Inflation and view lookup wait until
 * onFinishInflate, which build calls directly.
 */
package com.belnevia.solrifen.activity.v5.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.bean.launcher.LauncherHandler_;

import unnamed.Injectable;
import org.androidannotations.api.view.OnViewChangedNotifier;
import unnamed.ViewFinder;

public final class CardEmailItemView_
    extends CardEmailItemView
    implements ViewFinder, Injectable
{


    /**
     * Prevents a second inflation when onFinishInflate runs again after build has already called
     * it.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public static CardEmailItemView build(Context context) {
        CardEmailItemView_ instance = new CardEmailItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public CardEmailItemView_(Context context) {
        super(context);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.view_email_card_item, this);
            onViewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's notifier current only while the listener registers, then restores the
        // previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        launcher = LauncherHandler_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(ViewFinder viewFinder) {
        emailName = ((TextView) viewFinder.findViewById(R.id.email_name));
        View view_container = viewFinder.findViewById(R.id.container);
        // A layout without R.id.container leaves the item with no tap action and raises no error.
        if (view_container!= null) {
            view_container.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    CardEmailItemView_ .this.openMail();
                }

            }
            );
        }
    }

}
