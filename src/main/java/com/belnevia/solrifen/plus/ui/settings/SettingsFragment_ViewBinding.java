/*
 * Fills the settings fragment's sixteen view fields from its inflated layout and releases them
 * again. Each findRequiredViewAsType call looks an id up in source and casts the view to the
 * field's declared type. It fails at bind time when a view is absent or has another type, so the
 * layout must contain all sixteen ids. unbind() mirrors the constructor: it nulls every field it
 * set and clears the target.
 */
package com.belnevia.solrifen.plus.ui.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belnevia.solrifen.R;

import butterknife.internal.Utils;

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  @UiThread
  public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
    this.target = target;

    target.rlChangeUser = Utils.findRequiredViewAsType(source, R.id.rl_change_user, "field 'rlChangeUser'", RelativeLayout.class);
    target.rlAccountBind = Utils.findRequiredViewAsType(source, R.id.rl_account_bind, "field 'rlAccountBind'", RelativeLayout.class);
    target.rlNewMsgNotice = Utils.findRequiredViewAsType(source, R.id.rl_new_msg_notice, "field 'rlNewMsgNotice'", RelativeLayout.class);
    target.tvBlackListTotal = Utils.findRequiredViewAsType(source, R.id.tv_black_list_total, "field 'tvBlackListTotal'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.rlBlackList = Utils.findRequiredViewAsType(source, R.id.rl_black_list, "field 'rlBlackList'", RelativeLayout.class);
    target.rlChangePassword = Utils.findRequiredViewAsType(source, R.id.rl_change_password, "field 'rlChangePassword'", RelativeLayout.class);
    target.llNeedLogin = Utils.findRequiredViewAsType(source, R.id.ll_need_login, "field 'llNeedLogin'", LinearLayout.class);
    target.cacheSizeTxt = Utils.findRequiredViewAsType(source, R.id.cacheSizeTxt, "field 'cacheSizeTxt'", TextView.class);
    target.rlClear = Utils.findRequiredViewAsType(source, R.id.rl_clear, "field 'rlClear'", RelativeLayout.class);
    target.rlVersionNew = Utils.findRequiredViewAsType(source, R.id.rl_version_new, "field 'rlVersionNew'", TextView.class);
    target.rlVersion = Utils.findRequiredViewAsType(source, R.id.rl_version, "field 'rlVersion'", RelativeLayout.class);
    target.tvOrderTitle = Utils.findRequiredViewAsType(source, R.id.tv_order_title, "field 'tvOrderTitle'", TextView.class);
    target.rlAbout = Utils.findRequiredViewAsType(source, R.id.rl_about, "field 'rlAbout'", RelativeLayout.class);
    target.tvCollectionTitle = Utils.findRequiredViewAsType(source, R.id.tv_collection_title, "field 'tvCollectionTitle'", TextView.class);
    target.rlLogout = Utils.findRequiredViewAsType(source, R.id.rl_logout, "field 'rlLogout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target into a local before clearing the field, so the check and the nulling below act
    // on the same fragment.
    SettingsFragment target = this.target;
    // A null target means unbind() already ran, so a repeated call throws IllegalStateException
    // instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same sixteen fields the constructor set, so the fragment keeps no view references
    // after this returns.
    target.rlChangeUser = null;
    target.rlAccountBind = null;
    target.rlNewMsgNotice = null;
    target.tvBlackListTotal = null;
    target.tvVersion = null;
    target.rlBlackList = null;
    target.rlChangePassword = null;
    target.llNeedLogin = null;
    target.cacheSizeTxt = null;
    target.rlClear = null;
    target.rlVersionNew = null;
    target.rlVersion = null;
    target.tvOrderTitle = null;
    target.rlAbout = null;
    target.tvCollectionTitle = null;
    target.rlLogout = null;
  }
}
