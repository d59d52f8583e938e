/*
 * Data-access contract that returns the locally stored start-page ad, or null.
 */
package com.belnevia.solrifen.campus.mvp.data.dao;

import com.belnevia.solrifen.campus.mvp.model.bean.AdItem;

public interface IWelcomeDao {

    AdItem loadStartPageAd();
}
