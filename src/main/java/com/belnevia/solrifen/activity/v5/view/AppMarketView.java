/*
 * Market list item that fills its text views, icon and install button from an AppInfo model.
 * bindView copies name, icon, detail info and optional stat info into the views. The view fields,
 * appService and launcherHandler are all assigned in AppMarketView_ before binding or clicks.
 * updateInstallButton and openDetail are the install button and whole-item actions.
 */
package com.belnevia.solrifen.activity.v5.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.bean.launcher.LauncherHandler;
import com.belnevia.solrifen.bean.launcher.UriMatch;

import github.chenupt.multiplemodel.BaseItemModel;

import unnamed.AppStatInfo;
import unnamed.AppInfo;
import unnamed.FileSizeFormatter;
import unnamed.Analytics;
import unnamed.ImageOptions;
import unnamed.AppInstallService;
import unnamed.CountFormatter;
import unnamed.ImageUrlBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AppMarketView extends BaseItemModel<AppInfo>
{

    TextView appSize;
    TextView appIntroduce;
    TextView appVersion;
    TextView viewCountText;
    TextView installButton;
    ImageView appIcon;
    TextView appName;
    TextView appGoodCount;
    LauncherHandler launcherHandler;
    AppInstallService appService;

    public AppMarketView(Context context)
    {
        super(context);
    }

    @Override
    public void bindView()
    {
        AppInfo appinfo = model.getContent();
        ImageLoader.getInstance().displayImage(ImageUrlBuilder.getImageUrl(appinfo.getIcon().longValue()), appIcon, ImageOptions.APP_ICON);
        installButton.setText(appService.getActionText(appinfo));
        appName.setText(appinfo.getName());
        AppStatInfo appstatinfo = appinfo.getStatInfo();
        // Stat info is optional. Without it, the rating count is hidden and the view count is set
        // to an empty string.
        if(appstatinfo != null) {
            appGoodCount.setText(String.valueOf(appstatinfo.getRatingCount()));
            appGoodCount.setVisibility(VISIBLE);
        } else {
            appGoodCount.setVisibility(GONE);
        }
        // getDetailInfo is read with no null check here and in the next two lines, so every bound
        // AppInfo must carry detail info; the version line is the app_version string, one space,
        // then the version text.
        appVersion.setText((new StringBuilder()).append(getContext().getString(R.string.app_version)).append(" ").append(appinfo.getDetailInfo().getVersion()).toString());
        appSize.setText(FileSizeFormatter.format(appinfo.getDetailInfo().getSize().longValue()));
        appIntroduce.setText(appinfo.getDetailInfo().getDescription());
        if(appstatinfo != null)
            viewCountText.setText(CountFormatter.format(appstatinfo.getViewCount()));
        else
            viewCountText.setText("");
    }

    void updateInstallButton()
    {
        // The button text becomes whatever performAction returns for this app.
        installButton.setText(appService.performAction(getContext(), model.getContent()));
    }

    void openDetail()
    {
        // The detail is reached through a biz URI built from the kind app and the app id, and each
        // open also records a market_detail analytics event.
        launcherHandler.start(getContext(), UriMatch.getBizUri("app", model.getContent().getId().longValue()));
        Analytics.onEvent(getContext(), "market_detail");
    }
}
