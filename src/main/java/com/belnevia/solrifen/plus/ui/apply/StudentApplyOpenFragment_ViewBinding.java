/*
 * View binding for StudentApplyOpenFragment in the form Butterknife uses. The constructor looks up
 * each annotated view in the inflated layout by id and assigns it to the matching fragment field,
 * and unbind clears those fields again. Binding must happen before any use of the fields, and
 * unbind may run only once per binding.
 */
package com.belnevia.solrifen.plus.ui.apply;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belnevia.solrifen.R;

import butterknife.internal.Utils;

public class StudentApplyOpenFragment_ViewBinding implements Unbinder {
  private StudentApplyOpenFragment target;

  @UiThread
  public StudentApplyOpenFragment_ViewBinding(StudentApplyOpenFragment target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type. The description string names the
    // field in the error raised when it does not.
    target.school_name_et = Utils.findRequiredViewAsType(source, R.id.school_name_et, "field 'school_name_et'", EditText.class);
    target.name_et = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'name_et'", EditText.class);
    target.school_number_et = Utils.findRequiredViewAsType(source, R.id.school_number_et, "field 'school_number_et'", EditText.class);
    target.academy_et = Utils.findRequiredViewAsType(source, R.id.academy_et, "field 'academy_et'", EditText.class);
    target.major_et = Utils.findRequiredViewAsType(source, R.id.major_et, "field 'major_et'", EditText.class);
    target.phone_et = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phone_et'", EditText.class);
    target.grade_tv = Utils.findRequiredViewAsType(source, R.id.grade_tv, "field 'grade_tv'", TextView.class);
    target.grade_ll = Utils.findRequiredViewAsType(source, R.id.grade_ll, "field 'grade_ll'", LinearLayout.class);
    target.commit_btn = Utils.findRequiredViewAsType(source, R.id.commit_btn, "field 'commit_btn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentApplyOpenFragment target = this.target;
    // Clearing target first makes a second unbind fail with this exception instead of silently
    // repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views, so a destroyed view
    // hierarchy is not kept alive through the fragment.
    target.school_name_et = null;
    target.name_et = null;
    target.school_number_et = null;
    target.academy_et = null;
    target.major_et = null;
    target.phone_et = null;
    target.grade_tv = null;
    target.grade_ll = null;
    target.commit_btn = null;
  }
}
