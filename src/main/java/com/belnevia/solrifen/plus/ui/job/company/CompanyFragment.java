/*
 * Shows one company. The company id from the arguments drives two independent requests: one for
 * the detail, which replaces the title and fills the header, and one for the first page of up to
 * 20 published jobs, which goes into a JobListAdapter. Each callback first checks getView(),
 * because a reply can arrive after the view is gone. Tapping a job opens JobDetailFragment inside
 * ContainerActivity with that job's id.
 */
package com.belnevia.solrifen.plus.ui.job.company;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.CompanyDetail;
import com.belnevia.solrifen.plus.model.Job;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.ui.job.JobListAdapter;
import com.belnevia.solrifen.plus.ui.job.jobdetail.JobDetailFragment;
import com.belnevia.solrifen.plus.widget.TitleBar;

import java.util.List;

import unnamed.ApiManager;
import unnamed.ApiSubscriber;
import unnamed.BasePresenter;

/**
 * A company (argument "company_id"): its description and the jobs it publishes.
 */
public class CompanyFragment extends MvpFragment {

    public static final String COMPANY_ID = "company_id";

    private TextView tvHeader;
    private TextView tvEmpty;
    private JobListAdapter adapter;

    @Override
    public void inject() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_company;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no arguments, or no such key, companyId is null and is still passed to both
        // requests.
        String companyId = getArguments() == null ? null : getArguments().getString(COMPANY_ID);
        // Final so the detail callback can swap the fixed title for the company name.
        final TitleBar titleBar = (TitleBar) view.findViewById(R.id.title_bar);
        titleBar.setTitleName("公司详情");
        tvHeader = (TextView) view.findViewById(R.id.tv_header);
        tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        tvEmpty.setText("暂无在招职位");
        ListView lvList = (ListView) view.findViewById(R.id.lv_list);
        adapter = new JobListAdapter(getActivity());
        lvList.setAdapter(adapter);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header or footer is added to this list, so position maps straight to an
                // adapter item.
                startActivity(ContainerActivity.getIntent(getActivity(), JobDetailFragment.class)
                        .putExtra(JobDetailFragment.JOB, adapter.getItem(position).getId()));
            }
        });
        ApiManager.getInstance().requestWrapped(BasePresenter.jobApi.getCompanyDetail(companyId), new ApiSubscriber<CompanyDetail>() {
            @Override
            public void onNextDo(CompanyDetail detail) {
                // A null detail leaves the screen as it was first set up: the fixed title, and the
                // header untouched.
                if (getView() == null || detail == null) {
                    return;
                }
                titleBar.setTitleName(detail.getName());
                tvHeader.setVisibility(View.VISIBLE);
                tvHeader.setText(detail.getDescr());
            }
        });
        // Only page 1 with size 20 is ever requested; no later page is fetched on this screen.
        ApiManager.getInstance().requestWrapped(BasePresenter.jobApi.getPublishJobs(companyId, 1, 20), new ApiSubscriber<List<Job>>() {
            @Override
            public void onNextDo(List<Job> jobs) {
                if (getView() == null) {
                    return;
                }
                adapter.setList(jobs);
                // The empty text is decided only after the reply, from the adapter's count once
                // setList has run.
                tvEmpty.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }
}
