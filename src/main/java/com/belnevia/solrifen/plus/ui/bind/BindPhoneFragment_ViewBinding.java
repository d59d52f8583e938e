/*
 * Connects BindPhoneFragment's view fields to the widgets of an inflated layout and later
 * disconnects them. The constructor looks up each id in source and assigns the typed view; unbind
 * reverses this once, after which the fragment's fields are null.
 */
package com.belnevia.solrifen.plus.ui.bind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.widget.TitleBar;

import butterknife.internal.Utils;

public class BindPhoneFragment_ViewBinding implements Unbinder {
    private BindPhoneFragment target;

    @UiThread
    public BindPhoneFragment_ViewBinding(BindPhoneFragment target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is missing or the view has
        // the wrong type, so the layout must contain all six ids.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", TextView.class);
        target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'etPhoneNum'", EditText.class);
        target.tvSendValidCode = Utils.findRequiredViewAsType(source, R.id.tv_send_valid_code, "field 'tvSendValidCode'", TextView.class);
        target.etValidCode = Utils.findRequiredViewAsType(source, R.id.et_valid_code, "field 'etValidCode'", EditText.class);
        target.tvSure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'tvSure'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BindPhoneFragment target = this.target;
        // target is cleared before the fields, so a second unbind call throws instead of running
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the fragment's countdown observer see a null button and dispose
        // itself.
        target.titleBar = null;
        target.tvNotice = null;
        target.etPhoneNum = null;
        target.tvSendValidCode = null;
        target.etValidCode = null;
        target.tvSure = null;
    }
}
