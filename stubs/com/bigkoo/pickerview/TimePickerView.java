// Stand-in for Android-PickerView's TimePickerView: wheels for the date and/or time fields of its
// Type in a bottom dialog; confirm reports the chosen Date.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.bigkoo.pickerview.view.BasePickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimePickerView extends BasePickerView {
    public enum Type { ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN, YEAR_MONTH }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private static final int START_YEAR = 1900, END_YEAR = 2100;

    private final WheelView year, month, day, hour, minute;
    private OnTimeSelectListener listener;

    public TimePickerView(Context context, Type type) {
        super(context);
        year = wheel(context, range(START_YEAR, END_YEAR), "年");
        month = wheel(context, range(1, 12), "月");
        day = wheel(context, range(1, 31), "日");
        hour = wheel(context, range(0, 23), "时");
        minute = wheel(context, range(0, 59), "分");
        boolean date = type != Type.HOURS_MINS;
        boolean time = type == Type.ALL || type == Type.HOURS_MINS || type == Type.MONTH_DAY_HOUR_MIN;
        year.setVisibility(date && type != Type.MONTH_DAY_HOUR_MIN ? View.VISIBLE : View.GONE);
        month.setVisibility(date ? View.VISIBLE : View.GONE);
        day.setVisibility(date && type != Type.YEAR_MONTH ? View.VISIBLE : View.GONE);
        hour.setVisibility(time ? View.VISIBLE : View.GONE);
        minute.setVisibility(time ? View.VISIBLE : View.GONE);
        OnItemSelectedListener fixDays = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                fitDays();
            }
        };
        year.setOnItemSelectedListener(fixDays);
        month.setOnItemSelectedListener(fixDays);
        setTime(new Date());
    }

    private WheelView wheel(Context context, List<Integer> values, String label) {
        WheelView w = new WheelView(context);
        w.setAdapter(values);
        w.setLabel(label);
        addWheel(w);
        return w;
    }

    private static List<Integer> range(int from, int to) {
        List<Integer> list = new ArrayList<>();
        for (int i = from; i <= to; i++) list.add(i);
        return list;
    }

    private void fitDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(START_YEAR + year.getCurrentItem(), month.getCurrentItem(), 1);
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        int current = day.getCurrentItem();
        if (day.getItemsCount() != max) {
            day.setAdapter(range(1, max));
            day.setCurrentItem(Math.min(current, max - 1));
        }
    }

    public void setTime(Date date) {
        Calendar c = Calendar.getInstance();
        if (date != null) c.setTime(date);
        year.setCurrentItem(c.get(Calendar.YEAR) - START_YEAR);
        month.setCurrentItem(c.get(Calendar.MONTH));
        fitDays();
        day.setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);
        hour.setCurrentItem(c.get(Calendar.HOUR_OF_DAY));
        minute.setCurrentItem(c.get(Calendar.MINUTE));
    }

    public void setCyclic(boolean cyclic) {
        year.setCyclic(cyclic);
        month.setCyclic(cyclic);
        day.setCyclic(cyclic);
        hour.setCyclic(cyclic);
        minute.setCyclic(cyclic);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSubmit() {
        if (listener == null) return;
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(START_YEAR + year.getCurrentItem(), month.getCurrentItem(), day.getCurrentItem() + 1,
                hour.getCurrentItem(), minute.getCurrentItem());
        listener.onTimeSelect(c.getTime());
    }
}
