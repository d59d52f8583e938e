/*
 * Looks up the three required TextViews of a coin-record row by id and assigns them to
 * MyCoinAdapter.ViewHolder; unbind nulls them again.
 */
package com.belnevia.solrifen.plus.ui.coin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belnevia.solrifen.R;

import butterknife.internal.Utils;

public class MyCoinAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyCoinAdapter.ViewHolder holder;

  @UiThread
  public MyCoinAdapter$ViewHolder_ViewBinding(MyCoinAdapter.ViewHolder target, View source) {
    this.holder = target;

    // Each lookup throws if the id is missing or the view is not a TextView, so a layout change
    // that drops one fails at bind time.
    target.item_name_tv = Utils.findRequiredViewAsType(source, R.id.item_name_tv, "field 'item_name_tv'", TextView.class);
    target.item_time_tv = Utils.findRequiredViewAsType(source, R.id.item_time_tv, "field 'item_time_tv'", TextView.class);
    target.item_num_tv = Utils.findRequiredViewAsType(source, R.id.item_num_tv, "field 'item_num_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCoinAdapter.ViewHolder holder = this.holder;
    // Clearing the holder reference first makes unbind a one-time call; a repeat throws.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.item_name_tv = null;
    holder.item_time_tv = null;
    holder.item_num_tv = null;
  }
}
