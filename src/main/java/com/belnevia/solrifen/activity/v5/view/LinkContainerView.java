package com.belnevia.solrifen.activity.v5.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnevia.msc.openapi.gmessage.TLink;

/**
 * Shows the link attached to a message (its title, else its address) with a delete action; it is
 * hidden while there is no link. LinkContainerView_ binds its layout.
 */
public class LinkContainerView extends LinearLayout {

    /** Told when the user deletes the link. */
    public interface OnLinkEventListener {
        void onLinkRemoved();
    }

    TextView contentText;
    private TLink link;
    private OnLinkEventListener listener;

    public LinkContainerView(Context context) {
        super(context);
    }

    public LinkContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LinkContainerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setVisibility(link == null ? GONE : VISIBLE);
    }

    public void setLink(TLink link, OnLinkEventListener listener) {
        this.link = link;
        this.listener = listener;
        if (contentText != null) {
            contentText.setText(link.getTitle() != null && !link.getTitle().isEmpty() ? link.getTitle() : link.getUrl());
        }
        setVisibility(VISIBLE);
    }

    void delete() {
        link = null;
        if (contentText != null) {
            contentText.setText(null);
        }
        setVisibility(GONE);
        if (listener != null) {
            listener.onLinkRemoved();
        }
    }
}
