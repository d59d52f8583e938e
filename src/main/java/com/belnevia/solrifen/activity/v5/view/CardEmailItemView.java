/*
 * List item model that shows one mail item's title and opens that mail when tapped. openMail uses
 * the app URL stored in the item's ExtraData if one is set. Otherwise, and only for items whose
 * check flag is set, it fetches an auto-login URL from the mail service, stores it back into
 * ExtraData and launches it. Guice injects the mail service in the constructor, and
 * CardEmailItemView_ assigns emailName and launcher.
 */
package com.belnevia.solrifen.activity.v5.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.google.inject.Inject;
import com.belnevia.scc.api.open.mail.OEmailService;
import com.belnevia.scc.api.open.mail.TMailItem;
import com.belnevia.sdk.model.guice.GuiceLoader;
import com.belnevia.solrifen.bean.launcher.LauncherHandler;

import github.chenupt.multiplemodel.BaseItemModel;

import java.util.HashMap;
import java.util.Map;

import unnamed.Analytics;
import unnamed.ExtraData;
import unnamed.LoadingDialogHelper;
import com.belnevia.msc.core.client.Callback;

public class CardEmailItemView
    extends BaseItemModel<TMailItem>
{

    @Inject
    private OEmailService.AsyncIface emailService;
    TextView emailName;
    LauncherHandler launcher;

    public CardEmailItemView(Context context) {
        super(context);
        GuiceLoader.inject(this);
    }

    @Override
    public void bindView() {
        // Needs emailName bound and a model set before it is called.
        emailName.setText(model.getContent().getMailTitle());
    }

    void openMail() {

        // The model's extra data must be an ExtraData instance for this cast.
        final ExtraData extraData = (ExtraData) model.getExtraData();
        if (!TextUtils.isEmpty(extraData.getAndriodUrl())) {
            Map<String, String> params = new HashMap<String, String>();
            // 安装地址
            params.put("h5", extraData.getAndriodInstallUrl());
            launcher.start(getContext(), extraData.getAndriodUrl(), params);
            Analytics.onEvent(getContext(), "mail");
        } else {
            Log.v("Email", "mail model state = " + model.isCheck());
            // When no URL is stored and the check flag is false, the tap does nothing.
            if (model.isCheck()) {
                LoadingDialogHelper.show(getContext());
                emailService.getAutoLoginUrl(new Callback<String>() {
                    @Override
                    public void onComplete(String url) {
                        // Storing the fetched URL means the next tap takes the first branch and
                        // skips the network request.
                        extraData.setAndriodUrl(url);
                        Map<String, String> params = new HashMap<String, String>();
                        // 安装地址
                        params.put("h5", extraData.getAndriodInstallUrl());
                        launcher.start(getContext(), url, params);
                        Analytics.onEvent(getContext(), "mail");
                        // The loading dialog shown before the request is dismissed in both the
                        // success and the error callback.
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
    }

}
