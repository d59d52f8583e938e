/*
 * Looks up MyCoinFragment's list and refresh layout by id in the given root view and assigns them
 * to its fields. unbind sets those fields back to null and can run only once.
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

public class MyCoinFragment_ViewBinding implements Unbinder {
  private MyCoinFragment target;

  @UiThread
  public MyCoinFragment_ViewBinding(MyCoinFragment target, View source) {
    this.target = target;

    target.coin_rcv = Utils.findRequiredViewAsType(source, R.id.coin_rcv, "field 'coin_rcv'", RecyclerView.class);
    target.coin_refresh = Utils.findRequiredViewAsType(source, R.id.coin_refresh, "field 'coin_refresh'", TwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCoinFragment target = this.target;
    // Setting the target to null before clearing the fields makes a second unbind call throw
    // instead of doing nothing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coin_rcv = null;
    target.coin_refresh = null;
  }
}
