// Stand-in for Android-PickerView's OptionsPickerView: up to three linked wheels of options in a
// bottom dialog; confirm reports the chosen positions.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.bigkoo.pickerview.view.BasePickerView;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final WheelView wv1, wv2, wv3;
    private ArrayList<T> items1;
    private ArrayList<ArrayList<T>> items2;
    private ArrayList<ArrayList<ArrayList<T>>> items3;
    private boolean linkage;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        super(context);
        wv1 = new WheelView(context);
        wv2 = new WheelView(context);
        wv3 = new WheelView(context);
        addWheel(wv1);
        addWheel(wv2);
        addWheel(wv3);
        wv1.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (linkage && items2 != null) {
                    wv2.setAdapter(sub(items2, index));
                    if (items3 != null) wv3.setAdapter(sub(sub(items3, index), 0));
                }
            }
        });
        wv2.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (linkage && items3 != null) wv3.setAdapter(sub(sub(items3, wv1.getCurrentItem()), index));
            }
        });
    }

    private static <E> List<E> sub(List<? extends List<E>> lists, int index) {
        if (lists == null || index < 0 || index >= lists.size()) return new ArrayList<>();
        return lists.get(index);
    }

    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items,
                          ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean linkage) {
        this.items1 = options1Items;
        this.items2 = options2Items;
        this.items3 = options3Items;
        this.linkage = linkage;
        wv1.setAdapter(options1Items);
        wv2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        wv3.setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
        if (options2Items != null) wv2.setAdapter(linkage ? sub(options2Items, 0) : options2Items.isEmpty() ? null : options2Items.get(0));
        if (options3Items != null) wv3.setAdapter(linkage ? sub(sub(options3Items, 0), 0) : null);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        wv1.setCyclic(cyclic1);
        wv2.setCyclic(cyclic2);
        wv3.setCyclic(cyclic3);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        wv1.setCurrentItem(option1);
        if (linkage && items2 != null) wv2.setAdapter(sub(items2, wv1.getCurrentItem()));
        wv2.setCurrentItem(option2);
        if (linkage && items3 != null) wv3.setAdapter(sub(sub(items3, wv1.getCurrentItem()), wv2.getCurrentItem()));
        wv3.setCurrentItem(option3);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSubmit() {
        if (listener != null) {
            listener.onOptionsSelect(wv1.getCurrentItem(), wv2.getCurrentItem(), wv3.getCurrentItem());
        }
    }
}
