package com.belnevia.solrifen.campus.mvp.base.track;

import com.module.basis.ui.activity.BaseActivity;

/**
 * Base of the app's own screens. It adds nothing to BaseActivity's page life cycle; page
 * statistics for fragments go through UmengHelper from the application's fragment callback.
 */
public abstract class TrackActivity extends BaseActivity {
}
