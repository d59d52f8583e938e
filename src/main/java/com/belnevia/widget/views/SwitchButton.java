package com.belnevia.widget.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/** An on/off switch (the platform's Switch). */
public class SwitchButton extends Switch {
    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
