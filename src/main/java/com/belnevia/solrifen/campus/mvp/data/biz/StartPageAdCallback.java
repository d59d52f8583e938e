/*
 * Receives the loaded start-page ad item, which can be null.
 */
package com.belnevia.solrifen.campus.mvp.data.biz;

import com.belnevia.solrifen.campus.mvp.model.bean.AdItem;

public interface StartPageAdCallback {
    void show(AdItem adItem);
}
