// Stand-in for Android-PickerView (com.bigkoo.pickerview): told which item a wheel stopped at.
package com.bigkoo.pickerview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
