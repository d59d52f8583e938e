/*
 * Looks up the fragment's three view fields by id in the inflated root and fails at once if any is
 * missing or has the wrong type. unbind sets them back to null. A second unbind throws
 * IllegalStateException, because the first call clears the stored target.
 */
package com.belnevia.solrifen.plus.ui.identity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.widget.TitleBar;

import butterknife.internal.Utils;

public class SwitchIdentityFragment_ViewBinding implements Unbinder {

	private SwitchIdentityFragment target;

	@UiThread
	public SwitchIdentityFragment_ViewBinding(SwitchIdentityFragment target, View source) {
		this.target = target;
		target.llAddIdentity = Utils.findRequiredViewAsType(source, R.id.ll_add_identity, "field 'llAddIdentity'", LinearLayout.class);
		target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
		target.rvUser = Utils.findRequiredViewAsType(source, R.id.rv_user, "field 'rvUser'", RecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		SwitchIdentityFragment target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		// The target is cleared before the fields so that a repeated unbind is detected by the
		// null check above.
		this.target = null;

		target.llAddIdentity = null;
		target.titleBar = null;
		target.rvUser = null;
	}
}
