/*
 * Builds a dark horizontal bar from the three text-and-icon items in mActionItems. update rebuilds
 * the item views from those items, so titles changed through getmActionItems appear only after
 * update is called. Each click dismisses the bar, then reports the item and its index to the
 * listener. showPopupWindow measures the bar and places it to the left of the anchor, or closes it
 * if it is already open.
 */
package com.belnevia.solrifen.spannable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;

import java.util.ArrayList;

import unnamed.TabItem;

/**
 * The action bar that opens beside a fresh's "more" button: index 0 like, 1 coin reward,
 * 2 comment. Callers retitle the items, then call {@link #update()} before showing it.
 */
public class SnsPopupWindow extends PopupWindow {

    private Context mContext;
    private LinearLayout mContainer;
    /**
     * The list order sets the index passed to the listener: 0 like, 1 reward, 2 comment.
     */
    private ArrayList<TabItem> mActionItems = new ArrayList<>();
    private OnItemClickListener mItemClickListener;

    public SnsPopupWindow(Context context, boolean isReward) {
        mContext = context;
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        mContainer.setBackgroundColor(Color.parseColor("#4C4C4C"));
        mContainer.setGravity(Gravity.CENTER_VERTICAL);
        setContentView(mContainer);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable with a non-null background, so touching outside or
        // pressing back dismisses the bar.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mActionItems.add(new TabItem(context, "赞", R.drawable.consult_love));
        mActionItems.add(new TabItem(context, isReward ? "已赏" : "今币打赏", R.drawable.home_page_reward_normal_icon));
        mActionItems.add(new TabItem(context, "评论", R.drawable.shape_round_comment));
        // Builds the views once here; any later title change needs another update call.
        update();
    }

    public ArrayList<TabItem> getmActionItems() {
        return mActionItems;
    }

    public void setmItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    /**
     * Rebuilds the item views from the current titles.
     */
    @Override
    public void update() {
        // Until the constructor has made the container there are no views to rebuild, so only the
        // base update runs.
        if (mContainer == null) {
            super.update();
            return;
        }
        // Old views are removed first so that repeated updates do not stack duplicate items.
        mContainer.removeAllViews();
        int padding = UIUtils.dip2px(12);
        int iconSize = UIUtils.dip2px(16);
        for (int i = 0; i < mActionItems.size(); i++) {
            // These copies give each click listener its own item and index.
            final int position = i;
            final TabItem item = mActionItems.get(i);
            TextView itemView = new TextView(mContext);
            itemView.setText(item.mTitle);
            itemView.setTextColor(Color.WHITE);
            itemView.setTextSize(14);
            itemView.setGravity(Gravity.CENTER);
            itemView.setPadding(padding, padding, padding, padding);
            Drawable icon = item.mDrawable;
            if (icon != null) {
                icon = icon.mutate();
                // setCompoundDrawables draws the icon at the bounds it already has, so they are
                // set to 16dp square first.
                icon.setBounds(0, 0, iconSize, iconSize);
                itemView.setCompoundDrawables(icon, null, null, null);
                itemView.setCompoundDrawablePadding(UIUtils.dip2px(4));
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bar is dismissed before the listener is told, even when no listener is
                    // set.
                    dismiss();
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(item, position);
                    }
                }
            });
            mContainer.addView(itemView);
            // Dividers go only between items, so three items get two 1dp by 20dp lines.
            if (i < mActionItems.size() - 1) {
                View line = new View(mContext);
                line.setBackgroundColor(Color.parseColor("#3A3A3A"));
                mContainer.addView(line, new LinearLayout.LayoutParams(UIUtils.dip2px(1), UIUtils.dip2px(20)));
            }
        }
        super.update();
    }

    /**
     * Opens the bar to the left of the anchor, vertically centred on it. A second call closes it.
     */
    public void showPopupWindow(View anchor) {
        if (isShowing()) {
            dismiss();
            return;
        }
        // Measuring unspecified gives the bar its natural size, which the offsets below need
        // before the bar has been shown.
        mContainer.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // x puts the bar's right edge at the anchor's left edge, and y centres the bar on the
        // anchor: e.g. an anchor at top 500 and 40 high, with a bar 60 high, gives y = 500 - (60 -
        // 40) / 2 = 490.
        int x = location[0] - mContainer.getMeasuredWidth();
        int y = location[1] - (mContainer.getMeasuredHeight() - anchor.getHeight()) / 2;
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    public interface OnItemClickListener {
        void onItemClick(TabItem item, int position);
    }
}
