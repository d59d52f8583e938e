package com.belnevia.solrifen.campus.mvp.view.app;

/**
 * The school (IDS/CAS) login page driven by IdsLoginPresenter.
 */
public interface ILoginView extends IPageView {

    /**
     * (Re)loads the school's H5 login page.
     */
    void loadLoginH5();
}
