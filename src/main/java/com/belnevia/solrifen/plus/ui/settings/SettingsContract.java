/*
 * Names the settings screen's view and presenter types. Neither adds methods beyond its base
 * interface.
 */
package com.belnevia.solrifen.plus.ui.settings;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;

/**
 * 设置页。
 */
public interface SettingsContract {

    interface View extends IBaseView {
    }

    interface Presenter extends IBasePresenter<View> {
    }
}
