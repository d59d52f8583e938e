/*
 * Binds the fragment's annotated view fields from the inflated layout and clears them again. The
 * constructor looks each id up in source with Utils.findRequiredViewAsType, which throws, naming
 * the field, when a view is missing or of another type. unbind nulls the same fields and the
 * stored fragment, so a second unbind fails with IllegalStateException.
 */
package com.belnevia.solrifen.plus.ui.welcomenew.citypicker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.activity.chooseSchool.SideBar;
import com.belnevia.solrifen.plus.widget.TitleBar;
import com.belnevia.solrifen.widget.IconCenterEditText;

import butterknife.internal.Utils;

public class CityPickerFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    private CityPickerFragment fragment;

    @UiThread
    public CityPickerFragment_ViewBinding(CityPickerFragment fragment, View source) {
        this.fragment = fragment;
        // The string only appears in the failure message; the id and class decide which view is
        // found and how it is cast.
        fragment.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
        fragment.searchEdit = Utils.findRequiredViewAsType(source, R.id.searchEdit, "field 'searchEdit'", IconCenterEditText.class);
        fragment.searchEditCancel = Utils.findRequiredViewAsType(source, R.id.searchEditCancel, "field 'searchEditCancel'", TextView.class);
        fragment.searchLinear = Utils.findRequiredViewAsType(source, R.id.searchLinear, "field 'searchLinear'", LinearLayout.class);
        fragment.schoolListView = Utils.findRequiredViewAsType(source, R.id.schoolListView, "field 'schoolListView'", ListView.class);
        fragment.ivNoResult = Utils.findRequiredViewAsType(source, R.id.iv_no_result, "field 'ivNoResult'", ImageView.class);
        fragment.rlNotResultTxt = Utils.findRequiredViewAsType(source, R.id.rl_not_result_txt, "field 'rlNotResultTxt'", TextView.class);
        fragment.rlNotResult = Utils.findRequiredViewAsType(source, R.id.rl_not_result, "field 'rlNotResult'", RelativeLayout.class);
        fragment.tvTopTip = Utils.findRequiredViewAsType(source, R.id.tv_top_tip, "field 'tvTopTip'", TextView.class);
        fragment.dialog = Utils.findRequiredViewAsType(source, R.id.dialog, "field 'dialog'", TextView.class);
        fragment.sidebar = Utils.findRequiredViewAsType(source, R.id.sidebar, "field 'sidebar'", SideBar.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CityPickerFragment fragment = this.fragment;
        // Checked before clearing so a double unbind fails loudly instead of doing nothing.
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
        this.fragment = null;

        // Dropping these references leaves the fragment holding no views; fragment code that runs
        // after this sees null fields.
        fragment.titleBar = null;
        fragment.searchEdit = null;
        fragment.searchEditCancel = null;
        fragment.searchLinear = null;
        fragment.schoolListView = null;
        fragment.ivNoResult = null;
        fragment.rlNotResultTxt = null;
        fragment.rlNotResult = null;
        fragment.tvTopTip = null;
        fragment.dialog = null;
        fragment.sidebar = null;
    }
}
