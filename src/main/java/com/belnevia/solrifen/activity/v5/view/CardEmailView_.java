/*
 * Subclass of CardEmailView that inflates the mail card layout and reads the two hint strings from
 * resources. It binds the open button, empty-state text, progress bar, empty view and list into
 * the parent's fields. init_ runs in the constructor with this view's notifier made current, so
 * the listener registration lands on that notifier. onFinishInflate later inflates the layout and
 * the notifier calls onViewChanged, which ends with setupList.
 */
package com.belnevia.solrifen.activity.v5.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.bean.launcher.LauncherHandler_;

import unnamed.ContentFactory;
import unnamed.Injectable;
import org.androidannotations.api.view.OnViewChangedNotifier;
import unnamed.ViewFinder;

public final class CardEmailView_
    extends CardEmailView
    implements ViewFinder, Injectable
{


    /**
     * Guards against adding the layout twice when both build and the framework call
     * onFinishInflate.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public static CardEmailView build(Context context) {
        CardEmailView_ instance = new CardEmailView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public CardEmailView_(Context context) {
        super(context);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.view_email_card, this);
            onViewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The notifier swap scopes the registration to this view; the previous notifier is
        // restored at the end of init_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The strings are read once at construction, so they follow the locale in effect at that
        // moment.
        Resources resources_ = getContext().getResources();
        loginHint = resources_.getString(R.string.tab_new_main_hot_no_email_login);
        noEmailText = resources_.getString(R.string.tab_new_main_hot_no_email);
        launcher = LauncherHandler_.getInstance_(getContext());
        // listBuilder comes from ContentFactory.create with this view's context.
        listBuilder = ContentFactory.create(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(ViewFinder viewFinder) {
        openButton = ((TextView) viewFinder.findViewById(R.id.email_open));
        emptyContent = ((TextView) viewFinder.findViewById(R.id.card_empty_content));
        progress = ((ProgressBar) viewFinder.findViewById(R.id.card_progress));
        emptyView = ((ViewGroup) viewFinder.findViewById(R.id.card_empty_view));
        emailList = ((ListView) viewFinder.findViewById(R.id.email_list));
        if (openButton!= null) {
            openButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    CardEmailView_ .this.onOpenClick();
                }

            }
            );
        }
        // Tapping the empty-state text routes to onContentClick.
        if (emptyContent!= null) {
            emptyContent.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    CardEmailView_ .this.onContentClick();
                }

            }
            );
        }
        // Called after all five lookups, so setupList sees the list, empty view and progress
        // fields already assigned.
        setupList();
    }

}
