/*
 * Builds the comment header view. The constructor registers the view with its own change notifier.
 * onFinishInflate inflates the header layout once and fires that notifier, and onViewChanged then
 * binds the two count text views and wires the container click to onContainerClick. Code that does
 * not inflate from XML uses build, which calls onFinishInflate directly so the children exist
 * before use.
 */
package com.belnevia.solrifen.activity.v5.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belnevia.njxzxy.R;

import unnamed.Injectable;
import org.androidannotations.api.view.OnViewChangedNotifier;
import unnamed.ViewFinder;

public final class MovementCommentHeaderView_
        extends MovementCommentHeaderView
        implements ViewFinder, Injectable
{

    /**
     * Keeps the layout from being inflated twice when onFinishInflate is reached both from build
     * and from the framework.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public MovementCommentHeaderView_(Context context) {
        super(context);
        init_();
    }

    public static MovementCommentHeaderView build(Context context) {
        MovementCommentHeaderView_ view = new MovementCommentHeaderView_(context);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.view_movement_comment_header, this);
            onViewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier so the registration below goes to it, then restores the
        // previous one so the shared current notifier is left unchanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(ViewFinder viewFinder) {
        commentCountView = (TextView) viewFinder.findViewById(R.id.comment_count);
        goodCountView = (TextView) viewFinder.findViewById(R.id.good_count);
        View containerView = viewFinder.findViewById(R.id.container);
        // The listener is attached only when the layout contains a container view; otherwise the
        // header has no tap action.
        if (containerView != null) {
            containerView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View _view) {
                    MovementCommentHeaderView_.this.onContainerClick();
                }
            });
        }
    }

}
