/*
 * Finds the fragment's RecyclerView and refresh layout by id, each required and type-checked, and
 * assigns them to its fields; unbind clears both.
 */
package com.belnevia.solrifen.plus.ui.coin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.belnevia.solrifen.R;

import butterknife.internal.Utils;

public class CoinRankListFragment_ViewBinding implements Unbinder {
  private CoinRankListFragment fragment;

  @UiThread
  public CoinRankListFragment_ViewBinding(CoinRankListFragment target, View source) {
    this.fragment = target;

    target.coin_rcv = Utils.findRequiredViewAsType(source, R.id.coin_rcv, "field 'coin_rcv'", RecyclerView.class);
    target.coin_refresh = Utils.findRequiredViewAsType(source, R.id.coin_refresh, "field 'coin_refresh'", TwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoinRankListFragment target = this.fragment;
    // The fragment reference is nulled first, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    target.coin_rcv = null;
    target.coin_refresh = null;
  }
}
