/*
 * Extends MessageContentView with inflation of R.layout.view_message_content and view binding. The
 * constructor's init_ registers this object on its own onViewChangedNotifier. The first
 * onFinishInflate inflates the layout and notifies, so onViewChanged assigns the grid, sender,
 * link, time, avatar and content views and routes taps on linkView to openLink. inflated_ stops a
 * repeat call from inflating again, and build makes that first call for views created in code.
 */
package com.belnevia.solrifen.activity.v5.view;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevia.njxzxy.R;

import unnamed.Injectable;
import org.androidannotations.api.view.OnViewChangedNotifier;
import unnamed.ViewFinder;

public final class MessageContentView_
    extends MessageContentView
    implements ViewFinder, Injectable
{

    private boolean inflated_;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public MessageContentView_(Context context) {
        super(context);
        inflated_ = false;
        init_();
    }

    /**
     * A view made only with the constructor has null view fields until onFinishInflate runs, which
     * build does before returning it.
     */
    public static MessageContentView build(Context context) {
        MessageContentView_ messagecontentview_ = new MessageContentView_(context);
        messagecontentview_.onFinishInflate();
        return messagecontentview_;
    }

    public void onFinishInflate() {
        if (!inflated_) {
            inflated_ = true;
            inflate(getContext(), R.layout.view_message_content, this);
            onViewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Puts onViewChangedNotifier in place just long enough to register this listener, then restores
        // the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(ViewFinder viewFinder) {
        imageGrid = (GridView)viewFinder.findViewById(R.id.message_imgs_grid);
        senderView = (TextView)viewFinder.findViewById(R.id.message_sender);
        linkView = (TextView)viewFinder.findViewById(R.id.message_link);
        timeView = (TextView)viewFinder.findViewById(R.id.messageTime);
        avatarView = (ImageView)viewFinder.findViewById(R.id.message_sender_head);
        contentView = (TextView)viewFinder.findViewById(R.id.message_content);
        // A tap on the link text is the only click wired here; thumbnail taps are set for each
        // item by ImageAdapter.
        if (linkView != null)
            linkView.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    openLink();
                }
            });
    }
}
