/*
 * Fills the twelve view fields of TaoListFragment by looking up each id in the inflated source
 * view as the declared type, failing if any required view is missing or of the wrong type. unbind
 * nulls those same fields and drops the fragment reference, so it can succeed only once.
 */
package com.belnevia.solrifen.plus.ui.todaytao.taolist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.belnevia.solrifen.R;
import com.youth.banner.Banner;

import butterknife.internal.Utils;

public class TaoListFragment_ViewBinding implements Unbinder {
    private TaoListFragment target;

    @UiThread
    public TaoListFragment_ViewBinding(TaoListFragment target, View source) {
        this.target = target;

        target.rvTaoCategory = Utils.findRequiredViewAsType(source, R.id.rv_tao_category, "field 'rvTaoCategory'", RecyclerView.class);
        target.nsv = Utils.findRequiredViewAsType(source, R.id.nsv, "field 'nsv'", NestedScrollView.class);
        target.linearBanner = Utils.findRequiredViewAsType(source, R.id.linear_banner, "field 'linearBanner'", LinearLayout.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
        target.rvItems = Utils.findRequiredViewAsType(source, R.id.rv_items, "field 'rvItems'", RecyclerView.class);
        target.twinkRefresh = Utils.findRequiredViewAsType(source, R.id.twink_refresh, "field 'twinkRefresh'", TwinklingRefreshLayout.class);
        target.ivPublish = Utils.findRequiredViewAsType(source, R.id.iv_publish, "field 'ivPublish'", ImageView.class);
        target.rlPublishTip = Utils.findRequiredViewAsType(source, R.id.rl_publish_tip, "field 'rlPublishTip'", RelativeLayout.class);
        target.ivP1 = Utils.findRequiredViewAsType(source, R.id.iv_p1, "field 'ivP1'", ImageView.class);
        target.ivP2 = Utils.findRequiredViewAsType(source, R.id.iv_p2, "field 'ivP2'", ImageView.class);
        target.ivP3 = Utils.findRequiredViewAsType(source, R.id.iv_p3, "field 'ivP3'", ImageView.class);
        target.ivPTip = Utils.findRequiredViewAsType(source, R.id.iv_p_tip, "field 'ivPTip'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TaoListFragment target = this.target;
        // A second unbind throws rather than doing nothing, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so a later call sees the cleared state even
        // though the fields are nulled next.
        this.target = null;

        target.rvTaoCategory = null;
        target.nsv = null;
        target.linearBanner = null;
        target.banner = null;
        target.rvItems = null;
        target.twinkRefresh = null;
        target.ivPublish = null;
        target.rlPublishTip = null;
        target.ivP1 = null;
        target.ivP2 = null;
        target.ivP3 = null;
        target.ivPTip = null;
    }
}
