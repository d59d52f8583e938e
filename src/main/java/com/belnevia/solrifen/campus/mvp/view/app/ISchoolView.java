package com.belnevia.solrifen.campus.mvp.view.app;

/**
 * The school list page driven by SchoolSelectPresenter.
 */
public interface ISchoolView extends IPageView {

    /**
     * Called before the tenant list is requested, to set up search, location and the nearby list.
     */
    void startLoadTenant();

    /**
     * Shows the tenant list, given as the JSON array the server sent.
     */
    void refreshTenant(String tenantListInfo);
}
