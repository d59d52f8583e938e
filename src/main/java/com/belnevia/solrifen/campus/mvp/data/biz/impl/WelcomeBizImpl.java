/*
 * Looks up the cached start-page ad through the DAO and hands it straight to the callback on the
 * calling thread.
 */
package com.belnevia.solrifen.campus.mvp.data.biz.impl;

import com.belnevia.solrifen.campus.mvp.data.biz.IWelcomeBiz;
import com.belnevia.solrifen.campus.mvp.data.biz.StartPageAdCallback;
import com.belnevia.solrifen.campus.mvp.data.dao.IWelcomeDao;
import com.belnevia.solrifen.campus.mvp.data.dao.impl.WelcomeDaoImpl;
import com.belnevia.solrifen.campus.mvp.model.bean.AdItem;

public class WelcomeBizImpl implements IWelcomeBiz {

    private IWelcomeDao mWelcomeDao = new WelcomeDaoImpl();

    @Override
    public void loadStartPageAd(StartPageAdCallback callback) {
        AdItem startPageAd = mWelcomeDao.loadStartPageAd();
        // Invoked even when the DAO returns null, so callbacks must cope with having no ad.
        callback.show(startPageAd);
    }
}
