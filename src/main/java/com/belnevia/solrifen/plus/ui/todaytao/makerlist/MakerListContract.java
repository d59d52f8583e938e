/*
 * Pairs the service list with its presenter: getHomeMakerList asks for a page from an offset, and
 * the list comes back through showHomeMakerList.
 */
package com.belnevia.solrifen.plus.ui.todaytao.makerlist;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.Maker;

import java.util.List;

/**
 * 校内帮服务列表。
 */
public interface MakerListContract {

    interface View extends IBaseView {
        void showHomeMakerList(List<Maker> makerList);
    }

    interface Presenter extends IBasePresenter<View> {
        void getHomeMakerList(int offset);
    }
}
