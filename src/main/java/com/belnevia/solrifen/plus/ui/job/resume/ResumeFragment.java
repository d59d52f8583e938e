/*
 * Loads the résumé with one request: the whole résumé, or a single section when a section id is
 * given. The reply shows completeness as a percentage in the header and the entries as plain text
 * rows. The list's adapter is created only in the callback, so the list stays blank until the
 * reply arrives. The empty text shows when the reply has no entries.
 */
package com.belnevia.solrifen.plus.ui.job.resume;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.api.JobApi;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.ResumeAll;
import com.belnevia.solrifen.plus.widget.TitleBar;

import java.util.ArrayList;

import unnamed.ApiManager;
import unnamed.ApiSubscriber;
import unnamed.BasePresenter;

/**
 * The user's résumé (argument "sectionId", the whole résumé when absent): how complete it is and
 * its entries. The opener refreshes the résumé progress when this screen closes.
 */
public class ResumeFragment extends MvpFragment {

    public static final String SECTION_ID = "sectionId";

    @Override
    public void inject() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_resume;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing argument or key gives null, and the request then uses JobApi.ALL.
        String sectionId = getArguments() == null ? null : getArguments().getString(SECTION_ID);
        TitleBar titleBar = (TitleBar) view.findViewById(R.id.title_bar);
        titleBar.setTitleName("我的简历");
        // Final locals are enough, since only the callback below uses these views.
        final TextView tvHeader = (TextView) view.findViewById(R.id.tv_header);
        final TextView tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        tvEmpty.setText("简历还是空的");
        final ListView lvList = (ListView) view.findViewById(R.id.lv_list);
        ApiManager.getInstance().requestWrapped(BasePresenter.jobApi.getResume(sectionId == null ? JobApi.ALL : sectionId),
                new ApiSubscriber<ResumeAll>() {
                    @Override
                    public void onNextDo(ResumeAll resume) {
                        if (getView() == null || resume == null) {
                            return;
                        }
                        tvHeader.setVisibility(View.VISIBLE);
                        // For example, a résumé point of 60 gives the header "简历完整度 60%".
                        tvHeader.setText("简历完整度 " + resume.getResumePoint() + "%");
                        // Copies the entries into a new ArrayList, treating null as empty, so the
                        // adapter works on its own list rather than the model's.
                        ArrayList<String> items = resume.getItems() == null ? new ArrayList<String>() : new ArrayList<>(resume.getItems());
                        lvList.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, items));
                        // The empty text follows the copied list, so a null list of entries also
                        // shows it.
                        tvEmpty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }
}
