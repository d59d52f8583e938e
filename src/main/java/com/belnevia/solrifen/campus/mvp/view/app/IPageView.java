package com.belnevia.solrifen.campus.mvp.view.app;

import android.app.Activity;

/**
 * A page a presenter drives: it hands out the activity it runs in.
 */
public interface IPageView {

    Activity getPageActivity();
}
