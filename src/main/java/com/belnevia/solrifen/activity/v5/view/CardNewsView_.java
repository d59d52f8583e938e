/*
 * Subclass of CardNewsView that inflates R.layout.view_news_card into itself, binds the parent's
 * views and clicks, and moves showNews onto the UI thread. init_ runs in the constructor and sets
 * launcher and newsConverter while registering with a private OnViewChangedNotifier.
 * onFinishInflate inflates once, notifies so onViewChanged fills the views, then calls the parent,
 * which builds the adapter from those fields. A tap on the link opens news, and a tap on the empty
 * text calls reload.
 */
package com.belnevia.solrifen.activity.v5.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.bean.launcher.LauncherHandler_;

import unnamed.ContentFactory;
import org.androidannotations.api.view.OnViewChangedNotifier;
import unnamed.Injectable;
import unnamed.NewsList;
import unnamed.ViewFinder;

public final class CardNewsView_ extends CardNewsView
    implements ViewFinder, Injectable
{

    private boolean viewInflated;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();
    /**
     * Main-looper handler, so posted runnables run on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public CardNewsView_(Context context)
    {
        super(context);
        viewInflated = false;
        init_();
    }

    public static CardNewsView build(Context context)
    {
        CardNewsView_ cardnewsview = new CardNewsView_(context);
        // Inflating here fills newsList and the other views and creates the adapter, so bindView
        // can run on the returned card.
        cardnewsview.onFinishInflate();
        return cardnewsview;
    }

    @Override
    public void onViewChanged(ViewFinder viewFinder)
    {
        openNewsText = (TextView)viewFinder.findViewById(R.id.news_open);
        emptyContent = (TextView)viewFinder.findViewById(R.id.card_empty_content);
        progressBar = (ProgressBar)viewFinder.findViewById(R.id.card_progress);
        newsList = (ListView)viewFinder.findViewById(R.id.news_list);
        emptyView = (ViewGroup)viewFinder.findViewById(R.id.card_empty_view);
        if(openNewsText != null)
            openNewsText.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    openNews();
                }

            });
        // A tap on the empty text retries the load through reload.
        if(emptyContent != null)
            emptyContent.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    reload();
                }

            });
    }

    @Override
    public void onFinishInflate()
    {
        if(!viewInflated)
        {
            viewInflated = true;
            inflate(getContext(), R.layout.view_news_card, this);
            // Must come after inflate so onViewChanged can find the children.
            onViewChangedNotifier.notifyViewChanged(this);
        }
        // The parent's onFinishInflate uses newsList, emptyView and newsConverter, so it has to
        // run after the notify that fills them.
        super.onFinishInflate();
    }

    @Override
    public void showNews(final NewsList newsList, final boolean fromNet)
    {
        // Posted even when already on the main thread, so this runs after the caller returns. That
        // includes the cached draw from bindView.
        mainHandler.post(new Runnable() {

            @Override
            public void run()
            {
                // The parent's version updates the adapter and, for network results, the model,
                // tag, cache and loading views.
                CardNewsView_.super.showNews(newsList, fromNet);
            }

        });
    }

    private void init_()
    {
        // Registers with this view's own notifier while it is current, then restores the caller's
        // notifier on the last line.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        launcher = LauncherHandler_.getInstance_(getContext());
        newsConverter = ContentFactory.create(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
}
