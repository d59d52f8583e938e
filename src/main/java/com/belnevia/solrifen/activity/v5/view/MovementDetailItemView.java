/*
 * Shows the full detail of a published activity. bindView fills the cover image, category, start
 * time, place, view count, the HTML body in a WebView, and the publishing department's name, date
 * and logo. initWebSettings configures the WebView and routes link taps to the launcher handler,
 * and openDepartment opens the department page for the shown activity. The WebView and launcher
 * handler must be set before initWebSettings runs, and bindView and openDepartment both
 * dereference the department.
 */
package com.belnevia.solrifen.activity.v5.view;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevia.msc.openapi.activity.TActivityPublish;
import com.belnevia.widget.views.FitImageView;
import com.belnevia.solrifen.activity.theme.FragmentInstaniateActivity_;
import com.belnevia.solrifen.bean.launcher.LauncherHandler;

import github.chenupt.multiplemodel.BaseItemModel;

import unnamed.DepartmentFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.ImageOptions;

public class MovementDetailItemView extends BaseItemModel<TActivityPublish> {

    FitImageView coverView;
    TextView titleView;
    TextView timeView;
    TextView addressView;
    TextView attentionView;
    WebView contentWebView;
    ImageView iconView;
    TextView nameView;
    TextView dateView;

    /**
     * Decides how URLs tapped inside the content WebView are handled; it is called from the
     * WebViewClient set up in initWebSettings.
     */
    LauncherHandler launcherHandler;

    public MovementDetailItemView(Context context) {
        super(context);
    }

    void initWebSettings() {
        WebSettings settings = contentWebView.getSettings();
        settings.setSupportZoom(false);
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setSupportMultipleWindows(true);
        settings.setAppCacheEnabled(true);
        // Wide viewport is off, so the page is laid out to the WebView's own width rather than to
        // a wider virtual viewport.
        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(false);
        settings.setDefaultTextEncodingName("utf-8");

        contentWebView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        contentWebView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning the handler's result lets it claim the URL: true stops the WebView
                // from loading it, and false lets the WebView load it itself.
                return launcherHandler.start(getContext(), url);
            }});
    }

    @Override
    public void bindView() {
        TActivityPublish info = model.getContent();

        // A missing photo gives an empty URL, which leaves the placeholder choice to the image
        // options.
        String url = info.getPhoto() != null ? info.getPhoto().getUrl() : "";
        ImageLoader.getInstance().displayImage(url, coverView, ImageOptions.movementImage);

        titleView.setText(info.getCategoryName());
        timeView.setText(info.getStartTime());
        addressView.setText(info.getHoldPlace());

        attentionView.setText(String.valueOf(info.getViewCnt()));

        // The body is loaded as HTML text with no base URL.
        contentWebView.loadDataWithBaseURL(null, info.getContent(), "text/html", "utf-8", null);

        nameView.setText(info.getDepartment().getDepartName());
        dateView.setText(info.getPublishTime());

        // Reuses url for the department logo, falling back to empty when no logo is set.
        url = (info.getDepartment().getLogoImg() != null) ? info.getDepartment().getLogoImg().getUrl() : "";
        ImageLoader.getInstance().displayImage(url, iconView, ImageOptions.departmentLogo);
    }

    void openDepartment() {
        TActivityPublish info = model.getContent();
        Bundle bundle = new Bundle();
        // The department id is passed under the "departId" key in the fragment arguments.
        bundle.putLong("departId", info.getDepartment().getId());
        FragmentInstaniateActivity_.intentBuilder(getContext()).fragmentName(
                DepartmentFragment.class.getName()).arguments(bundle).start();
    }
}
