/*
 * Subclass of ConfirmStatusItemView that inflates R.layout.view_confirm_status_item into itself
 * and fills the parent's three view fields. init_ registers the instance with a private
 * OnViewChangedNotifier, and onFinishInflate inflates once and notifies it, which runs
 * onViewChanged. Build rows with build so the fields are set before bindView.
 */
package com.belnevia.solrifen.activity.v5.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnevia.njxzxy.R;

import org.androidannotations.api.view.OnViewChangedNotifier;
import unnamed.Injectable;
import unnamed.ViewFinder;

public final class ConfirmStatusItemView_ extends ConfirmStatusItemView
    implements ViewFinder, Injectable
{

    /**
     * Keeps a repeated onFinishInflate from inflating the row twice.
     */
    private boolean viewInflated;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public ConfirmStatusItemView_(Context context)
    {
        super(context);
        viewInflated = false;
        init_();
    }

    public static ConfirmStatusItemView build(Context context)
    {
        ConfirmStatusItemView_ confirmstatusitemview = new ConfirmStatusItemView_(context);
        // Triggers the one-time inflation and view binding that the constructor leaves out.
        confirmstatusitemview.onFinishInflate();
        return confirmstatusitemview;
    }

    @Override
    public void onViewChanged(ViewFinder viewFinder)
    {
        userName = (TextView)viewFinder.findViewById(R.id.user_name);
        container = (LinearLayout)viewFinder.findViewById(R.id.container);
        userHead = (ImageView)viewFinder.findViewById(R.id.user_head);
    }

    @Override
    public void onFinishInflate()
    {
        if(!viewInflated)
        {
            viewInflated = true;
            inflate(getContext(), R.layout.view_confirm_status_item, this);
            // Must follow inflate so the lookups in onViewChanged find the row's children.
            onViewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_()
    {
        // Registers with this view's notifier while it is current, then puts the previous notifier
        // back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
}
