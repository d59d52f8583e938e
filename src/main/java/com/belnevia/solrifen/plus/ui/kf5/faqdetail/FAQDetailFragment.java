/*
 * Loads one help-centre question by the "id" argument through KF5SDKManager.getFaqDetail and shows
 * its title as text and its content as HTML in a WebView. The feedback link and the
 * customer-service row are wired before the request starts, so they work whether or not the answer
 * loads. The views come from the ButterKnife-bound fields, and the reply callbacks check the title
 * field before touching any of them.
 */
package com.belnevia.solrifen.plus.ui.kf5.faqdetail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.ui.kf5.KF5SDKManager;
import com.belnevia.solrifen.plus.widget.TitleBar;
import com.belnevia.solrifen.user.feedback.FeedBackFragment;
import com.kf5.sdk.helpcenter.entity.HelpCenterItem;
import com.kf5.sdk.system.entity.Result;
import com.kf5.sdk.system.internet.HttpRequestCallBack;

import unnamed.UrlRouter;

/**
 * One help-centre question and its answer (argument "id"), with links to feedback and to the
 * customer-service chat.
 */
public class FAQDetailFragment extends MvpFragment {

    public static final String ID = "id";

    @BindView(R.id.kf5_detail_title)
    TextView kf5DetailTitle;
    @BindView(R.id.kf5_detail_content)
    WebView kf5DetailContent;
    @BindView(R.id.faq_feed_back)
    TextView faqFeedBack;
    @BindView(R.id.linear_manual_customer_service)
    LinearLayout linearManualCustomerService;

    @Override
    public void inject() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_faq_detail;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no arguments the id is null, and it is passed to getFaqDetail as it is.
        String id = getArguments() == null ? null : getArguments().getString(ID);
        TitleBar titleBar = (TitleBar) view.findViewById(R.id.title_bar);
        titleBar.setTitleName("问题详情");
        faqFeedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlRouter.openFeedBackByType(getActivity(), FeedBackFragment.COMPLETE_STATUS);
            }
        });
        linearManualCustomerService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlRouter.openKf5Chat(getActivity());
            }
        });
        KF5SDKManager.getFaqDetail(id, new HttpRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // A null title field is taken to mean the views are not there, so the reply is
                // dropped.
                if (kf5DetailTitle == null) {
                    return;
                }
                // A reply whose data is null leaves the title and the page blank.
                HelpCenterItem item = Result.fromJson(result, HelpCenterItem.class).getData();
                if (item != null) {
                    kf5DetailTitle.setText(item.getTitle());
                    // A null base URL loads the HTML as plain data. Null content becomes an empty
                    // page instead of an error.
                    kf5DetailContent.loadDataWithBaseURL(null, item.getContent() == null ? "" : item.getContent(),
                            "text/html", "utf-8", null);
                }
            }

            @Override
            public void onFailure(String result) {
                if (kf5DetailTitle != null) {
                    alertWarn(result);
                }
            }
        });
    }
}
