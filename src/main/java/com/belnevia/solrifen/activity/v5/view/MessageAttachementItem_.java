/*
 * Extends MessageAttachementItem with inflation of R.layout.view_attachement_item and view
 * binding. The constructor calls init_, which registers this object on its own
 * onViewChangedNotifier. The first onFinishInflate inflates the layout and notifies, so
 * onViewChanged assigns typeIcon and nameText and makes a tap on the row container call
 * downloadAttachment. build performs this straight away for views made in code.
 */
package com.belnevia.solrifen.activity.v5.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevia.njxzxy.R;

import unnamed.Injectable;
import org.androidannotations.api.view.OnViewChangedNotifier;
import unnamed.ViewFinder;

public final class MessageAttachementItem_
    extends MessageAttachementItem
    implements ViewFinder, Injectable
{

    private boolean inflated_;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public MessageAttachementItem_(Context context) {
        super(context);
        inflated_ = false;
        init_();
    }

    /**
     * Calls onFinishInflate itself because a view created in code is not inflated from XML, and
     * bindView needs typeIcon and nameText to be set.
     */
    public static MessageAttachementItem build(Context context) {
        MessageAttachementItem_ messageattachementitem_ = new MessageAttachementItem_(context);
        messageattachementitem_.onFinishInflate();
        return messageattachementitem_;
    }

    public void onFinishInflate() {
        if (!inflated_) {
            inflated_ = true;
            inflate(getContext(), R.layout.view_attachement_item, this);
            onViewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registers this listener with onViewChangedNotifier only, then restores the notifier that was
        // current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(ViewFinder viewFinder) {
        typeIcon = (ImageView)viewFinder.findViewById(R.id.attachement_type_icon);
        nameText = (TextView)viewFinder.findViewById(R.id.attachement_name);
        View view = viewFinder.findViewById(R.id.attachement_container);
        // If the layout has no container view, the row simply gets no download click.
        if (view != null)
            view.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    downloadAttachment();
                }
            });
    }
}
