/*
 * Pairs the home-city picker screen with its presenter: getCity on the presenter loads the data,
 * and the screen receives it through showCityList.
 */
package com.belnevia.solrifen.plus.ui.welcomenew.citypicker;

import com.belnevia.solrifen.campus.activity.chooseSchool.SortModel;
import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.belnevia.solrifen.plus.model.Region;

import java.util.List;
import java.util.Set;

/**
 * 选择家乡城市。
 */
public interface CityPickerContract {

    interface View extends IBaseView {
        /**
         * Regions arrive already wrapped as sort models, together with the set of their sort
         * texts.
         */
        void showCityList(List<SortModel<Region>> list, Set<String> sortTextSet);
    }

    interface Presenter extends IBasePresenter<View> {
        void getCity();
    }
}
