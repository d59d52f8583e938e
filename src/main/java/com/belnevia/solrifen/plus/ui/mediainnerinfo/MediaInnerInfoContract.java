/*
 * Defines the pairing for a message list screen: the view displays a list of InnerInfo items, and
 * the presenter is asked to load a given page for a creator user id.
 */
package com.belnevia.solrifen.plus.ui.mediainnerinfo;

import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.InnerInfo;

import java.util.List;

public interface MediaInnerInfoContract {
    interface View extends IBaseView{
        void showMediaInnerInfo(List<InnerInfo> innerInfoList);
    }

    interface Presenter extends IBasePresenter<View> {
        void getMediaInnerInfoFromDB(int page, String creatorUserId);
    }
}
