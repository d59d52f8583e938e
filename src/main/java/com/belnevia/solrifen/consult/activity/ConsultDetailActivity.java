/*
 * Shows an article page in a WebView and connects taps inside the page back to native code.
 * onCreate inflates the layout, starts the wave progress and runs getView and initData.
 * initWebview enables JavaScript and registers JsBridge under two names. When a page finishes,
 * injected scripts send image taps to the photo viewer and link taps through the URL router with a
 * tracking event. The lifecycle methods pause and resume the WebView, the orientation listener and
 * the video player. EventBus subscribers and click handlers share the item, report scores, show
 * reward toasts and show ban-word warnings.
 */
package com.belnevia.solrifen.consult.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.module.basis.ui.activity.BaseActivity;
import com.module.basis.util.string.StringUtil;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.widget.gallery.PhotoActivity;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ClickInfoLinkEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshResource;
import com.belnevia.solrifen.consult.video.JZCustomVideoPlayer;
import com.belnevia.solrifen.plus.utils.ShareUtils;
import com.belnevia.solrifen.user.bean.PublishResult;
import com.belnevia.solrifen.user.bean.ShareConsultEvent;
import com.belnevia.solrifen.user.bean.event.BanWordEvent;
import com.belnevia.solrifen.user.bean.event.ShareOutSuccessEvent;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiManager;
import unnamed.GoldRewardToast;
import unnamed.ToastUtil;
import unnamed.UrlRouter;

/**
 * 资讯详情
 */
public class ConsultDetailActivity extends ConsultDetailBaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_detail);
        // The layout is inflated before initWaveProgress, getView and initData, so anything they
        // look up in it already exists.
        initWaveProgress();
        getView();
        initData();
    }

    @Override
    protected void initWebview() {
        webView.setHorizontalScrollBarEnabled(false);

        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(false);
        // JavaScript must be on, because both injected click scripts and both bridge names run as
        // page script.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(false);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        settings.setPluginState(WebSettings.PluginState.ON);

        // setMixedContentMode exists only from API 21. Compatibility mode lets a secure page still
        // load some plain-HTTP subresources, such as images.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setVerticalScrollBarEnabled(true);
        //  js 与 java 交互
        webView.addJavascriptInterface(new JsBridge(), "imagelistner");
        // The injected scripts call window.imagelistner for images and window.jsAndroid for links,
        // so each name needs its own registered bridge. Renaming either one breaks the matching
        // script.
        webView.addJavascriptInterface(new JsBridge(), "jsAndroid");

        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Measuring with UNSPECIFIED specs of size 0 lets the WebView report its natural
                // size once the content has loaded.
                int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                webView.measure(w, h);

                // The handlers are attached only after load, when the img and a elements exist.
                // Elements the page adds later get no handler.
                addImageClickListner(webView);
                addUrlClickListener(webView);
                // This closes the wave progress opened in onCreate, so it disappears only when a
                // page finishes loading.
                closeWaveProgress();
            }

        };
        webView.setWebViewClient(webViewClient);
    }

    // js 通信接口
    class JsBridge {

        private JsBridge() {
        }

        @JavascriptInterface
        public void openImage(String img) {
            // A null or empty src is ignored. Otherwise the album opens on the foreground activity
            // with this single image at index 0.
            if (StringUtil.isNotEmpty(img)) {
                PhotoActivity.openPhotoAlbum(BaseActivity.getForegroundActivity(), new String[]{img}, null, 0);
            }
        }

        @JavascriptInterface
        public void onNextPage(String href) { //href为当前a标签的href属性
            // href is the original link that the injected script saved in a.value. Tracking runs
            // only when freshItem and its reference are both loaded, and it records the reference
            // title together with that href.
            UrlRouter.jumpByUrl(ConsultDetailActivity.this, href);
            if (freshItem != null) {
                FreshResource freshResource = freshItem.reference;
                if (freshResource != null) {
                    ShenCeHelper.track(ShenCeEvent.CKICK_INFO_LINK.getActionName(), new ClickInfoLinkEventProperty(freshResource.title, href).toJsonObject());
                }
            }
        }

    }

    // 注入js函数监听
    private void addImageClickListner(WebView contentWebView) {
        // Each img element gets an onclick that passes its src to the bridge registered as
        // imagelistner. The typeof check skips the loop if no collection is returned.
        contentWebView.loadUrl("javascript:(function(){ " +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "if  (typeof(objs) == \"object\") {" +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "    objs[i].onclick=function()     " +
                "{          " +
                "window.imagelistner.openImage(this.src);      " +
                "}  " +
                "} }" +
                "})()");
    }

    private void addUrlClickListener(WebView contentWebView) {
        // This defines a global next(). For each anchor it copies href into a.value and then sets
        // href to javascript:void(0), so the WebView no longer follows the link and every tap goes
        // to onNextPage instead.
        contentWebView.loadUrl("javascript: function next(){" +
                "var href=document.getElementsByTagName(\"a\");" +
                "for(var i=0;i<href.length;i++){" +
                "var a=document.getElementsByTagName(\"a\")[i];" +
                "a.onclick=function(){" +
                "window.jsAndroid.onNextPage(this.value);" +
                "};" +
                "a.value=a.href;" +
                "a.href=\"javascript:void(0)\";" +
                "}" +
                "}");
        // The first load only defines next(); this second load runs it.
        contentWebView.loadUrl("javascript:next()");
    }

    @Override
    protected void loadUrl() {
        // A null or empty url loads nothing, and the page stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // isOnPause becomes true in onPause only when a WebView existed, so webView.onResume runs
        // only after a matching webView.onPause.
        if (isOnPause) {
            if (webView != null) {
                webView.onResume();
            }
            isOnPause = false;
        }
        // If the device cannot detect orientation, the listener stays disabled.
        if (orientationEventListener != null && orientationEventListener.canDetectOrientation()) {
            orientationEventListener.enable();
        }
        JZVideoPlayer.setMediaInterface(new JZMediaSystem());
    }

    @Override
    public void onPause() {
        super.onPause();
        if (orientationEventListener != null && orientationEventListener.canDetectOrientation()) {
            orientationEventListener.disable();
        }
        // Leaving the screen releases any video that has not finished. A video in the
        // auto-complete state is kept here and released in onDestroy instead.
        if (JZVideoPlayerManager.getCurrentJzvd() != null && JZVideoPlayerManager.getCurrentJzvd().currentState != JZCustomVideoPlayer.CURRENT_STATE_AUTO_COMPLETE) {
            JZCustomVideoPlayer.releaseAllVideos();
        }

        if (webView != null) {
            webView.onPause();
            isOnPause = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.stopLoading();
        }

        if (JZVideoPlayerManager.getCurrentJzvd() != null && JZVideoPlayerManager.getCurrentJzvd().currentState == JZCustomVideoPlayer.CURRENT_STATE_AUTO_COMPLETE) {
            JZCustomVideoPlayer.releaseAllVideos();
        }
        isCanShare = true;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareEvent(ShareConsultEvent event) {
        if (freshItem != null) {
            ShareUtils.shareFresh(this, freshItem, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentSucess(PublishResult event) {
        // A score of 0 means there is no reward, so no toast is shown.
        if (event != null && event.getScore() != 0) {
            GoldRewardToast.showGoldReward(this, event.getScore(), UIUtils.getString(R.string.publish_comment_gold));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareSucess(ShareOutSuccessEvent event) {
        // Every subscribed screen receives this event, so only the activity that started the share
        // reports the score. Without this check, each open detail screen would report it.
        if (event.getActivity() == this) {
            ApiManager.getInstance().reportScore(this, "SHARE", true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBanWord(BanWordEvent event) {
        if (event != null) {
            alertWarn(event.getErrMsg());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request code 1 or 2 shows the share toast. Other codes, and
        // results that are not OK, are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                case 2:
                    ToastUtil.showToast(this, "分享成功");
                    break;
            }
        }
    }

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.wechat_circle) {
            shareCallback(Wechat.NAME);
        } else if (view.getId() == R.id.qzone_room) {
            shareCallback(QZone.NAME);
        } else if (view.getId() == R.id.consult_video_back) {
            // In fullscreen, the back icon first leaves fullscreen; otherwise it closes the
            // screen.
            if (jzVideoPlayerStandard != null && jzVideoPlayerStandard.currentScreen == JZCustomVideoPlayer.SCREEN_WINDOW_FULLSCREEN) {
                JZVideoPlayer.backPress();
            } else {
                finish();
            }
        }
    }

    private void shareCallback(String name) {
        if (freshItem != null) {
            // A score is reported only on completion. Errors and cancels do nothing, and nothing
            // happens until freshItem is loaded.
            ShareUtils.shareToPlatform(this, name, freshItem, new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    ApiManager.getInstance().reportScore(ConsultDetailActivity.this, "SHARE", true);
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {

                }

                @Override
                public void onCancel(Platform platform, int i) {

                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // When the player consumes the back press, for example to leave fullscreen, the activity
        // stays open.
        if (JZCustomVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
