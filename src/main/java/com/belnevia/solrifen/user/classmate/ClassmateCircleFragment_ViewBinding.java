/*
 * Connects the fragment's four view fields to views in the inflated layout and later clears them,
 * following ButterKnife's Unbinder contract. The constructor looks up each id under source and
 * fails if a view is missing or has a different type. unbind nulls the same fields and works once;
 * a second call throws IllegalStateException. Ids and field names here must stay in step with the
 * @BindView fields in the fragment.
 */
package com.belnevia.solrifen.user.classmate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.belnevia.solrifen.R;

import butterknife.internal.Utils;

public class ClassmateCircleFragment_ViewBinding implements Unbinder {
  private ClassmateCircleFragment target;

  @UiThread
  public ClassmateCircleFragment_ViewBinding(ClassmateCircleFragment target, View source) {
    this.target = target;

    target.classmateTab = Utils.findRequiredViewAsType(source, R.id.classmate_tab, "field 'classmateTab'", SlidingTabLayout.class);
    target.classmatePage = Utils.findRequiredViewAsType(source, R.id.classmate_page, "field 'classmatePage'", ViewPager.class);
    target.tvCircleTitle = Utils.findRequiredViewAsType(source, R.id.tv_circle_title, "field 'tvCircleTitle'", TextView.class);
    target.relativeClassMateTitle = Utils.findRequiredViewAsType(source, R.id.relative_class_mate_title, "field 'relativeClassMateTitle'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassmateCircleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first marks this binding as used, so any later unbind call fails the
    // check above instead of clearing fields twice.
    this.target = null;

    // Nulls every field set in the constructor, so the fragment holds no views after its layout is
    // gone.
    target.classmateTab = null;
    target.classmatePage = null;
    target.tvCircleTitle = null;
    target.relativeClassMateTitle = null;
  }
}
