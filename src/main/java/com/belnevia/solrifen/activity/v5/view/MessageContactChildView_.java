/*
 * Extends MessageContactChildView with inflation of R.layout.view_message_contact_child and view
 * binding. init_, run from the constructor, registers this object on its own
 * onViewChangedNotifier. The first onFinishInflate inflates the layout and notifies it, so
 * onViewChanged assigns titleView, checkBox and iconView and wires the row container's click to
 * toggleChecked. inflated_ keeps repeat calls from inflating again, and build makes this first
 * call for views created in code.
 */
package com.belnevia.solrifen.activity.v5.view;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevia.njxzxy.R;

import unnamed.Injectable;
import org.androidannotations.api.view.OnViewChangedNotifier;
import unnamed.ViewFinder;

public final class MessageContactChildView_
    extends MessageContactChildView
    implements ViewFinder, Injectable
{

    private boolean inflated_;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public MessageContactChildView_(Context context) {
        super(context);
        inflated_ = false;
        init_();
    }

    /**
     * Runs onFinishInflate at once so the fields are set before bindView uses them; a view built
     * with only the constructor has null fields.
     */
    public static MessageContactChildView build(Context context) {
        MessageContactChildView_ messagecontactchildview_ = new MessageContactChildView_(context);
        messagecontactchildview_.onFinishInflate();
        return messagecontactchildview_;
    }

    public void onFinishInflate() {
        if (!inflated_) {
            inflated_ = true;
            inflate(getContext(), R.layout.view_message_contact_child, this);
            onViewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The listener goes to onViewChangedNotifier, which calls onViewChanged from onFinishInflate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(ViewFinder viewFinder) {
        titleView = (TextView)viewFinder.findViewById(R.id.title);
        checkBox = (CheckBox)viewFinder.findViewById(R.id.checked);
        iconView = (ImageView)viewFinder.findViewById(R.id.icon);
        View view = viewFinder.findViewById(R.id.container);
        // Without a container view the row has no tap handler, and the selection changes only
        // through the checkbox itself.
        if (view != null)
            view.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    toggleChecked();
                }
            });
    }
}
