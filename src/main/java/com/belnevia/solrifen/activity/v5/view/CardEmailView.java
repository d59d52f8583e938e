package com.belnevia.solrifen.activity.v5.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.inject.Inject;
import com.belnevia.njxzxy.R;
import com.belnevia.scc.api.open.mail.OEmailService;
import com.belnevia.scc.api.open.mail.TMailHomePage;
import com.belnevia.sdk.model.guice.GuiceLoader;
import com.belnevia.solrifen.activity.v5.AuthActivity;
import com.belnevia.solrifen.activity.v5.AuthActivity_;
import com.belnevia.solrifen.bean.launcher.LauncherHandler;

import github.chenupt.multiplemodel.BaseItemModel;

import java.util.HashMap;
import java.util.Map;

import unnamed.ApiException;
import unnamed.Analytics;
import android.support.v4.content.LocalBroadcastManager;
import unnamed.CacheManager;
import unnamed.ExtraContent;
import unnamed.ExtraData;
import unnamed.ModelItem;
import unnamed.NewsConverter;
import unnamed.NewsListAdapter;
import unnamed.LoadingDialogHelper;
import com.belnevia.msc.core.client.Callback;

/**
 * Mail card with a list, a loading bar, an empty text and an open button. The empty text also
 * works as a state marker that onContentClick() reads.
 */
public class CardEmailView
    extends BaseItemModel<TMailHomePage>
{

    NewsConverter listBuilder;
    @Inject
    private OEmailService.AsyncIface emailService;
    TextView openButton;
    TextView emptyContent;
    ProgressBar progress;
    ViewGroup emptyView;
    ListView emailList;
    NewsListAdapter adapter;
    String loginHint;
    String noEmailText;
    LauncherHandler launcher;

    /**
     * Any ACTION_AUTH_MAIL broadcast rebinds the card, so a finished mail login reloads the list.
     */
    private BroadcastReceiver authReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            bindView();
        }
    };

    public CardEmailView(Context context) {
        super(context);
        GuiceLoader.inject(this);
    }

    /**
     * Called from bindViews. emailList, emptyView and listBuilder must already be set.
     */
    void setupList() {
        emailList.setEmptyView(emptyView);
        adapter = new NewsListAdapter(getContext(), listBuilder.getEmailItems());
        emailList.setAdapter(adapter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.belnevia.intent.ACTION_AUTH_MAIL");
        // The receiver is registered only while the card is attached and is removed on detach.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(authReceiver, filter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(authReceiver);
    }

    @Override
    public void bindView() {

        // Cached content is drawn first so the list is filled while the request runs.
        if (model.getContent() != null) {
            showPage(model.getContent());
        }

        // An empty tag means no successful server load yet. After one, the tag is "true" and later
        // binds skip the request.
        if (TextUtils.isEmpty(model.getTag())) {
            progress.setVisibility(View.VISIBLE);
            emptyContent.setVisibility(View.GONE);
            emailService.getHomePage(2, new Callback<TMailHomePage>() {
                @Override
                public void onComplete(TMailHomePage page) {
                    showPage(page);
                    model.setTag("true");
                    model.setContent(page);
                    CacheManager.getInstance().put(page);
                    emptyContent.setVisibility(View.VISIBLE);
                    progress.setVisibility(View.GONE);

                    // A negative group id means there is no group header to update.
                    if (model.getGroupId() >= 0) {
                        ModelItem groupModel =
                            (ModelItem) getModelList().get(model.getGroupId());
                        if (groupModel != null && groupModel.getContent() instanceof ExtraContent) {
                            // The header extra shows the unread count, for example 3 gives " (3)
                            // ". A null page or null count clears it.
                            String extra = (page != null && page.getUnreadCount() != null
                                ? " (" + page.getUnreadCount() + ") " : "");
                            ((ExtraContent) groupModel.getContent()).extra = extra;
                            notifyDataSetChanged();
                        }
                    }

                }

                @Override
                public void onError(Exception e) {
                    emptyContent.setVisibility(View.VISIBLE);
                    progress.setVisibility(View.GONE);
                    // 未登陆
                    if (e instanceof ApiException && ((ApiException) e).getCode() == 6001) {
                        // This hint text is what makes a later tap on emptyContent open the mail
                        // login screen.
                        emptyContent.setText(loginHint);
                    } else {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            emptyContent.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
        }

        // This text is set on every bind. A login hint set by onError survives only if that
        // callback runs after this line.
        emptyContent.setText(R.string.tab_new_main_hot_no_email);
        // 设置打开按钮
        ExtraData extraData = (ExtraData) model.getExtraData();
        if (extraData != null && !TextUtils.isEmpty(extraData.getUrlName())) {
            openButton.setText(extraData.getUrlName());
        } else {
            openButton.setText(R.string.tab_new_main_hot_mail_open);
        }
    }

    private void showPage(TMailHomePage page) {
        ExtraData extraData = (ExtraData) model.getExtraData();
        // adapter is created in setupList, so showPage must not run before bindViews.
        adapter.setList(listBuilder.convertEmails(page, extraData));
        adapter.notifyDataSetChanged();
    }

    /**
     * The action depends on the shown text. The login hint opens auth, the no-email text opens
     * mail, and any other text reloads.
     */
    void onContentClick() {
        if (loginHint.equals(emptyContent.getText().toString())) {
            AuthActivity_.createIntentBuilder(getContext()).setType(AuthActivity.AuthMode.EMAIL).start();
        } else {
            if (noEmailText.equals(emptyContent.getText().toString())) {

                final ExtraData extraData = (ExtraData) model.getExtraData();
                if (!TextUtils.isEmpty(extraData.getAndriodUrl())) {
                    Map<String, String> params = new HashMap<String, String>();
                    // 安装地址
                    params.put("h5", extraData.getAndriodInstallUrl());
                    launcher.start(getContext(), extraData.getAndriodUrl(), params);
                    Analytics.onEvent(getContext(), "mail");
                } else {
                    // Auto-login is attempted only when the loaded home page allows it. With no
                    // content loaded, the tap does nothing.
                    if (model.getContent() != null && model.getContent().isCanAutoLogin()) {
                        LoadingDialogHelper.show(getContext());
                        emailService.getAutoLoginUrl(new Callback<String>() {
                            @Override
                            public void onComplete(String url) {
                                // Storing the URL lets the next tap launch directly.
                                extraData.setAndriodUrl(url);
                                Map<String, String> params = new HashMap<String, String>();
                                // 安装地址
                                params.put("h5", extraData.getAndriodInstallUrl());
                                launcher.start(getContext(), url, params);
                                Analytics.onEvent(getContext(), "mail");
                                LoadingDialogHelper.dismiss();
                            }

                            @Override
                            public void onError(Exception e) {
                                e.printStackTrace();
                                LoadingDialogHelper.dismiss();
                            }
                        });
                    }
                }
            } else {
                bindView();
            }
        }
    }

    /**
     * The open button behaves exactly like a tap on the empty text.
     */
    void onOpenClick() {
        onContentClick();
    }

}
