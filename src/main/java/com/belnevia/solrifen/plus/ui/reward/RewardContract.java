/*
 * Names the reward screen's view and presenter types. Neither adds methods beyond its base
 * interface.
 */
package com.belnevia.solrifen.plus.ui.reward;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;

/**
 * 打赏记录页。
 */
public interface RewardContract {

    interface View extends IBaseView {
    }

    interface Presenter extends IBasePresenter<View> {
    }
}
