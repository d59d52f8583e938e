/*
 * Subclass of CardLibraryView that inflates R.layout.view_library_card into itself and binds the
 * parent's fields. init_ registers the instance with a private OnViewChangedNotifier and sets
 * launcher. onFinishInflate inflates the layout once and notifies that notifier, which runs
 * onViewChanged to find the seven views and make a click on the content area open the library. Use
 * build rather than the constructor alone to get a card with its views filled.
 */
package com.belnevia.solrifen.activity.v5.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.bean.launcher.LauncherHandler_;

import org.androidannotations.api.view.OnViewChangedNotifier;
import unnamed.Injectable;
import unnamed.ViewFinder;

public final class CardLibraryView_ extends CardLibraryView
    implements ViewFinder, Injectable
{

    /**
     * Keeps a repeated onFinishInflate from inflating the layout a second time.
     */
    private boolean viewInflated;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public CardLibraryView_(Context context)
    {
        super(context);
        viewInflated = false;
        init_();
    }

    public static CardLibraryView build(Context context)
    {
        CardLibraryView_ cardlibraryview = new CardLibraryView_(context);
        // The constructor does not inflate, so without this call every view field would still be
        // null when bindView runs.
        cardlibraryview.onFinishInflate();
        return cardlibraryview;
    }

    @Override
    public void onViewChanged(ViewFinder viewFinder)
    {
        emptyView = (ViewGroup)viewFinder.findViewById(R.id.card_empty_view);
        progressBar = (ProgressBar)viewFinder.findViewById(R.id.card_progress);
        expireSoonNumText = (TextView)viewFinder.findViewById(R.id.will_expire_num);
        borrowingNumText = (TextView)viewFinder.findViewById(R.id.current_borrowing_num);
        expiredNumText = (TextView)viewFinder.findViewById(R.id.expired_num);
        emptyContent = (TextView)viewFinder.findViewById(R.id.card_empty_content);
        contentView = (ViewGroup)viewFinder.findViewById(R.id.card_content);
        // Only the content area opens the library, so clicks on the empty view do nothing.
        if(contentView != null)
            contentView.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    openLibrary();
                }

            });
    }

    @Override
    public void onFinishInflate()
    {
        if(!viewInflated)
        {
            viewInflated = true;
            inflate(getContext(), R.layout.view_library_card, this);
            // This must come after inflate so that onViewChanged finds the new children.
            onViewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_()
    {
        // Makes this view's notifier current while registering, then restores the caller's
        // notifier on the last line.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        launcher = LauncherHandler_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
}
