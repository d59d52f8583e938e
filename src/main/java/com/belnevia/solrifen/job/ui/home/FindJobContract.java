/*
 * Declares the calls between the job home screen and its presenter. Each list loader takes a page
 * number and a page size. The view methods named like getters are callbacks that receive results
 * as a JobBean or a JobBean list, and showJobList also carries an int type.
 */
package com.belnevia.solrifen.job.ui.home;

import com.belnevia.solrifen.job.model.JobBean;
import com.belnevia.solrifen.plus.base.IBasePresenter;
import com.belnevia.solrifen.plus.base.IBaseView;

import java.util.List;

/**
 * 校园招聘首页：按专业、求职意向推荐职位，未登录时显示通用列表。
 */
public interface FindJobContract {

    interface View extends IBaseView {
        void getCareerObjective(JobBean jobBean, boolean refreshResume);

        void getCareerObjectiveJobList(List<JobBean> companys);

        void showJobList(int type, List<JobBean> companys);
    }

    interface Presenter extends IBasePresenter<View> {
        void checkCareerObjective(boolean refreshResume);

        void getJobListByObjective(int pageNum, int pageSize);

        void getJobListByMajor(int pageNum, int pageSize);

        void getJobListNoLogin(int pageNum, int pageSize);
    }
}
