/*
 * Wires the activity detail view. The constructor registers the view with a private notifier and
 * obtains the launcher handler. onFinishInflate inflates the detail layout once and fires the
 * notifier. onViewChanged binds the child views, hooks the organizer area to openDepartment and
 * then configures the WebView. build performs construction and the first onFinishInflate, so the
 * result is ready for bindView.
 */
package com.belnevia.solrifen.activity.v5.view;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevia.njxzxy.R;
import com.belnevia.widget.views.FitImageView;
import com.belnevia.solrifen.bean.launcher.LauncherHandler_;

import unnamed.Injectable;
import org.androidannotations.api.view.OnViewChangedNotifier;
import unnamed.ViewFinder;

public final class MovementDetailItemView_
        extends MovementDetailItemView
        implements ViewFinder, Injectable
{

    /**
     * Set on the first onFinishInflate so that a repeat call does not inflate the layout again.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public MovementDetailItemView_(Context context) {
        super(context);
        init_();
    }

    public static MovementDetailItemView build(Context context) {
        MovementDetailItemView_ view = new MovementDetailItemView_(context);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.view_movement_detail_item, this);
            onViewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The handler is obtained here, before inflation, so it is already set when
        // initWebSettings installs the WebViewClient that calls it.
        launcherHandler = LauncherHandler_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(ViewFinder viewFinder) {
        timeView = (TextView) viewFinder.findViewById(R.id.time);
        addressView = (TextView) viewFinder.findViewById(R.id.address);
        titleView = (TextView) viewFinder.findViewById(R.id.title);
        iconView = (ImageView) viewFinder.findViewById(R.id.icon);
        dateView = (TextView) viewFinder.findViewById(R.id.date);
        coverView = (FitImageView) viewFinder.findViewById(R.id.cover);
        // contentWebView must be assigned before initWebSettings below, which reads its settings.
        contentWebView = (WebView) viewFinder.findViewById(R.id.content);
        attentionView = (TextView) viewFinder.findViewById(R.id.attention);
        nameView = (TextView) viewFinder.findViewById(R.id.name);
        View orgContainerView = viewFinder.findViewById(R.id.org_container);
        // If the layout has no organizer container, no click listener is attached.
        if (orgContainerView != null) {
            orgContainerView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View _view) {
                    MovementDetailItemView_.this.openDepartment();
                }
            });
        }
        // Runs last because it depends on contentWebView having been found above.
        initWebSettings();
    }

}
