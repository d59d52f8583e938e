/*
 * Binds the three views of a nearby-school row holder and clears them again. The constructor looks
 * up each view by id in the row and stores it into the holder's fields. unbind nulls those fields
 * and drops the holder reference, so the pair must run in that order, once each.
 */
package com.belnevia.solrifen.campus.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belnevia.solrifen.R;

import de.hdodenhof.circleimageview.CircleImageView;

import butterknife.internal.Utils;

public class SchoolSelectActivity$TenantInfoAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SchoolSelectActivity.TenantInfoAdapter.ViewHolder target;

    @UiThread
    public SchoolSelectActivity$TenantInfoAdapter$ViewHolder_ViewBinding(SchoolSelectActivity.TenantInfoAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type; the quoted field
        // name goes into that error message.
        target.ivSchoolIcon = Utils.findRequiredViewAsType(source, R.id.iv_school_icon, "field 'ivSchoolIcon'", CircleImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SchoolSelectActivity.TenantInfoAdapter.ViewHolder target = this.target;
        // The target is nulled on the first call, so a second call reaches this branch and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivSchoolIcon = null;
        target.tvName = null;
        target.tvDistance = null;
    }
}
