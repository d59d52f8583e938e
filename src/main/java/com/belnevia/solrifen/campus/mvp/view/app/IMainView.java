package com.belnevia.solrifen.campus.mvp.view.app;

import com.belnevia.solrifen.campus.mvp.model.bean.AdItem;

import org.json.JSONArray;

/**
 * The main screen, as SystemBootManager and the H5 plugins drive it.
 */
public interface IMainView {

    /**
     * Removes the start-page ad if one is shown.
     */
    void closeAd();

    /**
     * Shows the start-page ad over the main screen; a null ad shows nothing.
     */
    void showAd(AdItem adItem);

    void showOrHideTabBar(boolean show);

    void switchHomeTopTab(String tabName);

    void toggleNavBar(boolean show);

    /**
     * Shows the "got it" tips whose positions the H5 page reports.
     */
    void showNextKnownTipView(JSONArray jsonArray);
}
