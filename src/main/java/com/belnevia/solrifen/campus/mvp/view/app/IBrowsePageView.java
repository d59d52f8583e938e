package com.belnevia.solrifen.campus.mvp.view.app;

import com.belnevia.solrifen.campus.holder.cordova.CordovaHolder;

/**
 * The H5 container page driven by BrowsePagePresenter.
 */
public interface IBrowsePageView extends IPageView {

    /**
     * Starts showing the page: the view hands its URL to the presenter to load.
     */
    void show();

    /**
     * The web holder the page's URL is loaded into.
     */
    CordovaHolder getCordovaHolder();
}
