/*
 * Subclass of ConfirmStatusView that inflates R.layout.view_confirm_status into itself, binds
 * confirmNumText, and makes a tap on the container open the detail screen. init_ takes the
 * application from LauncherApplication_ and registers with a private OnViewChangedNotifier.
 * onFinishInflate inflates once and notifies, which runs onViewChanged. Use build so the view is
 * inflated before bindView.
 */
package com.belnevia.solrifen.activity.v5.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.application.LauncherApplication_;

import org.androidannotations.api.view.OnViewChangedNotifier;
import unnamed.Injectable;
import unnamed.ViewFinder;

public final class ConfirmStatusView_ extends ConfirmStatusView
    implements ViewFinder, Injectable
{

    private boolean viewInflated;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public ConfirmStatusView_(Context context)
    {
        super(context);
        viewInflated = false;
        init_();
    }

    public static ConfirmStatusView build(Context context)
    {
        ConfirmStatusView_ confirmstatusview = new ConfirmStatusView_(context);
        confirmstatusview.onFinishInflate();
        return confirmstatusview;
    }

    @Override
    public void onViewChanged(ViewFinder viewFinder)
    {
        confirmNumText = (TextView)viewFinder.findViewById(R.id.confirm_num_text);
        // The container is looked up only to attach the click handler; it is not kept in a field.
        View view = viewFinder.findViewById(R.id.container);
        if(view != null)
            view.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view2)
                {
                    openDetail();
                }

            });
    }

    @Override
    public void onFinishInflate()
    {
        if(!viewInflated)
        {
            viewInflated = true;
            // Guarded by viewInflated, so the layout goes in only once; the notify after it fills
            // the fields.
            inflate(getContext(), R.layout.view_confirm_status, this);
            onViewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_()
    {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // bindView reads strings through this application instance, so it must be set before the
        // first bind.
        application = LauncherApplication_.getInstance();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
}
