/*
 * Extends MessageContactDepartView with inflation of R.layout.view_message_contact_depart and view
 * binding. The constructor's init_ registers this object on its own onViewChangedNotifier. The
 * first onFinishInflate inflates the layout into this view and notifies, which makes onViewChanged
 * assign iconView, titleView and checkBox and send a container tap to toggleChecked. inflated_
 * prevents a second inflation, while super.onFinishInflate runs on every call.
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

public final class MessageContactDepartView_
    extends MessageContactDepartView
    implements ViewFinder, Injectable
{

    private boolean inflated_;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public MessageContactDepartView_(Context context) {
        super(context);
        inflated_ = false;
        init_();
    }

    /**
     * Makes the first onFinishInflate call itself, because a view made in code gets no callback
     * from an XML inflater, and bindView needs the fields that call sets.
     */
    public static MessageContactDepartView build(Context context) {
        MessageContactDepartView_ messagecontactdepartview_ = new MessageContactDepartView_(context);
        messagecontactdepartview_.onFinishInflate();
        return messagecontactdepartview_;
    }

    public void onFinishInflate() {
        if (!inflated_) {
            inflated_ = true;
            inflate(getContext(), R.layout.view_message_contact_depart, this);
            onViewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registers this listener only on onViewChangedNotifier and restores the previous notifier
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(ViewFinder viewFinder) {
        iconView = (ImageView)viewFinder.findViewById(R.id.icon);
        titleView = (TextView)viewFinder.findViewById(R.id.title);
        checkBox = (CheckBox)viewFinder.findViewById(R.id.checked);
        View view = viewFinder.findViewById(R.id.container);
        // A missing container leaves the row without a click handler rather than failing.
        if (view != null)
            view.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    toggleChecked();
                }
            });
    }
}
