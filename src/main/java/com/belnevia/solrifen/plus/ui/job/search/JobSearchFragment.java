/*
 * Runs a paged job search that combines the typed keyword with filter ids from the arguments.
 * search(page) builds the query and numbers each request; only the newest request's reply is
 * applied. A page-1 reply replaces the list, later pages are appended, and pageNum records the
 * last page applied. A "load more" footer appears after a full reply of 20 jobs and requests
 * pageNum + 1. The keyboard's search action starts again from page 1.
 */
package com.belnevia.solrifen.plus.ui.job.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpFragment;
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
 * Job search by key word within the filters the opener passed (arguments "keyword", "city_ids",
 * "industry_ids", "category_ids", "job_type", with "*_names" for display), 20 per page.
 */
public class JobSearchFragment extends MvpFragment {

    /**
     * Sent as pageSize, and also used to judge whether another page may exist.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Never null after onViewCreated: with no arguments it is an empty Bundle, whose getString
     * calls return null.
     */
    private Bundle args;
    private EditText etSearch;
    private TextView tvHeader;
    private TextView tvEmpty;
    private TextView tvMore;
    private JobListAdapter adapter;
    /**
     * The last page whose reply was applied, not the last one requested; the footer asks for the
     * page after it.
     */
    private int pageNum = 1;
    /**
     * Incremented by every search call. A reply is applied only if its captured seq still equals
     * this. For example, if search(1) takes seq 1 and a load-more then takes seq 2, a late seq 1
     * reply is ignored.
     */
    private int requestSeq;

    @Override
    public void inject() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_job_search;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        args = getArguments() == null ? new Bundle() : getArguments();
        TitleBar titleBar = (TitleBar) view.findViewById(R.id.title_bar);
        titleBar.setTitleName("职位搜索");
        etSearch = (EditText) view.findViewById(R.id.et_search);
        tvHeader = (TextView) view.findViewById(R.id.tv_header);
        tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        tvEmpty.setText("没有找到相关职位");
        ListView lvList = (ListView) view.findViewById(R.id.lv_list);

        // For example, city "A", no industry and category "B" give "A | B". When every name is
        // empty, the header is left as the layout has it.
        String filters = joinNonEmpty(args.getString("city_names"), args.getString("industry_names"), args.getString("category_names"));
        if (!TextUtils.isEmpty(filters)) {
            tvHeader.setVisibility(View.VISIBLE);
            tvHeader.setText(filters);
        }
        etSearch.setText(args.getString("keyword"));

        // The footer is built in code and added before setAdapter, which older Android versions
        // require for footer views.
        tvMore = new TextView(getActivity());
        tvMore.setText("加载更多");
        tvMore.setGravity(Gravity.CENTER);
        tvMore.setPadding(0, 30, 0, 30);
        tvMore.setVisibility(View.GONE);
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(pageNum + 1);
            }
        });
        lvList.addFooterView(tvMore);
        adapter = new JobListAdapter(getActivity());
        lvList.setAdapter(adapter);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer also counts as a list row, at position getCount(); this check keeps
                // such a position away from getItem.
                if (position < adapter.getCount()) {
                    startActivity(ContainerActivity.getIntent(getActivity(), JobDetailFragment.class)
                            .putExtra(JobDetailFragment.JOB, adapter.getItem(position).getId()));
                }
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other editor actions return false, so the default handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard();
                    search(1);
                    return true;
                }
                return false;
            }
        });
        search(1);
    }

    /**
     * Skips null or empty parts and puts " | " only between the parts that remain, so the result
     * may be "".
     */
    private static String joinNonEmpty(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                if (builder.length() > 0) {
                    builder.append(" | ");
                }
                builder.append(part);
            }
        }
        return builder.toString();
    }

    private void search(final int page) {
        final int seq = ++requestSeq;
        JsonObject query = new JsonObject();
        query.addProperty("keyword", etSearch.getText().toString().trim());
        // A missing filter argument gives null, which Gson's addProperty stores as JSON null.
        query.addProperty("cityIds", args.getString("city_ids"));
        query.addProperty("industryIds", args.getString("industry_ids"));
        query.addProperty("categoryIds", args.getString("category_ids"));
        query.addProperty("type", args.getString("job_type"));
        query.addProperty("pageNum", page);
        query.addProperty("pageSize", PAGE_SIZE);
        ApiManager.getInstance().requestWrapped(BasePresenter.jobApi.getJobs(query), new ApiSubscriber<List<Job>>() {
            @Override
            public void onNextDo(List<Job> jobs) {
                if (getView() == null || seq != requestSeq) {
                    return;
                }
                // pageNum moves only when a reply is applied. After a failed load-more it stays
                // the same, so the next tap asks for the same page again.
                pageNum = page;
                if (page == 1) {
                    adapter.getList().clear();
                }
                if (jobs != null) {
                    adapter.getList().addAll(jobs);
                }
                adapter.notifyDataSetChanged();
                // A full page shows the footer: 20 jobs show it and 7 hide it. If the last page
                // holds exactly 20, the footer shows once more, and the next, empty reply hides
                // it.
                tvMore.setVisibility(jobs != null && jobs.size() >= PAGE_SIZE ? View.VISIBLE : View.GONE);
                tvEmpty.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }
}
