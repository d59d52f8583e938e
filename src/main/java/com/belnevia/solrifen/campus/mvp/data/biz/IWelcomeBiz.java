/*
 * Business-layer contract that delivers the start-page ad to a callback.
 */
package com.belnevia.solrifen.campus.mvp.data.biz;

public interface IWelcomeBiz {

    void loadStartPageAd(StartPageAdCallback callback);
}
