/*
 * Shows one of two job lists in a single adapter, chosen by showFavorite: delivery records by
 * default, or the favourite jobs. The title-bar action flips the flag and calls load. load
 * relabels the title, the action and the empty text, then requests the first 100 entries of the
 * chosen list. Replies for the list no longer shown are dropped. A tap opens the job detail. A
 * long press removes a favourite, in favourite mode only, and updates the list in place without
 * reloading.
 */
package com.belnevia.solrifen.plus.ui.job.record;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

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
 * "My work": the jobs the résumé was sent to, or (switched in the title bar) the favourite jobs;
 * a long press on a favourite removes it.
 */
public class RecordFragment extends MvpFragment {

    private TitleBar titleBar;
    private TextView tvEmpty;
    private JobListAdapter adapter;
    /**
     * false means delivery records. The title-bar action toggles it, and both load and the
     * long-press listener read it.
     */
    private boolean showFavorite;

    @Override
    public void inject() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_record;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleBar = (TitleBar) view.findViewById(R.id.title_bar);
        titleBar.setRightActionShow(true);
        titleBar.setRightActionClickListener(new TitleBar.RightActionClickListener() {
            @Override
            public void onClick(View backView) {
                // The flag is flipped before load, so the labels and the request always match the
                // new mode.
                showFavorite = !showFavorite;
                load();
            }
        });
        tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        ListView lvList = (ListView) view.findViewById(R.id.lv_list);
        adapter = new JobListAdapter(getActivity());
        lvList.setAdapter(adapter);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(ContainerActivity.getIntent(getActivity(), JobDetailFragment.class)
                        .putExtra(JobDetailFragment.JOB, adapter.getItem(position).getId()));
            }
        });
        lvList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // In delivery mode this returns false, so the long press is not consumed and
                // nothing is deleted.
                if (!showFavorite) {
                    return false;
                }
                deleteFavorite(adapter.getItem(position));
                return true;
            }
        });
        load();
    }

    private void load() {
        titleBar.setTitleName(showFavorite ? "收藏的职位" : "投递记录");
        titleBar.setRightActionName(showFavorite ? "投递记录" : "收藏");
        tvEmpty.setText(showFavorite ? "还没有收藏职位" : "还没有投递记录");
        // Captures the mode at request time. For example, switching to the favourites and back
        // before the favourites reply arrives gives that reply favorite == true while showFavorite
        // is false, so onNextDo ignores it.
        final boolean favorite = showFavorite;
        ApiSubscriber<List<Job>> subscriber = new ApiSubscriber<List<Job>>() {
            @Override
            public void onNextDo(List<Job> jobs) {
                if (getView() == null || favorite != showFavorite) {
                    return;
                }
                adapter.setList(jobs);
                tvEmpty.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            }
        };
        if (showFavorite) {
            // Both lists ask only for page 1 with 100 entries; no further page is requested.
            ApiManager.getInstance().requestWrapped(BasePresenter.jobApi.getJobFavorite(1, 100), subscriber);
        } else {
            ApiManager.getInstance().requestWrapped(BasePresenter.jobApi.getJobDeliver(1, 100), subscriber);
        }
    }

    private void deleteFavorite(final Job job) {
        ApiManager.getInstance().requestWrapped(BasePresenter.jobApi.deleteFavorite(job.getId()), new ApiSubscriber<Object>() {
            @Override
            public void onNextDo(Object o) {
                if (getView() == null) {
                    return;
                }
                // Removes the first entry equal to job from the adapter's own list and redraws,
                // instead of reloading from the server.
                adapter.getList().remove(job);
                adapter.notifyDataSetChanged();
                tvEmpty.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }
}
