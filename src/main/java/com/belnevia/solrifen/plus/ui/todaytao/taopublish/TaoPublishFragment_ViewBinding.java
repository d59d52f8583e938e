/*
 * Fills the view fields of TaoPublishFragment from its layout and clears them again. The
 * constructor looks up 21 views under the given root by resource ID and casts each to its field's
 * type. unbind nulls all 21 fields, so the fragment stops referring to a layout it no longer
 * shows. unbind can succeed only once, because the target reference also serves as the flag that
 * records whether the bindings are still live.
 */
package com.belnevia.solrifen.plus.ui.todaytao.taopublish;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.widget.TitleBar;
import com.belnevia.solrifen.widget.NestLinearLayout;
import com.belnevia.solrifen.widget.draggridview.view.DragGridView;

import butterknife.internal.Utils;

public class TaoPublishFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind reads and clears it before touching any field.
   */
  private TaoPublishFragment target;

  @UiThread
  public TaoPublishFragment_ViewBinding(TaoPublishFragment target, View source) {
    this.target = target;

    // Each lookup is required. A layout that lacks one of these IDs, or holds a view of another
    // type under it, fails during construction with an error that names the field from the quoted
    // string.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.tvWordsCount = Utils.findRequiredViewAsType(source, R.id.tv_words_count, "field 'tvWordsCount'", TextView.class);
    target.publishProductTitle = Utils.findRequiredViewAsType(source, R.id.publish_product_title, "field 'publishProductTitle'", EditText.class);
    target.publishProductContent = Utils.findRequiredViewAsType(source, R.id.publish_product_content, "field 'publishProductContent'", EditText.class);
    target.publishMark = Utils.findRequiredViewAsType(source, R.id.publish_mark, "field 'publishMark'", RelativeLayout.class);
    target.currentPrice = Utils.findRequiredViewAsType(source, R.id.current_price, "field 'currentPrice'", EditText.class);
    target.oldPrice = Utils.findRequiredViewAsType(source, R.id.old_price, "field 'oldPrice'", EditText.class);
    target.publishTao = Utils.findRequiredViewAsType(source, R.id.publish_tao, "field 'publishTao'", TextView.class);
    target.linearPublish = Utils.findRequiredViewAsType(source, R.id.linear_publish, "field 'linearPublish'", LinearLayout.class);
    // The field name differs from the ID here: dragView comes from publish_grid_view. A renamed ID
    // must therefore be changed in this lookup as well.
    target.dragView = Utils.findRequiredViewAsType(source, R.id.publish_grid_view, "field 'dragView'", DragGridView.class);
    target.smallVideoTip = Utils.findRequiredViewAsType(source, R.id.small_video_tip, "field 'smallVideoTip'", ImageView.class);
    target.taoNestLinear = Utils.findRequiredViewAsType(source, R.id.tao_nest_linear, "field 'taoNestLinear'", NestLinearLayout.class);
    target.taoScrollview = Utils.findRequiredViewAsType(source, R.id.tao_scrollview, "field 'taoScrollview'", ScrollView.class);
    target.sortName = Utils.findRequiredViewAsType(source, R.id.sort_name, "field 'sortName'", TextView.class);
    target.relativeSort = Utils.findRequiredViewAsType(source, R.id.relative_sort, "field 'relativeSort'", RelativeLayout.class);
    // The checkbox is bound as a CheckBox, so the layout must place one under
    // sync_classmate_circle for the cast to succeed.
    target.syncClassmateCircle = Utils.findRequiredViewAsType(source, R.id.sync_classmate_circle, "field 'syncClassmateCircle'", CheckBox.class);
    target.chanceNum = Utils.findRequiredViewAsType(source, R.id.chance_num, "field 'chanceNum'", TextView.class);
    target.linearSyncClassmate = Utils.findRequiredViewAsType(source, R.id.linear_sync_classmate, "field 'linearSyncClassmate'", LinearLayout.class);
    target.makerPrice = Utils.findRequiredViewAsType(source, R.id.maker_price, "field 'makerPrice'", EditText.class);
    target.linearMakerPrice = Utils.findRequiredViewAsType(source, R.id.linear_maker_price, "field 'linearMakerPrice'", LinearLayout.class);
    target.taoPublishContent = Utils.findRequiredViewAsType(source, R.id.tao_publish_content, "field 'taoPublishContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaoPublishFragment target = this.target;
    // Calling unbind twice throws, which exposes a second release of the same fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the resets below run at most once for each
    // binding.
    this.target = null;

    target.titleBar = null;
    target.tvWordsCount = null;
    target.publishProductTitle = null;
    target.publishProductContent = null;
    target.publishMark = null;
    target.currentPrice = null;
    target.oldPrice = null;
    target.publishTao = null;
    target.linearPublish = null;
    target.dragView = null;
    target.smallVideoTip = null;
    target.taoNestLinear = null;
    target.taoScrollview = null;
    target.sortName = null;
    target.relativeSort = null;
    target.syncClassmateCircle = null;
    target.chanceNum = null;
    target.linearSyncClassmate = null;
    target.makerPrice = null;
    target.linearMakerPrice = null;
    target.taoPublishContent = null;
  }
}
