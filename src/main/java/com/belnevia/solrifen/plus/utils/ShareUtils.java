/*
 * Turns feed items, custom resources and products into share content, then hands it to the
 * ShareSDK OnekeyShare panel, to in-app private messages or to group chats. buildFreshCustomRes
 * maps a FreshItem to a FreshCustomRes holding a title, first image, type code and H5 link, which
 * it takes from buildShareUrl or from a format template. shareFresh, shareMaker and shareTodayTao
 * pass that result to showShareDialog, which adds the private-message and circle entries. Then
 * showOneKeyShare wraps the callback, tracks channel clicks, hides third-party platforms in
 * standalone packages and shows the panel. showSendToUserDialog and showSendToTribeDialog show a
 * preview dialog and send through BaiChuanIMHelper. chatAboutMaker and chatAboutTodayTao share the
 * static sharedProductIds set, so each product's opening chat message goes out once per process
 * unless its send fails.
 */
package com.belnevia.solrifen.plus.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.module.basis.comm.ModuleCommImpl;
import com.module.basis.comm.publicclazz.LoginUserInfo;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.application.MyApplication;
import com.belnevia.solrifen.campus.config.PageHelper;
import com.belnevia.solrifen.campus.config.SolrifenConstants;
import com.belnevia.solrifen.campus.im.BaiChuanIMHelper;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ClickShareChannelEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshCustomRes;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.bean.TenantInfo;
import com.belnevia.solrifen.plus.model.MakerDetail;
import com.belnevia.solrifen.plus.model.TodayTao;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.ui.contact.contact.ContactFragment;
import com.belnevia.solrifen.user.activity.PublishConsultActivity;
import com.belnevia.solrifen.user.bean.event.ShareOutSuccessEvent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import unnamed.AppEnvironment;
import unnamed.DialogUtils;
import unnamed.Logger;
import com.bumptech.glide.Glide;
import unnamed.ToastUtil;

/**
 * 分享，用sharesdk
 */
public class ShareUtils {

    /**
     * Evaluated once, when the class is first loaded, so ModuleCommImpl must already answer
     * isPackageAlone by then; "1" or "0" is appended as the standAlone query parameter of every
     * share URL built here.
     */
    public static final String standAloneFlag = ModuleCommImpl.getInstance().isPackageAlone() ? "1" : "0";

    /**
     * Process-wide record of product ids (maker productId or today-tao wid) whose opening chat
     * message has been sent or is still in flight; entries are removed only when a send fails, so
     * it grows for the life of the process. The 10 is only an initial capacity.
     */
    public static HashSet<String> sharedProductIds = new HashSet<>(10);

    /**
     * 直接分享到指定平台
     *
     * @param listener 分享结果回调，可为空
     */
    public static void shareToPlatform(@NonNull Context context, @NonNull String platformName, @NonNull FreshItem freshItem, @Nullable PlatformActionListener listener) {
        // Built with forward set to true, so a referenced item gets type 1, or 5 for a consult
        // video, exactly as in a forwarding shareFresh.
        FreshCustomRes shareBean = buildFreshCustomRes(true, freshItem);

        OnekeyShare oks = new OnekeyShare();
        // Names the single platform to share to, so the platform grid is skipped; unlike
        // showOneKeyShare, this path posts no ShareOutSuccessEvent, tracks no channel and hides no
        // platforms.
        oks.setPlatform(platformName);
        // Forwards each result only when the caller gave a listener; with a null listener the
        // outcome of the share is simply dropped.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                if (listener != null) {
                    listener.onComplete(platform, i, hashMap);
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                if (listener != null) {
                    listener.onError(platform, i, throwable);
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {
                if (listener != null) {
                    listener.onCancel(platform, i);
                }
            }
        });

        oks.setTitle(shareBean.title);
        oks.setTitleUrl(shareBean.shareToThirdPartUrl);

        // Text is the referenced resource's summary, not the item's own content; an item without a
        // reference shares an empty string.
        oks.setText(freshItem.reference != null ? freshItem.reference.summary : "");
        oks.setUrl(shareBean.shareToThirdPartUrl);
        oks.setSiteUrl(shareBean.shareToThirdPartUrl);
        // Without an image URL the app icon copied into the external cache is used; if that copy
        // fails no image is set at all.
        if (!TextUtils.isEmpty(shareBean.img)) {
            oks.setImageUrl(shareBean.img);
        } else {
            File file = getAppIconFile(UIUtils.getContext());
            if (file != null) {
                oks.setImagePath(file.getAbsolutePath());
            }
        }

        oks.show(context);
    }

    /**
     * Three sources are tried in order: a referenced resource, a custom resource, then plain
     * photos. Type codes come out as 1 (5 for a consult video) when forwarding a reference, 0 (2
     * for a VIDEO resource) when not, and 0 for the other two sources. A small video overrides
     * every branch with type 3 at the end. Only the reference branch looks at forward.
     */
    public static FreshCustomRes buildFreshCustomRes(boolean forward, @NonNull FreshItem freshItem) {
        String h5Url = AppEnvironment.isDebugMode() ? "http://static.share-host.example/sharepage_new_test/index.html?#/freshSharePage" : "https://static.share-host.example/sharepage/index.html?#/freshSharePage";
        // The four %s slots are filled in order with freshId, tenantId, the Uri-encoded tenant
        // name and standAloneFlag. For example f1, t1 and "A B" give
        // "…freshSharePage?freshId=f1&tenantId=t1&tenantName=A%20B&standAlone=0&action=openFresh".
        h5Url += "?freshId=%s&tenantId=%s&tenantName=%s&standAlone=%s&action=openFresh";
        FreshCustomRes customRes = new FreshCustomRes();
        customRes.linkFreshId = freshItem.freshId;
        customRes.linkCircleId = freshItem.circleId;
        customRes.linkCircleName = freshItem.circleName;
        customRes.content = freshItem.content;
        customRes.isVideo = freshItem.isConsultVideo();
        if (freshItem.reference != null) {
            // Referenced items take their link from buildShareUrl instead of the template above,
            // so the reference must not be null here.
            customRes.shareToThirdPartUrl = buildShareUrl(freshItem);
            customRes.title = freshItem.reference.title;
            // Forwarding sets linkUrl to the resource's local or source URL and leaves fromName
            // unset; the non-forward branch sets fromName and leaves linkUrl unset.
            if (forward) {
                customRes.type = 1;
                customRes.linkUrl = freshItem.reference.getLocalUrlThenSrcUrl();
                // isVideo came from isConsultVideo, so type 5 applies only to consult videos,
                // while the non-forward branch checks resourceType instead.
                if (customRes.isVideo) {
                    customRes.type = 5;
                    customRes.isShowVideoIcon = true;
                }
            } else {
                customRes.type = 0;
                customRes.fromName = freshItem.getUser().getAliasThenName();
                if ("VIDEO".equals(freshItem.reference.resourceType)) {
                    customRes.type = 2;
                    customRes.isShowVideoIcon = true;
                }
            }
            // CONSULT resources take their picture from consultImg, all others from imgUrl. Only
            // the first entry of the comma-separated list is kept, so "a.jpg,b.jpg" gives "a.jpg";
            // an empty field leaves img null.
            if ("CONSULT".equals(freshItem.reference.resourceType)) {
                if (!TextUtils.isEmpty(freshItem.reference.consultImg)) {
                    customRes.img = freshItem.reference.consultImg.split(",")[0];
                }
            } else {
                if (!TextUtils.isEmpty(freshItem.reference.imgUrl)) {
                    customRes.img = freshItem.reference.imgUrl.split(",")[0];
                }
            }
        } else if (freshItem.customRes != null) {
            // The custom-resource branch builds the same freshSharePage link as plain photos and
            // ignores forward.
            customRes.shareToThirdPartUrl = String.format(Locale.CHINA, h5Url, freshItem.freshId, SystemManager.getInstance().getTenantId(), Uri.encode(SystemManager.getInstance().getTenantInfo().name), standAloneFlag);
            customRes.type = 0;
            customRes.fromName = freshItem.getUser().getAliasThenName();
            customRes.title = freshItem.customRes.title;
            if (!TextUtils.isEmpty(freshItem.customRes.img)) {
                customRes.img = freshItem.customRes.img.split(",")[0];
            }
        } else {
            customRes.shareToThirdPartUrl = String.format(Locale.CHINA, h5Url, freshItem.freshId, SystemManager.getInstance().getTenantId(), Uri.encode(SystemManager.getInstance().getTenantInfo().name), standAloneFlag);
            customRes.type = 0;
            customRes.fromName = freshItem.getUser().getAliasThenName();
            // Default title, replaced by the item's content at 190 when no image is found; content
            // may itself be empty.
            customRes.title = "照片";
            if (!TextUtils.isEmpty(freshItem.imgUrls)) {
                customRes.img = freshItem.imgUrls.split(",")[0];
                //gif处理
                if (customRes.img.endsWith(".gif")) {
                    // A GIF URL gets the suffix appended as is, so "x.gif" becomes
                    // "x.gif!gmiddle".
                    customRes.img = customRes.img + "!gmiddle";
                }
            }
            if (TextUtils.isEmpty(customRes.img)) {
                customRes.title = freshItem.content;
            }
        }

        // Checked after all three branches, so a small video overrides type and title even for
        // forwarded references, setting type 3 and the fixed video title.
        if (!TextUtils.isEmpty(freshItem.getSmallVideoUrl())) {
            customRes.type = 3;
            customRes.isShowVideoIcon = true;
            customRes.title = "视频";
        }
        return customRes;
    }

    /**
     * The forwarding case shares the resource's own title and summary and shows the circle entry.
     * Otherwise the title is fixed and includes the app name, the text is the user's content or a
     * placeholder when empty, and no circle entry appears. Both cases use shareToThirdPartUrl as
     * title link and page link.
     */
    public static void shareFresh(@NonNull Activity activity, @NonNull FreshItem freshItem, boolean forward) {
        FreshCustomRes customRes = buildFreshCustomRes(forward, freshItem);
        if (forward) {
            showShareDialog(activity, true, customRes,
                    customRes.title,
                    customRes.shareToThirdPartUrl,
                    freshItem.reference != null ? freshItem.reference.summary : "",
                    customRes.img,
                    customRes.shareToThirdPartUrl,
                    null);
        } else {
            showShareDialog(activity, false, customRes,
                    "来自" + SolrifenConstants.APP_NAME + "的新鲜事",
                    customRes.shareToThirdPartUrl,
                    TextUtils.isEmpty(customRes.content) ? "未写下心情" : customRes.content,
                    customRes.img,
                    customRes.shareToThirdPartUrl,
                    null);
        }
    }

    /**
     * linkUrl serves as both title link and page link, so a resource without linkUrl is shared
     * with no link.
     */
    public static void shareCustomRes(@NonNull Activity activity, FreshCustomRes customRes, @Nullable PlatformActionListener listener) {
        showShareDialog(activity, true, customRes, customRes.title, customRes.linkUrl, customRes.content, customRes.img, customRes.linkUrl, listener);
    }

    /**
     * Builds the OnekeyShare with a forwarding callback and custom panel entries, then hands it to
     * showOneKeyShare. The callback has to be set first, because showOneKeyShare reads it back
     * with getCallback and chains to it.
     */
    private static void showShareDialog(@NonNull final Activity activity, boolean showSendConsultToClassmate, @Nullable final FreshCustomRes customRes, @NonNull String title,
                                        @Nullable String titleUrl, @NonNull String text, @Nullable String imageUrl, @Nullable String url, @Nullable final PlatformActionListener listener) {
        OnekeyShare oks = new OnekeyShare();
        // Inner listener; showOneKeyShare replaces it with a wrapper that posts
        // ShareOutSuccessEvent before calling this one.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                if (listener != null) {
                    listener.onComplete(platform, i, hashMap);
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                if (listener != null) {
                    listener.onError(platform, i, throwable);
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {
                if (listener != null) {
                    listener.onCancel(platform, i);
                }
            }
        });
        // The private-message entry is added for every share. It tracks the click, then opens
        // ContactFragment with customRes as "share_data", or opens the login page when logged out,
        // which leaves the share abandoned.
        oks.addCustomerLogo(BitmapFactory.decodeResource(activity.getResources(), R.drawable.share_private_letter), "私信", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShenCeHelper.track(ShenCeEvent.CLICK_SHARE_CHANNEL.getActionName(), new ClickShareChannelEventProperty("私信").toJsonObject());
                if (SystemManager.getInstance().isLogin()) {
                    activity.startActivityForResult(ContainerActivity.getIntent(activity, ContactFragment.class).
                            putExtra("share_data", customRes), 1);
                    activity.overridePendingTransition(R.anim.slide_in_from_bottom, 0);
                } else {
                    PageHelper.openLoginPage();
                }
            }
        });

        if (showSendConsultToClassmate) {
            // Circle entry, labelled with the tenant's circle name and added only when
            // showSendConsultToClassmate is true.
            oks.addCustomerLogo(BitmapFactory.decodeResource(activity.getResources(), R.drawable.share_classmate_circle), TenantInfo.getCircleName(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShenCeHelper.track(ShenCeEvent.CLICK_SHARE_CIRCLE_CHANNEL.getActionName(), new ClickShareChannelEventProperty(TenantInfo.getCircleName()).toJsonObject());
                    // In today-campus mode any logged-in user whose display role is not "校园号" gets
                    // the school-select dialog and never reaches the publish page; a null login
                    // info skips this check.
                    if (SystemManager.getInstance().isTodayCampus()) {
                        LoginUserInfo loginUserInfo = SystemManager.getInstance().getLoginUserInfo();
                        if (loginUserInfo != null && !TextUtils.equals(loginUserInfo.getDisplayRoleInfo(), "校园号")) {
                            DialogUtils.showSchoolSelectDialog(activity, UIUtils.getString(R.string.confirm_consult_tip));
                            return;
                        }
                    }
                    // With a null customRes the click only records the tracking event and opens
                    // nothing.
                    if (customRes != null) {
                        Intent intent = new Intent(activity, PublishConsultActivity.class);
                        intent.putExtra("consult_bean", customRes);
                        activity.startActivityForResult(intent, 2);
                    }
                }
            });
        }

        showOneKeyShare(activity, title, titleUrl, text, imageUrl, url, oks);
    }

    /**
     * Shared setup for every panel share. It expects oks already to carry the caller's callback,
     * or none, because it captures that callback and wraps it.
     */
    private static void showOneKeyShare(@NonNull final Activity activity, @NonNull String title, @Nullable String titleUrl,
                                        @NonNull String text, @Nullable String imageUrl, @Nullable String url, final OnekeyShare oks) {
        // onShare runs as content is sent to a platform. It only records which of the five
        // platforms was chosen and leaves shareParams untouched; nothing is tracked while
        // isPolishTodayTao is true.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams shareParams) {
                if (platform instanceof QQ && !oks.isPolishTodayTao()) {
                    ShenCeHelper.track(ShenCeEvent.CLICK_SHARE_CHANNEL.getActionName(), new ClickShareChannelEventProperty("QQ").toJsonObject());
                }
                if (platform instanceof QZone && !oks.isPolishTodayTao()) {
                    ShenCeHelper.track(ShenCeEvent.CLICK_SHARE_CHANNEL.getActionName(), new ClickShareChannelEventProperty("QQ空间").toJsonObject());
                }
                if (platform instanceof Wechat && !oks.isPolishTodayTao()) {
                    ShenCeHelper.track(ShenCeEvent.CLICK_SHARE_CHANNEL.getActionName(), new ClickShareChannelEventProperty("微信").toJsonObject());
                }
                if (platform instanceof WechatMoments && !oks.isPolishTodayTao()) {
                    ShenCeHelper.track(ShenCeEvent.CLICK_SHARE_CHANNEL.getActionName(), new ClickShareChannelEventProperty("微信朋友圈").toJsonObject());
                }
                if (platform instanceof SinaWeibo && !oks.isPolishTodayTao()) {
                    ShenCeHelper.track(ShenCeEvent.CLICK_SHARE_CHANNEL.getActionName(), new ClickShareChannelEventProperty("新浪微博").toJsonObject());
                }
            }
        });
        // Read before setCallback replaces it. Reading afterwards would return the wrapper itself,
        // and the wrapper would then call itself.
        final PlatformActionListener listener = oks.getCallback();
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Logger.e("customOneKeyShare", "外部分享 onComplete");
                // Every completed external share posts ShareOutSuccessEvent with the activity
                // before notifying the caller. The custom private-message and circle entries never
                // go through this callback.
                EventBus.getDefault().post(new ShareOutSuccessEvent(activity));
                if (listener != null) {
                    listener.onComplete(platform, i, hashMap);
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // 失败的回调
                if (listener != null) {
                    listener.onError(platform, i, throwable);
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {
                // 取消的回调
                Logger.e("customOneKeyShare", "onCancel");
                if (listener != null) {
                    listener.onCancel(platform, i);
                }
            }
        });
        String tenantId = SystemManager.getInstance().getTenantId();
        // 独立包隐藏第三方平台
        if (ModuleCommImpl.getInstance().isPackageAlone() && !"njxz".equalsIgnoreCase(tenantId)) {
            oks.addHiddenPlatform(QQ.NAME);
            oks.addHiddenPlatform(QZone.NAME);
            oks.addHiddenPlatform(Wechat.NAME);
            oks.addHiddenPlatform(WechatMoments.NAME);
            oks.addHiddenPlatform(SinaWeibo.NAME);
        }

        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(title);
        // titleUrl是标题的网络链接，没有时用url
        if (!TextUtils.isEmpty(titleUrl)) {
            oks.setTitleUrl(titleUrl);
        } else {
            oks.setTitleUrl(url);
        }
        // text是分享文本
        oks.setText(text);
        // Same fallback as shareToPlatform: with no image URL the cached app icon is shared, or no
        // image when copying it failed.
        if (!TextUtils.isEmpty(imageUrl)) {
            oks.setImageUrl(imageUrl);
        } else {
            //没图用应用图标
            File file = getAppIconFile(UIUtils.getContext());
            if (file != null) {
                oks.setImagePath(file.getAbsolutePath());
            }
        }

        // url是分享链接
        oks.setUrl(url);
        // site是分享此内容的网站名称
        oks.setSite(UIUtils.getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(url);

        // 启动分享GUI
        oks.show(activity);
    }

    /**
     * Plain panel share with no private-message or circle entries; the listener is wrapped twice,
     * here and in showOneKeyShare, and still receives every result.
     */
    public static void shareWithListener(@NonNull final Activity activity, @NonNull String title, @Nullable String titleUrl,
                                         @NonNull String text, @Nullable String imageUrl, @Nullable String url, @Nullable final PlatformActionListener listener) {
        OnekeyShare oks = new OnekeyShare();
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                if (listener != null) {
                    listener.onComplete(platform, i, hashMap);
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                if (listener != null) {
                    listener.onError(platform, i, throwable);
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {
                if (listener != null) {
                    listener.onCancel(platform, i);
                }
            }
        });
        showOneKeyShare(activity, title, titleUrl, text, imageUrl, url, oks);
    }

    /**
     * Copies the asset app_icon.png into the external cache once. Afterwards an existing file is
     * reused as is, without copying again. A failed copy is deleted and null is returned; the I/O
     * error is printed.
     */
    private static File getAppIconFile(Context context) {
        File appIcon = new File(context.getExternalCacheDir(), "app_icon.png");
        if (!appIcon.exists()) {
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            BufferedOutputStream bufferedOutputStream = null;
            try {
                inputStream = context.getResources().getAssets().open("app_icon.png");
                fileOutputStream = new FileOutputStream(appIcon);
                bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
                byte[] buffer = new byte[1024];
                int length;
                while ((length = inputStream.read(buffer)) != -1) {
                    bufferedOutputStream.write(buffer, 0, length);
                }
                bufferedOutputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                // Removing the partial file matters because the exists() check above would
                // otherwise reuse a truncated icon on every later call.
                appIcon.delete();
            } finally {
                try {
                    // The buffered stream is closed first so that any bytes it still holds reach
                    // the file before the underlying stream closes.
                    if (bufferedOutputStream != null) {
                        bufferedOutputStream.close();
                    }
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Null means the copy failed; callers then set no image.
        return appIcon.exists() ? appIcon : null;
    }

    /**
     * Needs freshItem.reference to be non-null. It reads a "redirect" query parameter from the
     * resource's local-or-source URL and yields one of three pages: a newsSharePage marked isVideo
     * for consult videos, a newsSharePage wrapping the redirect for ORIGINAL content with both
     * redirect and freshId present, and otherwise the generic page carrying only tenantId and
     * standAlone.
     */
    private static String buildShareUrl(FreshItem freshItem) {
        String url;
        String freshId = freshItem.freshId;
        String redirect = Uri.parse(freshItem.reference.getLocalUrlThenSrcUrl()).getQueryParameter("redirect");
        String tenantId = SystemManager.getInstance().getTenantId();

        if (freshItem.isConsultVideo()) {
            String h5Url = AppEnvironment.isDebugMode() ? "http://static.share-host.example/sharepage_new_test/index.html?#/newsSharePage" : "https://static.share-host.example/sharepage/index.html?#/newsSharePage";
            h5Url += "?freshId=%s&tenantId=%s&standAlone=%s&isVideo=true";
            url = String.format(Locale.CHINA, h5Url, freshId, tenantId, standAloneFlag);
        } else if (!TextUtils.isEmpty(redirect) && !TextUtils.isEmpty(freshId)) {
            try {
                // getQueryParameter has already decoded the value once, so this pass removes one
                // more level of encoding and also turns '+' into spaces.
                redirect = URLDecoder.decode(redirect, "UTF-8");
                if ("ORIGINAL".equalsIgnoreCase(freshItem.reference.getContentSrcType())) {
                    String h5Url = "%s://static.share-host.example/" + (AppEnvironment.isDebugMode() ? "sharepage_new_test" : "sharepage") + "/index.html?#/newsSharePage?url=%s&freshId=%s&tenantId=%s&standAlone=%s";
                    Uri uri = Uri.parse(redirect);
                    url = String.format(Locale.CHINA, h5Url, uri.getScheme(), redirect, freshId, tenantId, standAloneFlag);
                } else {
                    // Non-original content falls back to the generic page, which always uses the
                    // https release host, even in debug mode.
                    url = String.format("https://static.share-host.example/sharepage/index.html?#/?tenantId=%s&standAlone=%s", tenantId, standAloneFlag);
                }
            } catch (UnsupportedEncodingException e) {
                // Same generic page when UTF-8 decoding throws, so a URL is always returned.
                url = String.format("https://static.share-host.example/sharepage/index.html?#/?tenantId=%s&standAlone=%s", tenantId, standAloneFlag);
                e.printStackTrace();
            }
        } else {
            url = String.format("https://static.share-host.example/sharepage/index.html?#/?tenantId=%s&standAlone=%s", tenantId, standAloneFlag);
        }
        return url;
    }

    /**
     * Refuses to send to yourself, then fills a full-screen preview from customRes. Send closes
     * the dialog and posts a private message carrying customRes and the typed note through
     * BaiChuanIMHelper, and the outcome reaches the caller only through resultListener.
     */
    public static void showSendToUserDialog(Activity activity, UserComplete userComplete, FreshCustomRes customRes, final ShareResultListener resultListener) {
        // Checked before the dialog is created, so choosing yourself shows only a toast and
        // nothing else.
        if (userComplete.getId().equals(SystemManager.getInstance().getUserId())) {
            ToastUtil.show(activity, "不能选自己");
            return;
        }
        final Dialog dialog = DialogUtils.createFullscreenDialog(activity, R.layout.layout_share_cpdaily);

        final TextView tv_share_send_to = (TextView) dialog.findViewById(R.id.tv_share_send_to);
        final TextView tv_share_summary = (TextView) dialog.findViewById(R.id.tv_share_summary);
        final TextView tv_share_title = (TextView) dialog.findViewById(R.id.tv_share_title);
        final EditText et_leave_msg = (EditText) dialog.findViewById(R.id.et_leave_msg);
        final ImageView iv_share_img = (ImageView) dialog.findViewById(R.id.iv_share_img);
        final ImageView iv_share_video = (ImageView) dialog.findViewById(R.id.iv_share_video);
        final LinearLayout ll_price = (LinearLayout) dialog.findViewById(R.id.ll_price);
        final TextView tv_price = (TextView) dialog.findViewById(R.id.tv_price);

        tv_share_send_to.setText(userComplete.getAliasThenName());
        if (!TextUtils.isEmpty(customRes.title)) {
            tv_share_title.setVisibility(View.VISIBLE);
            tv_share_title.setText(customRes.title);
        } else {
            tv_share_title.setVisibility(View.GONE);
        }
        // The summary is hidden when it repeats the title, so the preview does not show the same
        // text twice; the tribe dialog has no such check.
        if (!TextUtils.isEmpty(customRes.content) && !TextUtils.equals(customRes.content, customRes.title)) {
            tv_share_summary.setVisibility(View.VISIBLE);
            tv_share_summary.setText(customRes.content);
        } else {
            tv_share_summary.setVisibility(View.GONE);
        }
        // Loaded with the application context, so the request does not follow the dialog's
        // activity lifecycle. A null or failing image shows the share_no_img drawable.
        Glide.with(MyApplication.getApplication()).load(customRes.img)
                .placeholder(R.drawable.share_no_img).error(R.drawable.share_no_img)
                .into(iv_share_img);
        if (customRes.hasVideo()) {
            iv_share_video.setVisibility(View.VISIBLE);
        } else {
            iv_share_video.setVisibility(View.GONE);
        }
        String price = null;
        try {
            // Price comes from the "price" query parameter of linkUrl. Any exception while
            // parsing, such as with a null linkUrl, leaves price null, which hides the price row.
            price = Uri.parse(customRes.linkUrl).getQueryParameter("price");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(price)) {
            ll_price.setVisibility(View.VISIBLE);
            tv_price.setText(price);
        } else {
            ll_price.setVisibility(View.GONE);
        }

        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        dialog.findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the send starts, so no progress is shown; a failure is
                // reported only through shareFail with the IM error text.
                dialog.cancel();
                // The typed note is sent as is and may be empty.
                BaiChuanIMHelper.sendShareMsgP2p(userComplete.getId(), customRes, et_leave_msg.getText().toString(), new IWxCallback() {
                    @Override
                    public void onSuccess(Object... result) {
                        dialog.cancel();
                        if (resultListener != null) {
                            resultListener.shareSuccess();
                        }
                    }

                    @Override
                    public void onError(int code, String info) {
                        if (resultListener != null) {
                            resultListener.shareFail(info);
                        }
                    }

                    @Override
                    public void onProgress(int progress) {

                    }
                });
            }
        });

        dialog.show();
    }

    /**
     * Same preview and send flow as the user dialog, but addressed by tribe id, with no self check
     * and no check against repeating the title in the summary.
     */
    public static void showSendToTribeDialog(Activity activity, YWTribe tribe, FreshCustomRes customRes, final ShareResultListener resultListener) {
        final Dialog dialog = DialogUtils.createFullscreenDialog(activity, R.layout.layout_share_cpdaily);

        final TextView tv_share_send_to = (TextView) dialog.findViewById(R.id.tv_share_send_to);
        final TextView tv_share_summary = (TextView) dialog.findViewById(R.id.tv_share_summary);
        final TextView tv_share_title = (TextView) dialog.findViewById(R.id.tv_share_title);
        final EditText et_leave_msg = (EditText) dialog.findViewById(R.id.et_leave_msg);
        final ImageView iv_share_img = (ImageView) dialog.findViewById(R.id.iv_share_img);
        final ImageView iv_share_video = (ImageView) dialog.findViewById(R.id.iv_share_video);
        final LinearLayout ll_price = (LinearLayout) dialog.findViewById(R.id.ll_price);
        final TextView tv_price = (TextView) dialog.findViewById(R.id.tv_price);

        tv_share_send_to.setText(tribe.getTribeName());
        if (!TextUtils.isEmpty(customRes.content)) {
            tv_share_summary.setVisibility(View.VISIBLE);
            tv_share_summary.setText(customRes.content);
        } else {
            tv_share_summary.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(customRes.title)) {
            tv_share_title.setVisibility(View.VISIBLE);
            tv_share_title.setText(customRes.title);
        } else {
            tv_share_title.setVisibility(View.GONE);
        }
        Glide.with(MyApplication.getApplication()).load(customRes.img)
                .placeholder(R.drawable.share_no_img).error(R.drawable.share_no_img)
                .into(iv_share_img);
        if (customRes.hasVideo()) {
            iv_share_video.setVisibility(View.VISIBLE);
        } else {
            iv_share_video.setVisibility(View.GONE);
        }
        String price = null;
        try {
            price = Uri.parse(customRes.linkUrl).getQueryParameter("price");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(price)) {
            ll_price.setVisibility(View.VISIBLE);
            tv_price.setText(price);
        } else {
            ll_price.setVisibility(View.GONE);
        }

        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        dialog.findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                // The tribe id comes from the YWTribe passed in; results flow to resultListener
                // the same way as for a single user.
                BaiChuanIMHelper.sendShareMsgTribe(tribe.getTribeId(), customRes, et_leave_msg.getText().toString(), new IWxCallback() {
                    @Override
                    public void onSuccess(Object... result) {
                        dialog.cancel();
                        if (resultListener != null) {
                            resultListener.shareSuccess();
                        }
                    }

                    @Override
                    public void onError(int code, String info) {
                        if (resultListener != null) {
                            resultListener.shareFail(info);
                        }
                    }

                    @Override
                    public void onProgress(int progress) {
                    }
                });
            }
        });

        dialog.show();
    }

    /**
     * The share page is always an http URL, even in release builds, and the product and tenant ids
     * are concatenated without encoding. The resource passes 7 as its last constructor argument,
     * where shareTodayTao passes 6.
     */
    public static void shareMaker(Activity activity, final MakerDetail detail) {
        String url = "http://static.share-host.example/" + (AppEnvironment.isDebugMode() ? "makerShare_test" : "makerShare") + "/index.html";
        url += "?productId=" + detail.getProductId() + "&tenantId=" + SystemManager.getInstance().getTenantId() + "&standAlone=" + standAloneFlag;
        String firstImg = detail.getFirstImg();
        FreshCustomRes customRes = new FreshCustomRes(detail.getTitle(), firstImg, detail.getDeepLinkWithoutCreatorId(), "", 7);
        // The chained assignment sets both the video flag and the video-icon flag from the same
        // video-URL check.
        customRes.isShowVideoIcon = customRes.isVideo = !TextUtils.isEmpty(detail.getVideoUrl());
        // The page URL serves as both title link and share link, while customRes travels with the
        // in-app private-message and circle entries.
        showShareDialog(activity, true, customRes, customRes.title, url, detail.getDescr(), customRes.img, url, null);
    }

    /**
     * Unlike shareMaker, debug builds use an http test host and release builds an https host.
     */
    public static void shareTodayTao(Activity activity, final TodayTao todayTao) {
        String url = AppEnvironment.isDebugMode() ? "http://static.share-host.example/sharepage_new_test/index.html?#/taoSharePage" : "https://static.share-host.example/sharepage/index.html?#/taoSharePage";
        url += "?productId=" + todayTao.getWid() + "&tenantId=" + SystemManager.getInstance().getTenantId() + "&standAlone=" + standAloneFlag;
        // Expects getImgUrls to be non-null; only the first comma-separated URL is shared.
        String imgUrl = todayTao.getImgUrls().split(",")[0];
        FreshCustomRes customRes = new FreshCustomRes(todayTao.getTitle(), imgUrl, todayTao.getDeepLink(), "", 6);
        customRes.isShowVideoIcon = customRes.isVideo = !TextUtils.isEmpty(todayTao.getVideoUrl());
        showShareDialog(activity, true, customRes, customRes.title, url, todayTao.getDescr(), customRes.img, url, null);
    }


    /**
     * Chatting with yourself is refused. Until an opening message for a product has been sent in
     * this process, one is sent and the chat opens once the send finishes, whether or not it
     * succeeded. Later calls open the chat directly.
     */
    public static void chatAboutMaker(final MakerDetail maker) {
        // getUserId is called before equals, so it must return non-null; a match shows a toast and
        // neither sends nor opens a chat.
        if (SystemManager.getInstance().getUserId().equals(maker.getCreator().getId())) {
            Toast.makeText(UIUtils.getContext(), "不能和自己下单聊天", Toast.LENGTH_SHORT).show();
        } else if (!sharedProductIds.contains(maker.getProductId())) {
            // The id is recorded before the send, so later calls for this product skip the message;
            // a failed send removes it again so a later call sends it.
            sharedProductIds.add(maker.getProductId());
            FreshCustomRes customRes = new FreshCustomRes(maker.getTitle(), maker.getFirstImg(), maker.getDeepLink(), "", 7);
            customRes.isShowVideoIcon = customRes.isVideo = !TextUtils.isEmpty(maker.getVideoUrl());
            // The opening message is fixed text sent with the product card; the chat page opens
            // only from the callbacks, so it appears after the send finishes.
            BaiChuanIMHelper.sendShareMsgP2p(maker.getCreator().getId(), customRes, "同学，需要你的帮忙，想和你聊一聊", new IWxCallback() {
                @Override
                public void onSuccess(Object... result) {
                    BaiChuanIMHelper.openP2pChattingPage(maker.getCreator().getId(), null);
                }

                @Override
                public void onError(int code, String info) {
                    sharedProductIds.remove(maker.getProductId());
                    BaiChuanIMHelper.openP2pChattingPage(maker.getCreator().getId(), null);
                }

                @Override
                public void onProgress(int progress) {

                }
            });
        } else {
            // The product is already in sharedProductIds, so the chat opens without sending the
            // card again.
            BaiChuanIMHelper.openP2pChattingPage(maker.getCreator().getId(), null);
        }
    }



    /**
     * Same flow as chatAboutMaker, keyed by the wid instead of the product id, addressed to the
     * creator from getCUser, with 6 as the last constructor argument and a different fixed opening
     * message; it shares the same sharedProductIds set.
     */
    public static void chatAboutTodayTao(final TodayTao tao) {
        if (SystemManager.getInstance().getUserId().equals(tao.getCUser().getId())) {
            Toast.makeText(UIUtils.getContext(), "不能和自己下单聊天", Toast.LENGTH_SHORT).show();
        } else if (!sharedProductIds.contains(tao.getWid())) {
            // Recorded before sending, so a second tap while the send is still in flight opens the
            // chat without sending a second card.
            sharedProductIds.add(tao.getWid());
            FreshCustomRes customRes = new FreshCustomRes(tao.getTitle(), tao.getImgUrls().split(",")[0], tao.getDeepLink(), "", 6);
            customRes.isShowVideoIcon = customRes.isVideo = !TextUtils.isEmpty(tao.getVideoUrl());
            BaiChuanIMHelper.sendShareMsgP2p(tao.getCUser().getId(), customRes, "我看中了这个宝贝，想和你聊一聊", new IWxCallback() {
                @Override
                public void onSuccess(Object... result) {
                    BaiChuanIMHelper.openP2pChattingPage(tao.getCUser().getId(), null);
                }

                @Override
                public void onError(int code, String info) {
                    // Dropping the wid on error lets the next call send the card again; the chat
                    // opens either way.
                    sharedProductIds.remove(tao.getWid());
                    BaiChuanIMHelper.openP2pChattingPage(tao.getCUser().getId(), null);
                }

                @Override
                public void onProgress(int progress) {

                }
            });
        } else {
            BaiChuanIMHelper.openP2pChattingPage(tao.getCUser().getId(), null);
        }
    }



    /**
     * Result callback for the two send dialogs: shareSuccess follows a successful IM send,
     * shareFail receives the IM error text, and cancelling the dialog calls neither.
     */
    public interface ShareResultListener {
        void shareSuccess();
        void shareFail(String msg);
    }
}
