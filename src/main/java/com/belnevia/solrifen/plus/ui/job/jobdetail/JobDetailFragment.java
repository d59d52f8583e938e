/*
 * Loads one job by id and keeps it in jobDetail, which is state shared with the action list. Until
 * the job arrives, taps on the list are ignored. Once it is loaded, the header shows name, salary,
 * city, company and description, and the third action uses its company id to open CompanyFragment.
 * Applying is two chained calls, a check and then the delivery, and either one shows its own
 * warning on error. Adding to the favourites is a single call that reports only success.
 */
package com.belnevia.solrifen.plus.ui.job.jobdetail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.JobDetail;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.ui.job.company.CompanyFragment;
import com.belnevia.solrifen.plus.widget.TitleBar;

import unnamed.ApiManager;
import unnamed.ApiSubscriber;
import unnamed.BasePresenter;

/**
 * One job (argument "job", the job id): what it is and pays, where, and its description; the job
 * can be applied for with the résumé, kept in the favourites, or its company opened.
 */
public class JobDetailFragment extends MvpFragment {

    public static final String JOB = "job";
    /**
     * The order is fixed by onItemClick, which maps position 0 to applying, 1 to the favourites,
     * and any other position to the company.
     */
    private static final String[] ACTIONS = {"投递简历", "收藏职位", "查看公司"};

    /**
     * Read once from the arguments; deliver and addFavorite reuse it. It is null when no argument
     * was given.
     */
    private String jobId;
    /**
     * Null until the detail request has succeeded; onItemClick uses it as the gate for every
     * action.
     */
    private JobDetail jobDetail;
    private TextView tvHeader;

    @Override
    public void inject() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_job_detail;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        jobId = getArguments() == null ? null : getArguments().getString(JOB);
        TitleBar titleBar = (TitleBar) view.findViewById(R.id.title_bar);
        titleBar.setTitleName("职位详情");
        tvHeader = (TextView) view.findViewById(R.id.tv_header);
        ListView lvList = (ListView) view.findViewById(R.id.lv_list);
        lvList.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, ACTIONS));
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps until a detail has been stored, so opening the company never reads
                // jobDetail while it is null.
                if (jobDetail == null) {
                    return;
                }
                if (position == 0) {
                    deliver();
                } else if (position == 1) {
                    addFavorite();
                } else {
                    startActivity(ContainerActivity.getIntent(getActivity(), CompanyFragment.class)
                            .putExtra(CompanyFragment.COMPANY_ID, jobDetail.getCompanyId()));
                }
            }
        });
        ApiManager.getInstance().requestWrapped(BasePresenter.jobApi.getJobDetail(jobId), new ApiSubscriber<JobDetail>() {
            @Override
            public void onNextDo(JobDetail detail) {
                if (getView() == null || detail == null) {
                    return;
                }
                jobDetail = detail;
                tvHeader.setVisibility(View.VISIBLE);
                // Only the description is null-checked. The lines are name, then "salary · city",
                // then company, then a blank line, then the description.
                tvHeader.setText(detail.getName() + "\n" + detail.getSalary() + " · " + detail.getCity()
                        + "\n" + detail.getCompanyName() + "\n\n" + (detail.getDescr() == null ? "" : detail.getDescr()));
            }
        });
    }

    /**
     * deliverJob is sent from inside the check's success callback, so the delivery goes out only
     * after the check returned without error. Each stage shows its own warning on failure.
     */
    private void deliver() {
        // The server first tells whether the résumé may be sent to this job.
        ApiManager.getInstance().requestWrapped(BasePresenter.jobApi.checkIsCanDeliver(jobId), new ApiSubscriber<Object>() {
            @Override
            public void onNextDo(Object o) {
                ApiManager.getInstance().requestWrapped(BasePresenter.jobApi.deliverJob(jobId), new ApiSubscriber<Object>() {
                    @Override
                    public void onNextDo(Object o) {
                        if (getView() != null) {
                            alertSuccess("投递成功");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base subscriber's error handling runs first; the warning is added
                        // only while the view still exists.
                        super.onError(e);
                        if (getView() != null) {
                            alertWarn(getApiErrorMsg(e));
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (getView() != null) {
                    alertWarn(getApiErrorMsg(e));
                }
            }
        });
    }

    private void addFavorite() {
        // There is no onError override here, so a failure gets only the base subscriber's
        // handling.
        ApiManager.getInstance().requestWrapped(BasePresenter.jobApi.addFavorite(jobId), new ApiSubscriber<Object>() {
            @Override
            public void onNextDo(Object o) {
                if (getView() != null) {
                    alertSuccess("收藏成功");
                }
            }
        });
    }
}
