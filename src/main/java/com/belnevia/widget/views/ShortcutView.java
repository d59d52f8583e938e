/*
 * A full-area overlay holding a vertical list of rows, pinned to the top end. bindItems builds one
 * row per item and wires the anchor to toggle the overlay, and the overlay's visibility is the
 * open state. Clicks on rows and clicks on the bare overlay both close it.
 */
package com.belnevia.widget.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A menu of shortcuts opened from an anchor view: tapping the anchor opens or closes it, tapping
 * an item tells the listener the item's id and closes it, tapping beside the items closes it.
 */
public class ShortcutView extends FrameLayout {
    private final LinearLayout itemsLayout;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int id);
    }

    /** One shortcut: its id, icon and title. */
    public static class ShortcutItem {
        public final int id;
        public final int iconRes;
        public final String title;

        public ShortcutItem(int id, int iconRes, String title) {
            this.id = id;
            this.iconRes = iconRes;
            this.title = title;
        }
    }

    public ShortcutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        itemsLayout.setBackgroundColor(0xFFFFFFFF);
        // Wrap-content at top end, so the rest of the frame stays empty and receives taps outside
        // the rows.
        addView(itemsLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
        // Rows have their own click listeners, so only taps that miss every row reach this and
        // close the menu.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // Starts closed; isOpen reads this same visibility.
        setVisibility(GONE);
    }

    /**
     * Makes the items and lets the anchor open and close the menu.
     */
    public void bindItems(View anchor, List<ShortcutItem> items) {
        // Rebinding replaces the old rows and the anchor's listener instead of adding to them.
        itemsLayout.removeAllViews();
        // 12 dp in pixels, truncated; at density 3.0 this gives 36.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (final ShortcutItem item : items) {
            TextView row = new TextView(getContext());
            row.setText(item.title);
            row.setCompoundDrawablesWithIntrinsicBounds(item.iconRes, 0, 0, 0);
            row.setCompoundDrawablePadding(pad);
            row.setPadding(pad, pad, pad, pad);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes first, so the listener already sees the menu closed and may reopen
                    // it.
                    close();
                    if (listener != null) {
                        listener.onItemClick(item.id);
                    }
                }
            });
            itemsLayout.addView(row);
        }
        anchor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOpen()) {
                    close();
                } else {
                    setVisibility(VISIBLE);
                    // Moves the overlay above its siblings so the rows draw on top of content
                    // added later.
                    bringToFront();
                }
            }
        });
    }

    public boolean isOpen() {
        return getVisibility() == VISIBLE;
    }

    public void close() {
        setVisibility(GONE);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
