// Stand-in for Android-PickerView (com.bigkoo.pickerview): an item that says how it shows in a wheel.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
