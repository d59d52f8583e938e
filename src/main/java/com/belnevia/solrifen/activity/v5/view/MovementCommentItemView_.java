/*
 * Gives the comment row its layout. Construction registers the view with a private notifier, and
 * onFinishInflate inflates the item layout once and fires that notifier. onViewChanged then looks
 * up the six child views that bindView in the parent class writes to. build wraps construction and
 * the explicit onFinishInflate call so callers get a view ready for binding.
 */
package com.belnevia.solrifen.activity.v5.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevia.njxzxy.R;
import com.belnevia.widget.views.RoundedLetterView;

import unnamed.Injectable;
import org.androidannotations.api.view.OnViewChangedNotifier;
import unnamed.ViewFinder;

public final class MovementCommentItemView_
        extends MovementCommentItemView
        implements ViewFinder, Injectable
{

    private boolean inflated = false;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public MovementCommentItemView_(Context context) {
        super(context);
        init_();
    }

    public static MovementCommentItemView build(Context context) {
        MovementCommentItemView_ view = new MovementCommentItemView_(context);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onFinishInflate() {
        // Inflation runs only on the first call; later calls go straight to the superclass.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.view_movement_comment_item, this);
            onViewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration has to target this view's notifier, so the shared current notifier is
        // replaced for the moment and then put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(ViewFinder viewFinder) {
        iconView = (ImageView) viewFinder.findViewById(R.id.icon);
        letterView = (RoundedLetterView) viewFinder.findViewById(R.id.letter);
        nameView = (TextView) viewFinder.findViewById(R.id.name);
        dividerView = viewFinder.findViewById(R.id.comment_divider);
        contentView = (TextView) viewFinder.findViewById(R.id.content);
        timeView = (TextView) viewFinder.findViewById(R.id.time);
    }

}
