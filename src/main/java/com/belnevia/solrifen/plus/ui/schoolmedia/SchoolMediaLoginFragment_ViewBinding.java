/*
 * Fills the login fragment's five view fields from an inflated layout and releases them again. The
 * constructor looks each id up in source and casts it; findRequiredViewAsType fails at once when a
 * view is absent or has another type. unbind() nulls the same fields and drops the target.
 */
package com.belnevia.solrifen.plus.ui.schoolmedia;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belnevia.solrifen.R;

import butterknife.internal.Utils;

public class SchoolMediaLoginFragment_ViewBinding implements Unbinder {
  private SchoolMediaLoginFragment target;

  @UiThread
  public SchoolMediaLoginFragment_ViewBinding(SchoolMediaLoginFragment target, View source) {
    this.target = target;

    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
    target.ivDeleteAccount = Utils.findRequiredViewAsType(source, R.id.iv_delete_account, "field 'ivDeleteAccount'", ImageView.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.ivDeletePassword = Utils.findRequiredViewAsType(source, R.id.iv_delete_password, "field 'ivDeletePassword'", ImageView.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SchoolMediaLoginFragment target = this.target;
    // A null target marks bindings that were already released, so a second unbind() throws instead
    // of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAccount = null;
    target.ivDeleteAccount = null;
    target.etPassword = null;
    target.ivDeletePassword = null;
    target.tvLogin = null;
  }
}
