/*
 * Connects a ViewHolder's ivHead field to the WXNetworkImageView with id head in the item view
 * when constructed, and nulls it again in unbind; a missing or wrongly typed view makes
 * construction fail.
 */
package com.belnevia.solrifen.campus.im.tribe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.belnevia.solrifen.R;

import butterknife.internal.Utils;

public class TribeMembersDelAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TribeMembersDelAdapter.ViewHolder target;

  @UiThread
  public TribeMembersDelAdapter$ViewHolder_ViewBinding(TribeMembersDelAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivHead = Utils.findRequiredViewAsType(source, R.id.head, "field 'ivHead'", WXNetworkImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TribeMembersDelAdapter.ViewHolder target = this.target;
    // A second unbind call throws, since the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHead = null;
  }
}
