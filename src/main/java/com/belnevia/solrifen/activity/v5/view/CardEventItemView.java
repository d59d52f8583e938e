/*
 * List item model for one calendar event, shown as a check box whose checked state marks the event
 * as done. bindView picks a colored check icon from the event type or tag, and strikes through the
 * title of finished events. Toggling the box saves or deletes a completion record through
 * DbManager. It then moves the item to the end (done) or the start (not done) of the shared model
 * list and refreshes the adapter. openEvent launches the event detail by id.
 */
package com.belnevia.solrifen.activity.v5.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.google.inject.Inject;
import com.belnevia.njxzxy.R;
import com.belnevia.scc.api.open.calendar.TCalendarEvent;
import com.belnevia.scc.api.open.calendar.TEventType;
import com.belnevia.sdk.db.DbManager;
import com.belnevia.sdk.model.guice.GuiceLoader;
import com.belnevia.solrifen.bean.launcher.LauncherHandler;
import com.belnevia.solrifen.entity.Event;

import github.chenupt.multiplemodel.BaseItemModel;

import java.util.List;

import unnamed.Analytics;
import unnamed.ModelItem;

public class CardEventItemView
    extends BaseItemModel<TCalendarEvent>
    implements CompoundButton.OnCheckedChangeListener
{

    /**
     * Filled by GuiceLoader.inject in the constructor.
     */
    @Inject
    DbManager dbManager;
    // 事件类型的背景色
    public static int[] checkIcons = new int[] {
        R.drawable.item_ic_selectbox_blues, R.drawable.item_ic_selectbox_oranges,
        R.drawable.item_ic_selectbox_greens, R.drawable.item_ic_selectbox_yellows,
        R.drawable.item_ic_selectbox_purples, R.drawable.item_ic_selectbox_pinks
    };
    CheckBox nameBox;
    LauncherHandler launcher;

    /**
     * Paint flags as inflated, kept so the strike-through bit can be added or removed without
     * changing the other flags.
     */
    int basePaintFlags;

    public CardEventItemView(Context context) {
        super(context);
        GuiceLoader.inject(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Needs nameBox already bound. In CardEventItemView_, the layout is inflated and nameBox
        // is found before this method runs.
        basePaintFlags = nameBox.getPaintFlags();
    }

    @Override
    public void bindView() {
        TCalendarEvent event = model.getContent();
        // The listener is detached while the checked state is restored from the model, so binding
        // does not fire onCheckedChanged and write to the database.
        nameBox.setOnCheckedChangeListener(null);
        nameBox.setText(event.getTitle());
        nameBox.setChecked(model.isCheck());
        // 服务端如果没有标记就标记一下
        if (event.getEventType() == TEventType.GENERAL) {
            // For GENERAL events a valid tag is kept, and a missing or out-of-range tag falls back
            // to icon 0. For example, tag 6 with six icons becomes 0.
            if (event.getTag() == null || event.getTag() >= CardEventItemView.checkIcons.length) {
                event.setTag(0);
            }
        } else {
            // Other types map to an icon index of their value minus 1, so value 3 gives index 2.
            // The value must lie in 1 to 6 for the index to fall inside checkIcons.
            event.setTag(event.getEventType().getValue() - 1);
        }
        nameBox.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(
            checkIcons[event.getTag()]), null, null, null);
        nameBox.setOnCheckedChangeListener(this);
        // 如果是已完成的需要划去
        if (model.isCheck()) {
            // The OR adds only the strike-through bit; the else branch restores the saved flags.
            nameBox.setPaintFlags(basePaintFlags | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            nameBox.setPaintFlags(basePaintFlags);
        }
    }

    void openEvent() {
        launcher.start(getContext(),
            "scc://belnevia.com/icalendar/" + model.getContent().getId());
        Analytics.onEvent(getContext(), "calendar_detail");
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        TCalendarEvent e = model.getContent();
        // Builds a local record keyed by the event id as a string, with the toggle moment as the
        // finish time.
        Event event = new Event();
        event.setId(String.valueOf(e.getId()));
        event.setTitle(e.getTitle());
        event.setFinish(System.currentTimeMillis());
        event.setStartTime(e.getStartTime());
        Log.v("ddd", "isChecked:" + isChecked);
        // 更改完成状态
        if (isChecked) {
            // A stored record is what marks an event as completed; CardEventView.splitEvents puts
            // every event that has one into the completed group.
            dbManager.save(event);
        } else {
            dbManager.delete(event);
        }
        model.setCheck(isChecked);
        // 重新排列数据
        List<ModelItem<TCalendarEvent>> data = getModelList();
        // The item is removed and re-added at the end when checked, or at the front when
        // unchecked. For example, checking A in [A,B,C] gives [B,C,A], and unchecking C in [A,B,C]
        // gives [C,A,B].
        data.remove(model);
        if (model.isCheck()) {
            data.add(model);
        } else {
            data.add(0, model);
        }
        notifyDataSetChanged();
        Log.v("ddd", "---------------------isChecked:" + isChecked);

        Analytics.onEvent(getContext(), "calendar_done");
    }

}
