/*
 * Shows the help-centre question list fetched through KF5SDKManager.getFaqList and opens a
 * question's detail page on tap. onViewCreated sets up the title bar, the RecyclerView with
 * FAQAdapter and the feedback link, then starts the fetch. The reply is parsed into items, which
 * is cleared and refilled before the adapter is notified. Taps read the question id from items at
 * the tapped position, so the click handler and the reply callback work on the same list.
 */
package com.belnevia.solrifen.plus.ui.kf5.faq;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.ui.kf5.KF5SDKManager;
import com.belnevia.solrifen.plus.ui.kf5.faq.adapter.FAQAdapter;
import com.belnevia.solrifen.plus.widget.TitleBar;
import com.belnevia.solrifen.user.feedback.FeedBackFragment;
import com.belnevia.solrifen.widget.recyclerview.MultiItemTypeAdapter;
import com.kf5.sdk.helpcenter.entity.HelpCenterItem;
import com.kf5.sdk.system.entity.Result;
import com.kf5.sdk.system.internet.HttpRequestCallBack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.UrlRouter;

/**
 * The help centre's questions; a tap opens the answer, and feedback can be written from here.
 */
public class FAQFragment extends MvpFragment {

    /**
     * Holds the questions from the latest successful reply and is empty until then, so a tap
     * before the reply finds no row.
     */
    private List<HelpCenterItem> items = new ArrayList<>();
    private FAQAdapter adapter;

    @Override
    public void inject() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_faq;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TitleBar titleBar = (TitleBar) view.findViewById(R.id.title_bar);
        titleBar.setTitleName("帮助与反馈");
        RecyclerView rvFaq = (RecyclerView) view.findViewById(R.id.rv_faq);
        adapter = new FAQAdapter(getActivity(), items);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // A position outside items, such as a stale one after a refill, is ignored instead
                // of throwing.
                if (position >= 0 && position < items.size()) {
                    // The numeric id is passed on as text.
                    UrlRouter.openFaqDetail(getActivity(), String.valueOf(items.get(position).getId()));
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        rvFaq.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvFaq.setAdapter(adapter);
        view.findViewById(R.id.faq_feed_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlRouter.openFeedBackByType(getActivity(), FeedBackFragment.COMPLETE_STATUS);
            }
        });

        KF5SDKManager.getFaqList(new HttpRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // The reply can arrive after the fragment has lost its view, and then nothing is
                // touched.
                if (getView() == null) {
                    return;
                }
                Result<HelpCenterItem[]> faqResult = Result.fromJson(result, HelpCenterItem[].class);
                // Clearing first means a reply replaces the list rather than adding to it. A reply
                // with 3 questions leaves exactly 3 in items, and null data leaves the list empty.
                items.clear();
                if (faqResult.getData() != null) {
                    items.addAll(Arrays.asList(faqResult.getData()));
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String result) {
                // A failure shows its message only while the view still exists.
                if (getView() != null) {
                    alertWarn(result);
                }
            }
        });
    }
}
