/*
 * Subclass of CardEventView that inflates the event card layout into itself, binds the child views
 * and click handlers, and runs two parent methods on set threads. The constructor runs init_,
 * which registers the instance with a private OnViewChangedNotifier and fills listBuilder and
 * launcher. onFinishInflate then inflates R.layout.view_event_card once and notifies that
 * notifier, which calls onViewChanged to look up the views. showEvents is reposted to the main
 * looper, while splitEvents runs on BackgroundExecutor.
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
import com.belnevia.scc.api.open.calendar.TCalendarEvent;
import com.belnevia.solrifen.bean.launcher.LauncherHandler_;

import java.util.List;

import unnamed.ContentFactory;
import org.androidannotations.api.view.OnViewChangedNotifier;
import unnamed.Injectable;
import org.androidannotations.api.BackgroundExecutor;
import unnamed.ViewFinder;

public final class CardEventView_ extends CardEventView
    implements ViewFinder, Injectable
{

    /**
     * Set on the first onFinishInflate so the layout is inflated only once, even if
     * onFinishInflate runs again after build; the super call still runs every time.
     */
    private boolean viewInflated;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so runnables posted here run on the UI thread whichever thread
     * calls showEvents.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public CardEventView_(Context context)
    {
        super(context);
        viewInflated = false;
        init_();
    }

    public static CardEventView build(Context context)
    {
        // The constructor only registers for view changes. Calling onFinishInflate here is what
        // inflates the layout and fills the view fields, so the returned card is ready to bind.
        CardEventView_ cardeventview = new CardEventView_(context);
        cardeventview.onFinishInflate();
        return cardeventview;
    }

    @Override
    public void onViewChanged(ViewFinder viewFinder)
    {
        emptyContent = (TextView)viewFinder.findViewById(R.id.card_empty_content);
        progress = (ProgressBar)viewFinder.findViewById(R.id.card_progress);
        eventList = (ListView)viewFinder.findViewById(R.id.event_list);
        emptyView = (ViewGroup)viewFinder.findViewById(R.id.card_empty_view);
        openButton = (TextView)viewFinder.findViewById(R.id.event_open);
        // findViewById returns null when the layout lacks that id, so each listener is attached
        // only if its view was found.
        if(emptyContent != null)
            emptyContent.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    onContentClick();
                }
            });
        if(openButton != null)
            openButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    onOpenClick();
                }

            });
    }

    @Override
    public void onFinishInflate()
    {
        if(!viewInflated)
        {
            viewInflated = true;
            inflate(getContext(), R.layout.view_event_card, this);
            // This must follow inflate, because the notifier calls onViewChanged, and its lookups
            // need the inflated children.
            onViewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void showEvents(final List<TCalendarEvent> todayEvents, final List<TCalendarEvent> futureEvents, final boolean stopProgress)
    {
        // The parent's showEvents touches views, so it is posted to the UI thread. It then runs
        // after this call returns, even when the caller is already on the main thread.
        mainHandler.post(new Runnable() {

            @Override
            public void run()
            {
                CardEventView_.super.showEvents(todayEvents, futureEvents, stopProgress);
            }

        });
    }

    @Override
    public void splitEvents(final List<TCalendarEvent> events, final boolean cache)
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute()
            {
                try
                {
                    // Runs the parent's split on the executor's thread. Any Throwable is passed to
                    // the default uncaught-exception handler for the current thread.
                    CardEventView_.super.splitEvents(events, cache);
                }
                catch(Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    private void init_()
    {
        // Makes this view's notifier the current one so registerOnViewChangedListener attaches to
        // it. The last line puts the previous notifier back, leaving the static current notifier
        // as the caller had it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        listBuilder = ContentFactory.create(getContext());
        launcher = LauncherHandler_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
}
