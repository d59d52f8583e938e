/*
 * Extends MessageAttachementHead so that the first onFinishInflate inflates
 * R.layout.view_attachement_head into it. build creates an instance from code and calls
 * onFinishInflate at once. The inflated_ flag stops a repeat call from adding the layout twice,
 * while super.onFinishInflate runs on every call.
 */
package com.belnevia.solrifen.activity.v5.view;

import android.content.Context;

import com.belnevia.njxzxy.R;

import org.androidannotations.api.view.OnViewChangedNotifier;
import unnamed.ViewFinder;

public final class MessageAttachementHead_
    extends MessageAttachementHead
    implements ViewFinder
{

    private boolean inflated_;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public MessageAttachementHead_(Context context) {
        super(context);
        inflated_ = false;
        init_();
    }

    public static MessageAttachementHead build(Context context) {
        MessageAttachementHead_ messageattachementhead_ = new MessageAttachementHead_(context);
        messageattachementhead_.onFinishInflate();
        return messageattachementhead_;
    }

    public void onFinishInflate() {
        if (!inflated_) {
            inflated_ = true;
            inflate(getContext(), R.layout.view_attachement_head, this);
            // init_ registers no listener on this notifier, so this notification reaches nothing.
            onViewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps onViewChangedNotifier in and straight back out. No listener is registered because this
        // class binds no views.
        OnViewChangedNotifier.replaceNotifier(OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier));
    }
}
