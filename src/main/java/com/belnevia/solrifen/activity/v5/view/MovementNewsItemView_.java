/*
 * Supplies the news row layout. The constructor registers the view with a private notifier, and
 * onFinishInflate inflates the layout once and triggers that notifier. onViewChanged assigns the
 * five child views and makes the container open the detail. Callers create instances through
 * build, which also performs that first onFinishInflate so the fields are set before bindView.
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

public final class MovementNewsItemView_
        extends MovementNewsItemView
        implements ViewFinder, Injectable
{

    /**
     * Prevents a second inflation if onFinishInflate is reached again.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public MovementNewsItemView_(Context context) {
        super(context);
        init_();
    }

    public static MovementNewsItemView build(Context context) {
        MovementNewsItemView_ view = new MovementNewsItemView_(context);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.view_movement_news_item, this);
            onViewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The previous notifier is restored right after registering, so only this view's notifier
        // holds this listener.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(ViewFinder viewFinder) {
        timeView = (TextView) viewFinder.findViewById(R.id.time);
        subTitleView = (TextView) viewFinder.findViewById(R.id.sub_title);
        iconView = (ImageView) viewFinder.findViewById(R.id.icon);
        titleView = (TextView) viewFinder.findViewById(R.id.title);
        contentView = (TextView) viewFinder.findViewById(R.id.content);
        // If the layout has no container, the row has no tap action.
        View containerView = viewFinder.findViewById(R.id.container);
        if (containerView != null) {
            containerView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View _view) {
                    MovementNewsItemView_.this.openDetail();
                }
            });
        }
    }

}
