/*
 * Binds the service fragment's view fields to the views found under a root view, and sets them
 * back to null on unbind. The constructor assigns all twenty-five fields at once. Each one must
 * exist in the layout with the stated type, or the lookup fails and the fragment is not bound.
 * unbind may run only once: it forgets the fragment first, then clears every field it assigned, so
 * the fragment no longer holds those views after its view is destroyed.
 */
package com.belnevia.solrifen.plus.ui.appservice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnevia.solrifen.widget.IconCenterEditText;
import com.belnevia.solrifen.widget.draggridview.view.DragGridView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.youth.banner.Banner;
import com.belnevia.solrifen.R;

/**
 * Binds AppServiceFragment's @BindView fields from the given root view; unbind clears them.
 */
public class AppServiceFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. A null value marks the bindings as already cleared.
   */
  private AppServiceFragment target;

  /**
   * Must run on the UI thread with the root view that holds every id below. A lookup that fails
   * stops the constructor, and the fields after it stay unassigned.
   */
  @UiThread
  public AppServiceFragment_ViewBinding(AppServiceFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view is not of
    // the given class. The quoted field name appears in that error.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", IconCenterEditText.class);
    target.rlTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_title_bar, "field 'rlTitleBar'", RelativeLayout.class);
    target.tvSearchCancel = Utils.findRequiredViewAsType(source, R.id.tv_search_cancel, "field 'tvSearchCancel'", TextView.class);
    target.llEmptySearch = Utils.findRequiredViewAsType(source, R.id.ll_empty_search, "field 'llEmptySearch'", LinearLayout.class);
    target.llNoApp = Utils.findRequiredViewAsType(source, R.id.ll_no_app, "field 'llNoApp'", LinearLayout.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
    target.llNoLogin = Utils.findRequiredViewAsType(source, R.id.ll_no_login, "field 'llNoLogin'", LinearLayout.class);
    target.tvClickToAddApp = Utils.findRequiredViewAsType(source, R.id.tv_click_to_add_app, "field 'tvClickToAddApp'", TextView.class);
    target.tvMyService = Utils.findRequiredViewAsType(source, R.id.tv_my_service, "field 'tvMyService'", TextView.class);
    // The favourites grid is the drag-enabled grid; the guest apps use a plain GridView.
    target.favAppDragGridView = Utils.findRequiredViewAsType(source, R.id.my_app_drag_grid_view, "field 'favAppDragGridView'", DragGridView.class);
    target.guestGridView = Utils.findRequiredViewAsType(source, R.id.guest_grid_view, "field 'guestGridView'", GridView.class);
    target.tvGuestService = Utils.findRequiredViewAsType(source, R.id.tv_guest_service, "field 'tvGuestService'", TextView.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    // The refresh layout is bound like the other views; this class sets no listener on it.
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", TwinklingRefreshLayout.class);
    target.llSearchContainer = Utils.findRequiredViewAsType(source, R.id.ll_search_container, "field 'llSearchContainer'", LinearLayout.class);
    target.llSearchShow = Utils.findRequiredViewAsType(source, R.id.ll_search_show, "field 'llSearchShow'", LinearLayout.class);
    target.tvNoAppTrying = Utils.findRequiredViewAsType(source, R.id.tv_no_app_trying, "field 'tvNoAppTrying'", TextView.class);
    target.tvAppEdit = Utils.findRequiredViewAsType(source, R.id.tv_app_edit, "field 'tvAppEdit'", TextView.class);
    target.llBannerPoint = Utils.findRequiredViewAsType(source, R.id.ll_banner_point, "field 'llBannerPoint'", LinearLayout.class);
    target.tvNoAppComingSoon = Utils.findRequiredViewAsType(source, R.id.tv_no_app_coming_soon, "field 'tvNoAppComingSoon'", TextView.class);
    target.tvNoAppAuth = Utils.findRequiredViewAsType(source, R.id.tv_no_app_auth, "field 'tvNoAppAuth'", TextView.class);
    target.llServiceAdd = Utils.findRequiredViewAsType(source, R.id.ll_service_add, "field 'llServiceAdd'", LinearLayout.class);
    target.llServiceCategoryContainer = Utils.findRequiredViewAsType(source, R.id.ll_service_category_container, "field 'llServiceCategoryContainer'", LinearLayout.class);
    // The last assignment. The order of the lookups does not matter, but every field must be
    // matched by a line in unbind.
    target.llSearchCategoryContainer = Utils.findRequiredViewAsType(source, R.id.ll_search_category_container, "field 'llSearchCategoryContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppServiceFragment target = this.target;
    // A second call throws instead of doing nothing, so a repeated unbind shows up at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The fragment reference is dropped before its fields are cleared, so the next call to unbind
    // fails the check above.
    this.target = null;

    // Sets every field bound in the constructor back to null, so the fragment no longer holds its
    // old views. A field added to the constructor without a line here would keep its view.
    target.banner = null;
    target.etSearch = null;
    target.rlTitleBar = null;
    target.tvSearchCancel = null;
    target.llEmptySearch = null;
    target.llNoApp = null;
    target.btnLogin = null;
    target.llNoLogin = null;
    target.tvClickToAddApp = null;
    target.tvMyService = null;
    target.favAppDragGridView = null;
    target.guestGridView = null;
    target.tvGuestService = null;
    target.llContainer = null;
    target.refresh = null;
    target.llSearchContainer = null;
    target.llSearchShow = null;
    target.tvNoAppTrying = null;
    target.tvAppEdit = null;
    target.llBannerPoint = null;
    target.tvNoAppComingSoon = null;
    target.tvNoAppAuth = null;
    target.llServiceAdd = null;
    target.llServiceCategoryContainer = null;
    target.llSearchCategoryContainer = null;
  }
}
