/*
 * Finds each of the view holder's ten widgets by id in the item view, casts it to the declared
 * type and stores it in the matching holder field. unbind later clears those fields along with the
 * stored target. Utils.findRequiredViewAsType is ButterKnife's lookup helper. It fails with an
 * error naming the quoted field when the id is missing from the layout or the view has a different
 * type, so the layout must contain every id listed here.
 */
package com.belnevia.solrifen.plus.ui.identity.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belnevia.solrifen.R;

import de.hdodenhof.circleimageview.CircleImageView;

import butterknife.internal.Utils;

public class ChangeIdentityAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept so that unbind can null the fields of the same holder. A null value means the binding has
   * already been cleared.
   */
  private ChangeIdentityAdapter.ViewHolder target;

  @UiThread
  public ChangeIdentityAdapter$ViewHolder_ViewBinding(ChangeIdentityAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.ivMeidaV = Utils.findRequiredViewAsType(source, R.id.iv_media_v, "field 'ivMeidaV'", ImageView.class);
    target.tvTenantName = Utils.findRequiredViewAsType(source, R.id.tv_tenant_name, "field 'tvTenantName'", TextView.class);
    target.ckCurrent = Utils.findRequiredViewAsType(source, R.id.ck_current, "field 'ckCurrent'", CheckBox.class);
    target.tvLastLogin = Utils.findRequiredViewAsType(source, R.id.tv_last_login, "field 'tvLastLogin'", TextView.class);
    target.tvChangePwd = Utils.findRequiredViewAsType(source, R.id.tv_change_pwd, "field 'tvChangePwd'", TextView.class);
    target.tvDel = Utils.findRequiredViewAsType(source, R.id.tv_del, "field 'tvDel'", TextView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeIdentityAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so unbind may be called at most once
    // per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so even a partly finished unbind
    // counts as cleared.
    this.target = null;

    target.ivAvatar = null;
    target.tvNickname = null;
    target.tvNum = null;
    target.ivMeidaV = null;
    target.tvTenantName = null;
    target.ckCurrent = null;
    target.tvLastLogin = null;
    target.tvChangePwd = null;
    target.tvDel = null;
    target.cardView = null;
  }
}
