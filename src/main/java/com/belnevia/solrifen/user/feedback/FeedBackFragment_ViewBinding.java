/*
 * Connects the fields of FeedBackFragment to views in a layout and releases them again, by
 * implementing ButterKnife's Unbinder. The constructor looks up each of 18 views in the given root
 * view by resource id and stores it in the matching fragment field, so the fragment can use those
 * fields only after construction. unbind later nulls the same 18 fields and the held fragment
 * reference, and it may be called once per instance.
 */
package com.belnevia.solrifen.user.feedback;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.widget.TitleBar;
import com.belnevia.solrifen.widget.draggridview.view.DragGridView;

import butterknife.internal.Utils;

public class FeedBackFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields this binding fills; it is set to null in unbind, and a null value
     * means the bindings were already cleared.
     */
    private FeedBackFragment feedBackFragment;

    /**
     * Must run on the UI thread with the inflated root view. Each lookup finds the view by id and
     * casts it to the stated class; the quoted field description is used in the error raised when
     * a required view is absent or has another type. Construction therefore stops at the first
     * view the layout lacks.
     */
    @UiThread
    public FeedBackFragment_ViewBinding(FeedBackFragment feedBackFragment, View view) {
        this.feedBackFragment = feedBackFragment;
        feedBackFragment.titleBar = Utils.findRequiredViewAsType(view, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        feedBackFragment.scrollView = Utils.findRequiredViewAsType(view, R.id.feed_back_scrollview, "field 'scrollView'", ScrollView.class);
        feedBackFragment.radioGroup = Utils.findRequiredViewAsType(view, R.id.feedback_radio_group, "field 'radioGroup'", RadioGroup.class);
        feedBackFragment.flashBackRadiobtn = Utils.findRequiredViewAsType(view, R.id.flash_back_radiobtn, "field 'flashBackRadiobtn'", RadioButton.class);
        feedBackFragment.catonRadiobtn = Utils.findRequiredViewAsType(view, R.id.caton_radiobtn, "field 'catonRadiobtn'", RadioButton.class);
        feedBackFragment.crashRadiobtn = Utils.findRequiredViewAsType(view, R.id.crash_radiobtn, "field 'crashRadiobtn'", RadioButton.class);
        feedBackFragment.otherRadiobtn = Utils.findRequiredViewAsType(view, R.id.other_radiobtn, "field 'otherRadiobtn'", RadioButton.class);
        feedBackFragment.linearHeader = Utils.findRequiredViewAsType(view, R.id.linear_header, "field 'linearHeader'", LinearLayout.class);
        feedBackFragment.kf5cFeedBackTitle = Utils.findRequiredViewAsType(view, R.id.kf5c_feed_back_title, "field 'kf5cFeedBackTitle'", EditText.class);
        feedBackFragment.linearFeedBackTitle = Utils.findRequiredViewAsType(view, R.id.linear_feed_back_title, "field 'linearFeedBackTitle'", LinearLayout.class);
        feedBackFragment.kf5cFeedBackContent = Utils.findRequiredViewAsType(view, R.id.kf5c_feed_back_content, "field 'kf5cFeedBackContent'", EditText.class);
        feedBackFragment.linearFeedBackContent = Utils.findRequiredViewAsType(view, R.id.linear_feed_back_content, "field 'linearFeedBackContent'", LinearLayout.class);
        feedBackFragment.linearPhoto = Utils.findRequiredViewAsType(view, R.id.linear_photo, "field 'linearPhoto'", LinearLayout.class);
        // Bound as the project's DragGridView type, so the layout element with this id must be
        // that widget or a subclass for the cast to succeed.
        feedBackFragment.dragGridView = Utils.findRequiredViewAsType(view, R.id.feedback_grid_view, "field 'dragGridView'", DragGridView.class);
        feedBackFragment.submitFeedBack = Utils.findRequiredViewAsType(view, R.id.submit_feed_back, "field 'submitFeedBack'", TextView.class);
        feedBackFragment.linearSubmitFeedBack = Utils.findRequiredViewAsType(view, R.id.linear_submit_feed_back, "field 'linearSubmitFeedBack'", LinearLayout.class);
        feedBackFragment.contentNum = Utils.findRequiredViewAsType(view, R.id.content_num, "field 'contentNum'", TextView.class);
        // The ViewStub itself is bound, not the layout it inflates, so the fragment has to inflate
        // it before using its contents.
        feedBackFragment.feedBackStub = Utils.findRequiredViewAsType(view, R.id.feed_back_stub, "field 'feedBackStub'", ViewStub.class);
    }

    /**
     * Subclasses overriding this must call through, as CallSuper requires. A second call on the
     * same instance throws IllegalStateException instead of silently doing nothing.
     */
    @CallSuper
    @Override
    public void unbind() {
        FeedBackFragment feedBackFragment = this.feedBackFragment;
        if (feedBackFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is cleared before the fields so that any later call fails at the null
        // check above.
        this.feedBackFragment = null;
        // Every field set in the constructor is nulled here, so the fragment holds no views after
        // unbinding; a field added to the constructor needs a matching line in this list.
        feedBackFragment.titleBar = null;
        feedBackFragment.scrollView = null;
        feedBackFragment.radioGroup = null;
        feedBackFragment.flashBackRadiobtn = null;
        feedBackFragment.catonRadiobtn = null;
        feedBackFragment.crashRadiobtn = null;
        feedBackFragment.otherRadiobtn = null;
        feedBackFragment.linearHeader = null;
        feedBackFragment.kf5cFeedBackTitle = null;
        feedBackFragment.linearFeedBackTitle = null;
        feedBackFragment.kf5cFeedBackContent = null;
        feedBackFragment.linearFeedBackContent = null;
        feedBackFragment.linearPhoto = null;
        feedBackFragment.dragGridView = null;
        feedBackFragment.submitFeedBack = null;
        feedBackFragment.linearSubmitFeedBack = null;
        feedBackFragment.contentNum = null;
        feedBackFragment.feedBackStub = null;
    }
}
