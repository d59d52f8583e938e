/*
 * Binds HeadWearFragment's annotated view fields to views in its content view, and releases them
 * again later. The constructor looks up each id, checks the view's type and assigns it to the
 * matching fragment field. unbind sets every one of those fields back to null and can run only
 * once per binding. The fragment's null checks on userAvatarHeadwear and headWearRefresh guard
 * against callbacks that arrive after unbind.
 */
package com.belnevia.solrifen.plus.ui.headwear;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.widget.TitleBar;

import butterknife.internal.Utils;

public class HeadWearFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are bound; it stays non-null until unbind, which uses null to mark
   * the bindings as cleared.
   */
  private HeadWearFragment boundFragment;

  @UiThread
  public HeadWearFragment_ViewBinding(HeadWearFragment boundFragment, View contentView) {
    this.boundFragment = boundFragment;
    boundFragment.titleBar = Utils.findRequiredViewAsType(contentView, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    boundFragment.userAvatarHeadwear = Utils.findRequiredViewAsType(contentView, R.id.user_avatar_headwear, "field 'userAvatarHeadwear'", ImageView.class);
    boundFragment.headwearImg = Utils.findRequiredViewAsType(contentView, R.id.headwear_img, "field 'headwearImg'", ImageView.class);
    boundFragment.relativeCardBg = Utils.findRequiredViewAsType(contentView, R.id.relative_card_bg, "field 'relativeCardBg'", RelativeLayout.class);
    boundFragment.headWearRecycler = Utils.findRequiredViewAsType(contentView, R.id.head_wear_recycler, "field 'headWearRecycler'", RecyclerView.class);
    boundFragment.todayCoin = Utils.findRequiredViewAsType(contentView, R.id.today_coin, "field 'todayCoin'", TextView.class);
    boundFragment.headWearExchange = Utils.findRequiredViewAsType(contentView, R.id.head_wear_exchange, "field 'headWearExchange'", TextView.class);
    boundFragment.relativeBottomHeadWear = Utils.findRequiredViewAsType(contentView, R.id.relative_bottom_head_wear, "field 'relativeBottomHeadWear'", RelativeLayout.class);
    boundFragment.headWearRefresh = Utils.findRequiredViewAsType(contentView, R.id.head_wear_refresh, "field 'headWearRefresh'", TwinklingRefreshLayout.class);
    boundFragment.todayCoinInfo = Utils.findRequiredViewAsType(contentView, R.id.today_coin_info, "field 'todayCoinInfo'", TextView.class);
    boundFragment.relativeCoin = Utils.findRequiredViewAsType(contentView, R.id.relative_coin, "field 'relativeCoin'", RelativeLayout.class);
    boundFragment.swearName = Utils.findRequiredViewAsType(contentView, R.id.swear_name, "field 'swearName'", TextView.class);
    boundFragment.headWearSwear = Utils.findRequiredViewAsType(contentView, R.id.head_wear_swear, "field 'headWearSwear'", TextView.class);
    boundFragment.relativeSwear = Utils.findRequiredViewAsType(contentView, R.id.relative_swear, "field 'relativeSwear'", RelativeLayout.class);
    boundFragment.takeOffWear = Utils.findRequiredViewAsType(contentView, R.id.take_off_wear, "field 'takeOffWear'", TextView.class);
    boundFragment.headWearTakeoff = Utils.findRequiredViewAsType(contentView, R.id.head_wear_takeoff, "field 'headWearTakeoff'", TextView.class);
    boundFragment.relativeTakeoff = Utils.findRequiredViewAsType(contentView, R.id.relative_takeoff, "field 'relativeTakeoff'", RelativeLayout.class);
    boundFragment.boughtNum = Utils.findRequiredViewAsType(contentView, R.id.bought_num, "field 'boughtNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeadWearFragment boundFragment = this.boundFragment;
    // A second call to unbind throws instead of silently clearing the fields again.
    if (boundFragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is cleared before the fields, so any later call to unbind sees null and
    // throws.
    this.boundFragment = null;
    // Nulling each field releases the views held by the fragment, so code running after this must
    // check for null views before using them.
    boundFragment.titleBar = null;
    boundFragment.userAvatarHeadwear = null;
    boundFragment.headwearImg = null;
    boundFragment.relativeCardBg = null;
    boundFragment.headWearRecycler = null;
    boundFragment.todayCoin = null;
    boundFragment.headWearExchange = null;
    boundFragment.relativeBottomHeadWear = null;
    boundFragment.headWearRefresh = null;
    boundFragment.todayCoinInfo = null;
    boundFragment.relativeCoin = null;
    boundFragment.swearName = null;
    boundFragment.headWearSwear = null;
    boundFragment.relativeSwear = null;
    boundFragment.takeOffWear = null;
    boundFragment.headWearTakeoff = null;
    boundFragment.relativeTakeoff = null;
    boundFragment.boughtNum = null;
  }
}
