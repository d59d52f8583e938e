package com.belnevia.solrifen.campus.holder.cordova;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.belnevia.solrifen.widget.FootLoadView;
import com.belnevia.solrifen.widget.HeadRefreshView;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.PluginEntry;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.PluginResult;
import org.apache.cordova.config.PageProgressLisenter;
import org.apache.cordova.engine.SystemWebView;

/**
 * An H5 page of the app: a Cordova web view (with the app's plugins when the page may use them)
 * inside a pull-to-refresh layout. A pull down reloads the page, or, once the page has taken the
 * gesture with togglePullRefresh, is reported to the page; likewise a pull up once the page has
 * turned it on with togglePullUp. The host puts it into a container of its layout and forwards
 * its life cycle and activity results.
 */
public class CordovaHolder {

    private final boolean mNeedPullMode;
    private final CordovaInterfaceImpl mCordovaInterface;
    private final SystemWebView mSystemWebView;
    private final CordovaWebViewImpl mCordovaWebView;
    private final TwinklingRefreshLayout mRefreshLayout;

    private PageProgressLisenter mPageProgressLisenter;
    private CallbackContext mPullRefreshCallback;
    private CallbackContext mPullUpCallback;

    public CordovaHolder(Activity activity, boolean needPullMode, boolean hasCordovaPermission) {
        mNeedPullMode = needPullMode;
        mCordovaInterface = new CordovaInterfaceImpl(activity);
        mSystemWebView = new SystemWebView(activity);
        mCordovaWebView = new CordovaWebViewImpl(mSystemWebView, mCordovaInterface);
        mCordovaWebView.setCordovaHolder(this);
        if (hasCordovaPermission) {
            // The plugins a page can call, by service name, are those config.xml names.
            ConfigXmlParser parser = new ConfigXmlParser();
            parser.parse(activity);
            for (PluginEntry entry : parser.getPluginEntries()) {
                mCordovaWebView.getPluginManager().addService(entry.service, entry.pluginClass);
            }
        }
        mSystemWebView.setPageProgressLisenter(new PageProgressLisenter() {
            @Override
            public void startLoading(WebView webView) {
                if (mPageProgressLisenter != null) {
                    mPageProgressLisenter.startLoading(webView);
                }
            }

            @Override
            public void progress(int progress) {
                if (mPageProgressLisenter != null) {
                    mPageProgressLisenter.progress(progress);
                }
            }

            @Override
            public void endLoading() {
                // A reload started by a pull ends with the page load.
                if (mPullRefreshCallback == null && mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.finishRefreshing();
                }
                if (mPageProgressLisenter != null) {
                    mPageProgressLisenter.endLoading();
                }
            }

            @Override
            public void setJavascriptMonitor(WebView webView) {
                if (mPageProgressLisenter != null) {
                    mPageProgressLisenter.setJavascriptMonitor(webView);
                }
            }
        });

        mRefreshLayout = new TwinklingRefreshLayout(activity);
        mRefreshLayout.setHeaderView(new HeadRefreshView(activity));
        mRefreshLayout.setBottomView(new FootLoadView(activity));
        mRefreshLayout.setEnableRefresh(needPullMode);
        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.setEnableOverScroll(false);
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                if (mPullRefreshCallback != null) {
                    PluginResult result = new PluginResult(PluginResult.Status.OK);
                    result.setKeepCallback(true);
                    mPullRefreshCallback.sendPluginResult(result);
                } else {
                    mSystemWebView.reload();
                }
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                if (mPullUpCallback != null) {
                    PluginResult result = new PluginResult(PluginResult.Status.OK);
                    result.setKeepCallback(true);
                    mPullUpCallback.sendPluginResult(result);
                } else {
                    refreshLayout.finishLoadmore();
                }
            }
        });
        mRefreshLayout.addView(mSystemWebView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Puts the page into the container, filling it.
     */
    public void setContainer(ViewGroup container) {
        if (mRefreshLayout.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRefreshLayout.getParent()).removeView(mRefreshLayout);
        }
        container.addView(mRefreshLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The page's web view (a SystemWebView).
     */
    public View getWebView() {
        return mSystemWebView;
    }

    public void loadUrl(String url) {
        mCordovaWebView.loadUrl(url);
    }

    public void setPageProgressLisenter(PageProgressLisenter pageProgressLisenter) {
        mPageProgressLisenter = pageProgressLisenter;
    }

    /**
     * The page takes (status true) or gives back the pull-down gesture; while it has it, each
     * pull is reported through the callback and the page ends it with finishPullRefresh.
     */
    public void togglePullRefresh(boolean status, CallbackContext callbackContext) {
        mPullRefreshCallback = status ? callbackContext : null;
        mRefreshLayout.setEnableRefresh(status || mNeedPullMode);
    }

    public void finishPullRefresh() {
        mRefreshLayout.finishRefreshing();
    }

    public void startPullRefresh() {
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.startRefresh();
    }

    /**
     * The page turns pulling up to load more on or off; each pull up is reported through the
     * callback and the page ends it with finishPullUp.
     */
    public void togglePullUp(boolean status, CallbackContext callbackContext) {
        mPullUpCallback = status ? callbackContext : null;
        mRefreshLayout.setEnableLoadmore(status);
    }

    public void finishPullUp() {
        mRefreshLayout.finishLoadmore();
    }

    public void onResume() {
        mCordovaWebView.handleResume(true);
    }

    public void onPause() {
        mCordovaWebView.handlePause(true);
    }

    public void onDestroy() {
        mCordovaWebView.handleDestroy();
    }

    /**
     * True when a plugin was waiting for this result.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return mCordovaInterface.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * True when the permission request was a plugin's.
     */
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        return mCordovaInterface.onRequestPermissionResult(requestCode, permissions, grantResults);
    }
}
