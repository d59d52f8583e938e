package com.belnevia.solrifen.campus.mvp.presenter.app;

import android.text.TextUtils;

import com.module.basis.ui.mvp.BaseCommPresenter;
import com.belnevia.solrifen.campus.holder.cordova.CordovaHolder;
import com.belnevia.solrifen.campus.mvp.view.app.IBrowsePageView;

/**
 * Drives the H5 container page: on start the page shows itself and hands its URL back to
 * {@link #loadUrl(String)}, which loads it into the page's web holder.
 */
public class BrowsePagePresenter extends BaseCommPresenter<IBrowsePageView> {

    @Override
    protected void startShow() {
        mView.show();
    }

    public void loadUrl(String url) {
        if (mView == null || TextUtils.isEmpty(url)) {
            return;
        }
        CordovaHolder cordovaHolder = mView.getCordovaHolder();
        if (cordovaHolder != null) {
            cordovaHolder.loadUrl(url);
        }
    }
}
