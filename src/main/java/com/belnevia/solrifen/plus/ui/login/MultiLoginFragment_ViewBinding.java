/*
 * Fills each view field of MultiLoginFragment from a view hierarchy, looking it up by id and
 * checking its type. unbind sets all of those fields back to null, which the fragment checks in
 * its countdown callbacks. Each binding object can be unbound once.
 */
package com.belnevia.solrifen.plus.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.widget.TitleBar;

import butterknife.internal.Utils;

public class MultiLoginFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound, and null after unbind, which marks the bindings as cleared.
   */
  private MultiLoginFragment target;

  @UiThread
  public MultiLoginFragment_ViewBinding(MultiLoginFragment target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType fails with an exception naming the field when the id is missing
    // from source or the view has another type, so a layout without one of these views cannot be
    // bound.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'etPhoneNum'", EditText.class);
    target.etValidCode = Utils.findRequiredViewAsType(source, R.id.et_valid_code, "field 'etValidCode'", EditText.class);
    target.tvSendValidCode = Utils.findRequiredViewAsType(source, R.id.tv_send_valid_code, "field 'tvSendValidCode'", TextView.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", Button.class);
    target.tvLoginWechat = Utils.findRequiredViewAsType(source, R.id.tv_login_wechat, "field 'tvLoginWechat'", TextView.class);
    target.tvLoginQq = Utils.findRequiredViewAsType(source, R.id.tv_login_qq, "field 'tvLoginQq'", TextView.class);
    target.tvLoginStudentNum = Utils.findRequiredViewAsType(source, R.id.tv_login_student_num, "field 'tvLoginStudentNum'", TextView.class);
    target.first_notice_rl = Utils.findRequiredViewAsType(source, R.id.first_notice_rl, "field 'first_notice_rl'", RelativeLayout.class);
    target.left_iv = Utils.findRequiredViewAsType(source, R.id.left_iv, "field 'left_iv'", ImageView.class);
    target.middle_iv = Utils.findRequiredViewAsType(source, R.id.middle_iv, "field 'middle_iv'", ImageView.class);
    target.right_iv = Utils.findRequiredViewAsType(source, R.id.right_iv, "field 'right_iv'", ImageView.class);
    target.bottom_iv = Utils.findRequiredViewAsType(source, R.id.bottom_iv, "field 'bottom_iv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiLoginFragment target = this.target;
    // A second call throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment keeps no reference to the destroyed views, and code such as the countdown
    // observer sees null here and stops.
    target.titleBar = null;
    target.etPhoneNum = null;
    target.etValidCode = null;
    target.tvSendValidCode = null;
    target.tvLogin = null;
    target.tvLoginWechat = null;
    target.tvLoginQq = null;
    target.tvLoginStudentNum = null;
    target.first_notice_rl = null;
    target.left_iv = null;
    target.middle_iv = null;
    target.right_iv = null;
    target.bottom_iv = null;
  }
}
