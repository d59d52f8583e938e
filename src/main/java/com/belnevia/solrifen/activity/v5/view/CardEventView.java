/*
 * Card that shows today's calendar events in a list, uncompleted events first and completed ones
 * after. bindView first shows any events already in the model, then requests the day's events from
 * the calendar service while the model tag is empty. splitEvents checks the local database for
 * each event's completion record, and showEvents fills the adapter. For server data, showEvents
 * also stores the list in the model and the cache and sets the tag, so later binds skip the
 * request. Tapping the empty text binds again, and the open button launches a configured URL or
 * the calendar screen.
 */
package com.belnevia.solrifen.activity.v5.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.inject.Inject;
import com.belnevia.njxzxy.R;
import com.belnevia.scc.api.open.calendar.OCalendarService;
import com.belnevia.scc.api.open.calendar.TCalendarEvent;
import com.belnevia.sdk.db.DbManager;
import com.belnevia.sdk.model.guice.GuiceLoader;
import com.belnevia.solrifen.bean.launcher.LauncherHandler;
import com.belnevia.solrifen.entity.Event;

import github.chenupt.multiplemodel.BaseItemModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.Analytics;
import unnamed.CacheManager;
import unnamed.ExtraData;
import org.apache.thrift.async.AsyncMethodCallback;
import unnamed.NewsConverter;
import unnamed.NewsListAdapter;

public class CardEventView
    extends BaseItemModel<List<TCalendarEvent>>
{

    /**
     * Supplies the adapter's initial rows and converts events into list rows; it must be set
     * before onFinishInflate runs.
     */
    NewsConverter listBuilder;
    @Inject
    private OCalendarService.AsyncIface calendarService;
    @Inject
    DbManager dbManager;
    TextView openButton;
    TextView emptyContent;
    ProgressBar progress;
    ViewGroup emptyView;
    ListView eventList;
    NewsListAdapter adapter;
    LauncherHandler launcher;

    public CardEventView(Context context) {
        super(context);
        GuiceLoader.inject(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        eventList.setEmptyView(emptyView);
        // The adapter is created only here, so bindView and showEvents need inflation to have
        // finished first.
        adapter = new NewsListAdapter(getContext(), listBuilder.getEventItems());
        eventList.setAdapter(adapter);
    }

    @Override
    public void bindView() {
        // 显示预定的内容
        Log.v("ddd", "bindView");
        // Cached content is shown at once with fillData false, so the tag and the cache are not
        // touched.
        if (model.getContent() != null) {
            splitEvents(model.getContent(), false);
        }

        // An empty tag means server data has not arrived yet; showEvents sets it to "true" after a
        // successful load.
        if (TextUtils.isEmpty(model.getTag())) {
            progress.setVisibility(View.VISIBLE);
            emptyContent.setVisibility(View.GONE);
            calendarService.getDayEvent(null, new AsyncMethodCallback<List<TCalendarEvent>>() {
                @Override
                public void onComplete(List<TCalendarEvent> events) {
                    splitEvents(events, true);
                }

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    // On error the tag stays empty, so the next bind or tap on the empty text
                    // retries.
                    emptyContent.setVisibility(View.VISIBLE);
                    progress.setVisibility(View.GONE);
                }
            });
        } else {
            emptyContent.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
        }

        // The text is set on every bind, while its visibility is chosen by the branch above.
        emptyContent.setText(R.string.tab_new_main_hot_no_event);
        // 设置打开按钮
        ExtraData extraData = (ExtraData) model.getExtraData();
        if (extraData != null && !TextUtils.isEmpty(extraData.getUrlName())) {
            openButton.setText(extraData.getUrlName());
        } else {
            openButton.setText(R.string.tab_new_main_hot_event_open);
        }
    }

    void showEvents(List<TCalendarEvent> uncompleted, List<TCalendarEvent> completed,
        boolean fillData) {
        // setList replaces the rows and addList appends, so completed rows always follow the
        // uncompleted ones.
        adapter.setList(listBuilder.convertEvents(uncompleted, false));
        adapter.addList(listBuilder.convertEvents(completed, true));
        adapter.notifyDataSetChanged();

        // 接服务端返回的会填充数据
        if (fillData) {
            // Setting the tag stops bindView from requesting again. The merged list keeps the
            // uncompleted-then-completed order for the next cached display.
            model.setTag("true");
            List<TCalendarEvent> events = new ArrayList<TCalendarEvent>();
            events.addAll(uncompleted);
            events.addAll(completed);
            model.setContent(events);
            CacheManager.getInstance().put(events);
            emptyContent.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
        }
    }

    void splitEvents(List<TCalendarEvent> events, boolean fillData) {
        List<TCalendarEvent> uncompleted = new ArrayList<TCalendarEvent>();
        List<TCalendarEvent> completed = new ArrayList<TCalendarEvent>();

        // Each event costs one database lookup. For example, events 1, 2 and 3 where only 2 has a
        // stored record give uncompleted [1,3] and completed [2].
        for (TCalendarEvent event : events) {
            Event db =
                dbManager.findById(String.valueOf(event.getId()), Event.class);
            if (db == null) {
                uncompleted.add(event);
            } else {
                completed.add(event);
            }
        }
        showEvents(uncompleted, completed, fillData);
    }

    void onContentClick() {
        // Rebinding retries the request whenever the tag is still empty.
        bindView();
    }

    void onOpenClick() {
        ExtraData extraData = (ExtraData) model.getExtraData();
        // Without a configured Android URL, the launcher falls back to the calendar screen.
        if (extraData != null && !TextUtils.isEmpty(extraData.getAndriodUrl())) {
            launcher.start(getContext(), extraData.getAndriodUrl());
        } else {
            launcher.start(getContext(), "scc://belnevia.com/icalendar");
        }

        Analytics.onEvent(getContext(), "calendar_enter");
    }

}
