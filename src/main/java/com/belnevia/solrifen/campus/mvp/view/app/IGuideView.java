package com.belnevia.solrifen.campus.mvp.view.app;

/**
 * The intro guide: told by SystemBootManager to check the login state when it opens.
 */
public interface IGuideView {

    void checkIsLogin();
}
