/*
 * Binds and releases the views of an FAQ detail fragment. The constructor finds the title and
 * feedback text views, the content WebView and a manual customer service layout inside the source
 * view, and writes them into the fragment's fields. unbind later sets those fields back to null.
 */
package com.belnevia.solrifen.plus.ui.kf5.faqdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belnevia.solrifen.R;

import butterknife.internal.Utils;

public class FAQDetailFragment_ViewBinding implements Unbinder {
    private FAQDetailFragment target;

    @UiThread
    public FAQDetailFragment_ViewBinding(FAQDetailFragment target, View source) {
        this.target = target;

        // Each lookup throws, with an error naming the field, if the id is missing from the source
        // view or the view has a different type.
        target.kf5DetailTitle = Utils.findRequiredViewAsType(source, R.id.kf5_detail_title, "field 'kf5DetailTitle'", TextView.class);
        target.kf5DetailContent = Utils.findRequiredViewAsType(source, R.id.kf5_detail_content, "field 'kf5DetailContent'", WebView.class);
        target.faqFeedBack = Utils.findRequiredViewAsType(source, R.id.faq_feed_back, "field 'faqFeedBack'", TextView.class);
        target.linearManualCustomerService = Utils.findRequiredViewAsType(source, R.id.linear_manual_customer_service, "field 'linearManualCustomerService'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FAQDetailFragment target = this.target;
        // A second unbind call throws because the first one nulls target. The local copy keeps the
        // fragment reachable so its fields can still be cleared after that.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.kf5DetailTitle = null;
        target.kf5DetailContent = null;
        target.faqFeedBack = null;
        target.linearManualCustomerService = null;
    }
}
