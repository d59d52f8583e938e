/*
 * Looks up the contact screen's views in an inflated layout and stores them on the fragment. It
 * routes clicks on the search frame to the fragment's jumpSearch through a debouncing listener.
 * The constructor does all lookups at once, and unbind undoes them by nulling the fragment's
 * fields and detaching the listener.
 */
package com.belnevia.solrifen.plus.ui.contact.contact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.widget.TitleBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ContactFragment_ViewBinding implements Unbinder {
  private ContactFragment contactFragment;

  private View flSearchView;

  @UiThread
  public ContactFragment_ViewBinding(final ContactFragment target, View source) {
    this.contactFragment = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    // One lookup serves both as the typed field and as the click target, so the description names
    // both uses for the error raised if the id is missing.
    View view = Utils.findRequiredView(source, R.id.fl_search, "field 'flSearch' and method 'jumpSearch'");
    target.flSearch = Utils.castView(view, R.id.fl_search, "field 'flSearch'", FrameLayout.class);
    // Kept here because unbind must still reach the view to remove its listener after the
    // fragment's field is cleared.
    flSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.jumpSearch();
      }
    });
    target.rvItems = Utils.findRequiredViewAsType(source, R.id.rv_items, "field 'rvItems'", RecyclerView.class);
    target.rvFollows = Utils.findRequiredViewAsType(source, R.id.rv_follows, "field 'rvFollows'", RecyclerView.class);
    target.tvMyFollower = Utils.findRequiredViewAsType(source, R.id.tv_my_follower, "field 'tvMyFollower'", TextView.class);
    target.twinkRefresh = Utils.findRequiredViewAsType(source, R.id.twink_refresh, "field 'twinkRefresh'", TwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactFragment target = contactFragment;
    // Because the reference is cleared just below, a second unbind throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    contactFragment = null;

    target.titleBar = null;
    target.flSearch = null;
    target.rvItems = null;
    target.rvFollows = null;
    target.tvMyFollower = null;
    target.twinkRefresh = null;

    // Removing the listener stops its closure, which captures the fragment, from keeping the
    // fragment reachable through the view.
    flSearchView.setOnClickListener(null);
    flSearchView = null;
  }
}
