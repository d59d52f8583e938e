/*
 * Lays out the activity list row and connects its taps. The constructor registers the view with a
 * private notifier and fetches the visitor helper. onFinishInflate inflates the row layout once
 * and fires the notifier. onViewChanged then binds nine child views and up to five click targets.
 * The organizer text opens the department, the collect, comment and praise containers trigger
 * their actions, and the outer container opens the detail. build combines construction with the
 * first onFinishInflate.
 */
package com.belnevia.solrifen.activity.v5.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.bean.Visitor_;

import unnamed.Injectable;
import org.androidannotations.api.view.OnViewChangedNotifier;
import unnamed.ViewFinder;

public final class MovementItemView_
        extends MovementItemView
        implements ViewFinder, Injectable
{

    /**
     * Guards against a second inflation when onFinishInflate runs again.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public MovementItemView_(Context context) {
        super(context);
        init_();
    }

    public static MovementItemView build(Context context) {
        MovementItemView_ view = new MovementItemView_(context);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.view_movement_item, this);
            onViewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The shared current notifier is swapped for this view's own during registration and
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Set during construction, before inflation, so toggleCollect and togglePraise can use it
        // as soon as their listeners are wired.
        visitor = Visitor_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(ViewFinder viewFinder) {
        collectView = (TextView) viewFinder.findViewById(R.id.movement_collect);
        organizeView = (TextView) viewFinder.findViewById(R.id.movement_organize);
        movementTitleView = (TextView) viewFinder.findViewById(R.id.movement_title);
        timeView = (TextView) viewFinder.findViewById(R.id.movement_time);
        titleView = (TextView) viewFinder.findViewById(R.id.title);
        addressView = (TextView) viewFinder.findViewById(R.id.movement_address);
        imageView = (ImageView) viewFinder.findViewById(R.id.movement_image);
        praiseCountView = (TextView) viewFinder.findViewById(R.id.movement_good);
        commentCountView = (TextView) viewFinder.findViewById(R.id.movement_comment);
        // Each listener below is attached only if its view exists in the inflated layout.
        if (organizeView != null) {
            organizeView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View _view) {
                    MovementItemView_.this.openOrganize();
                }
            });
        }
        // Collecting is triggered by tapping this container; collectView itself has no listener
        // here.
        View collectContainerView = viewFinder.findViewById(R.id.movement_collect_container);
        if (collectContainerView != null) {
            collectContainerView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View _view) {
                    MovementItemView_.this.toggleCollect();
                }
            });
        }
        View commentContainerView = viewFinder.findViewById(R.id.movement_comment_container);
        if (commentContainerView != null) {
            commentContainerView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View _view) {
                    MovementItemView_.this.openComment();
                }
            });
        }
        // Praise is toggled from this container, while praiseCountView only shows the count and
        // state.
        View goodContainerView = viewFinder.findViewById(R.id.movement_good_container);
        if (goodContainerView != null) {
            goodContainerView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View _view) {
                    MovementItemView_.this.togglePraise();
                }
            });
        }
        // A tap on the outer container opens the activity detail.
        View containerView = viewFinder.findViewById(R.id.container);
        if (containerView != null) {
            containerView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View _view) {
                    MovementItemView_.this.openDetail();
                }
            });
        }
    }

}
