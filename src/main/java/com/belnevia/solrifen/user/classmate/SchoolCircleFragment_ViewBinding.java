/*
 * Butter Knife binding for SchoolCircleFragment. The constructor finds the list, the refresh
 * layout and the release button in the source view and writes them into the fragment's fields.
 * unbind clears those fields and then its own target reference.
 */
package com.belnevia.solrifen.user.classmate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.belnevia.solrifen.R;

import butterknife.internal.Utils;

public class SchoolCircleFragment_ViewBinding implements Unbinder {
  private SchoolCircleFragment target;

  @UiThread
  public SchoolCircleFragment_ViewBinding(SchoolCircleFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and names
    // the field in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.releaseCircle = Utils.findRequiredViewAsType(source, R.id.release_circle, "field 'releaseCircle'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SchoolCircleFragment target = this.target;
    // A second call to unbind fails at once, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.releaseCircle = null;
  }
}
