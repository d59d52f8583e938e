/*
 * Extends LinkContainerView with inflation of R.layout.view_link_container and binding of its
 * views. Every constructor clears inflated_ and calls init_, which registers this object as a
 * listener on its own onViewChangedNotifier. The first onFinishInflate inflates the layout into
 * this view and notifies, whether the framework calls it after XML inflation or build calls it.
 * That notification makes onViewChanged set contentText and wire the delete view to delete().
 * Later calls skip inflation and only reach super.onFinishInflate.
 */
package com.belnevia.solrifen.activity.v5.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.belnevia.njxzxy.R;

import unnamed.Injectable;
import org.androidannotations.api.view.OnViewChangedNotifier;
import unnamed.ViewFinder;

public final class LinkContainerView_
    extends LinkContainerView
    implements ViewFinder, Injectable
{

    /**
     * Set on the first onFinishInflate so the layout is added to this view only once.
     */
    private boolean inflated_;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public LinkContainerView_(Context context) {
        super(context);
        inflated_ = false;
        init_();
    }

    public LinkContainerView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflated_ = false;
        init_();
    }

    public LinkContainerView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflated_ = false;
        init_();
    }

    public LinkContainerView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflated_ = false;
        init_();
    }

    /**
     * Builds a view from code and runs onFinishInflate right away, because no XML inflater will
     * call it; without that call contentText stays null.
     */
    public static LinkContainerView build(Context context) {
        LinkContainerView_ view = new LinkContainerView_(context);
        view.onFinishInflate();
        return view;
    }

    public void onFinishInflate() {
        if (!inflated_) {
            inflated_ = true;
            inflate(getContext(), R.layout.view_link_container, this);
            onViewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // replaceNotifier returns the previous notifier, and that notifier is put back after
        // registering, so only onViewChangedNotifier holds this listener.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(ViewFinder viewFinder) {
        contentText = (TextView)viewFinder.findViewById(R.id.content);
        View view = viewFinder.findViewById(R.id.delete);
        if (view != null)
            view.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    delete();
                }
            });
    }
}
