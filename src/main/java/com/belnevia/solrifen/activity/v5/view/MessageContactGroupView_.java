/*
 * Extends MessageContactGroupView with inflation of R.layout.view_message_contact_group and view
 * binding. The constructor's init_ registers this object on its own onViewChangedNotifier. The
 * first onFinishInflate inflates the layout and notifies, so onViewChanged assigns titleView,
 * container, numView, checkBox and indicator. inflated_ keeps later calls from inflating again,
 * and super.onFinishInflate runs each time.
 */
package com.belnevia.solrifen.activity.v5.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevia.njxzxy.R;

import unnamed.Injectable;
import org.androidannotations.api.view.OnViewChangedNotifier;
import unnamed.ViewFinder;

public final class MessageContactGroupView_
    extends MessageContactGroupView
    implements ViewFinder, Injectable
{

    private boolean inflated_;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public MessageContactGroupView_(Context context) {
        super(context);
        inflated_ = false;
        init_();
    }

    /**
     * Use build from code. It calls onFinishInflate so the fields are non-null before bindView
     * runs.
     */
    public static MessageContactGroupView build(Context context) {
        MessageContactGroupView_ messagecontactgroupview_ = new MessageContactGroupView_(context);
        messagecontactgroupview_.onFinishInflate();
        return messagecontactgroupview_;
    }

    public void onFinishInflate() {
        if (!inflated_) {
            inflated_ = true;
            inflate(getContext(), R.layout.view_message_contact_group, this);
            // notifyViewChanged passes this view as the finder, so the lookups in onViewChanged
            // search the children just inflated into it.
            onViewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        // Registered on onViewChangedNotifier so that its notifyViewChanged call binds the fields.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(ViewFinder viewFinder) {
        titleView = (TextView)viewFinder.findViewById(R.id.title);
        container = (ViewGroup)viewFinder.findViewById(R.id.container);
        numView = (TextView)viewFinder.findViewById(R.id.num);
        checkBox = (CheckBox)viewFinder.findViewById(R.id.checked);
        // No click handler is attached here; the container's click is set, or disabled, in
        // MessageContactGroupView.bindView according to the mode.
        indicator = (ImageView)viewFinder.findViewById(R.id.indicator);
    }
}
