/*
 * Bridges job API requests to the find-job view. Each method subscribes to one jobApi call through
 * subscribeWrapped and, on success, forwards the result to a matching view callback, skipping it
 * while view is null. The major and no-login lists both go to showJobList, tagged 1 and 2. The
 * objective list goes to getCareerObjectiveJobList, and the objective itself to getCareerObjective
 * along with the refreshResume flag.
 */
package unnamed;

import com.belnevia.solrifen.job.model.JobBean;
import com.belnevia.solrifen.job.ui.home.FindJobContract;

import java.util.List;

public class FindJobPresenter extends BasePresenter<FindJobContract.View> implements FindJobContract.Presenter {
    public FindJobPresenter(FindJobContract.View view) {
        this.view = view;
    }

    @Override
    public void getJobListByMajor(int pageNum, int pageSize) {
        subscribeWrapped(jobApi.getJobListByMajor(pageNum, pageSize), new ApiSubscriber<List<JobBean>>() {
            @Override
            public void onNextDo(List<JobBean> jobBeans) {
                if (view != null) {
                    // Tag 1 is what the view's load-more path checks to keep paging the major
                    // list.
                    view.showJobList(1, jobBeans);
                }
            }
        });
    }

    @Override
    public void getJobListNoLogin(int pageNum, int pageSize) {
        subscribeWrapped(jobApi.getJobListNoLogin(pageNum, pageSize), new ApiSubscriber<List<JobBean>>() {
            @Override
            public void onNextDo(List<JobBean> jobBeans) {
                if (view != null) {
                    view.showJobList(2, jobBeans);
                }
            }
        });
    }

    @Override
    public void checkCareerObjective(final boolean refreshResume) {
        // refreshResume is captured so the callback passes it back unchanged, telling the view
        // whether to reload the list.
        subscribeWrapped(jobApi.checkCareerObjective(), new ApiSubscriber<JobBean>() {
            @Override
            public void onNextDo(JobBean jobBean) {
                showCareerObjective(jobBean);
            }

            public void showCareerObjective(JobBean jobBean) {
                if (view != null) {
                    view.getCareerObjective(jobBean, refreshResume);
                }
            }
        });

    }

    @Override
    public void getJobListByObjective(int pageNum, int pageSize) {
        subscribeWrapped(jobApi.getJobListByObjective(pageNum, pageSize), new ApiSubscriber<List<JobBean>>() {
            @Override
            public void onNextDo(List<JobBean> jobBeans) {
                if (view != null) {
                    view.getCareerObjectiveJobList(jobBeans);
                }
            }
        });
    }
}
