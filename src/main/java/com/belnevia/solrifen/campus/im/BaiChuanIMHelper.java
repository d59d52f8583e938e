/*
 * Wraps the IM SDK for the signed-in app user. The chat, contact and send paths first ask getIMKit
 * for a kit keyed by the current user id; when there is none they return, return null or report an
 * error. init keeps the Application and logs in at once for a signed-in user, and login and logout
 * keep IS_IM_ALREADY_LOGIN in step with the SDK callbacks. mYwContactMap is a shared profile cache
 * that the SDK reads through PROFILE_CALLBACK; refreshMeCache and openP2pChattingPage fill it.
 * Pages open through startPage, and early send failures reach the caller on the main thread
 * through failCallback.
 */
package com.belnevia.solrifen.campus.im;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWCrossContactProfileCallback;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.gingko.model.message.YWCustomMessageBody;
import com.alibaba.mobileim.gingko.model.message.YWMessage;
import com.alibaba.mobileim.gingko.model.message.YWMessageChannel;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.belnevia.solrifen.campus.im.custom.NotificationInitHelper;
import com.belnevia.solrifen.campus.manager.AppMessageManager;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.model.bean.AppService;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshCustomRes;
import com.belnevia.solrifen.plus.model.MsgNoticeState;
import com.belnevia.solrifen.user.bean.event.IMMsgNumChangeEvent;
import com.module.basis.comm.publicclazz.LoginUserInfo;
import com.module.basis.ui.activity.BaseActivity;
import com.module.basis.util.ui.UIUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.ApiManager;
import unnamed.ApiSubscriber;
import unnamed.BasePresenter;
import unnamed.ConfirmDialog;
import unnamed.Logger;

/**
 * 即时通讯：登录登出、会话、私聊与群聊页面、消息发送、未读数
 */
public class BaiChuanIMHelper {
    private static final String TAG = "BaiChuanIMHelper";

    /**
     * 应用在 IM 服务上的 key，MyApplication 启动时用 meta-data baiChuanKey 覆盖
     */
    public static String APP_KEY_BAICHUAN_IM = "YOUR_BAICHUAN_APP_KEY";
    /**
     * 当前用户已登录 IM
     */
    public static volatile boolean IS_IM_ALREADY_LOGIN = false;
    /**
     * 应用提供给 IM 的联系人资料(名称、头像)，以用户 id 为键
     */
    public static Map<String, IYWContact> mYwContactMap = new ConcurrentHashMap<>();

    /**
     * 发送消息的超时(秒)
     */
    private static final long SEND_TIMEOUT_SECONDS = 120;
    /**
     * Joined with an app id to name that app's custom conversation, e.g. app id "42" gives
     * "custom_view_conversation42"; the same app id always yields the same name.
     */
    private static final String APP_MSG_CONVERSATION_PREFIX = "custom_view_conversation";

    /**
     * Set by init; startPage uses it to open pages when no activity is usable, falling back to
     * UIUtils.getContext() before init.
     */
    private static Application sApplication;

    /**
     * 登出 IM 的结果
     */
    public interface ImLoginOutListener {
        void loginOutSuccess();

        void loginOutFail();
    }

    private BaiChuanIMHelper() {
    }

    /**
     * 初始化 IM；已登录的用户随即登录 IM
     */
    public static void init(Application application) {
        sApplication = application;
        // The SDK is initialised with whatever APP_KEY_BAICHUAN_IM holds at this moment; getIMKit
        // and the contact calls read the field again on every call.
        YWAPI.init(application, APP_KEY_BAICHUAN_IM);
        // A user already signed in to the app is logged in to IM straight away.
        if (SystemManager.getInstance().isLogin()) {
            login();
        }
    }

    /**
     * 当前用户的 IM 入口；未登录应用时为 null
     */
    public static YWIMKit getIMKit() {
        String userId = SystemManager.getInstance().getUserId();
        // A null or empty user id means no signed-in user, which every caller treats as having no
        // IM.
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        YWIMKit kit = YWAPI.getIMKitInstance(userId, APP_KEY_BAICHUAN_IM);
        // The profile callback is set on each call, so any kit handed out consults mYwContactMap.
        kit.getContactService().setCrossContactProfileCallback(PROFILE_CALLBACK);
        return kit;
    }

    /**
     * IM 显示联系人时先用应用缓存的资料
     */
    private static final IYWCrossContactProfileCallback PROFILE_CALLBACK = new IYWCrossContactProfileCallback() {
        @Override
        public IYWContact onFetchContactInfo(String userId, String appKey) {
            // ConcurrentHashMap.get throws on a null key, hence the guard; unknown ids give null.
            return userId == null ? null : mYwContactMap.get(userId);
        }
    };

    /**
     * 以当前用户登录 IM
     */
    public static void login() {
        final YWIMKit kit = getIMKit();
        if (kit == null) {
            // Without a user the call returns and IS_IM_ALREADY_LOGIN is left as it was.
            return;
        }
        // The user's own name and avatar are cached before logging in, so the SDK can find them
        // from the start.
        refreshMeCache();
        String userId = SystemManager.getInstance().getUserId();
        kit.getLoginService().login(YWLoginParam.createLoginParam(userId, ""), new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                // Written from the SDK callback; the field is volatile, so other threads see the
                // new value.
                IS_IM_ALREADY_LOGIN = true;
                Logger.d(TAG, "IM login success");
                refreshGlobalUnReadMsg();
            }

            @Override
            public void onError(int code, String info) {
                IS_IM_ALREADY_LOGIN = false;
                Logger.d(TAG, "IM login failed: " + code + " " + info);
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    /**
     * 登出 IM。listener 可为 null
     */
    public static void logout(final ImLoginOutListener listener) {
        YWIMKit kit = getIMKit();
        if (kit == null) {
            // With no user there is nothing to log out, so the flag is cleared and success is
            // reported at once.
            IS_IM_ALREADY_LOGIN = false;
            if (listener != null) {
                listener.loginOutSuccess();
            }
            return;
        }
        kit.getLoginService().logout(new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                IS_IM_ALREADY_LOGIN = false;
                // Custom conversations are cleared only after a successful logout; on error the
                // flag and the conversations are left untouched.
                CustomConversationHelper.clear();
                if (listener != null) {
                    listener.loginOutSuccess();
                }
            }

            @Override
            public void onError(int code, String info) {
                if (listener != null) {
                    listener.loginOutFail();
                }
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    /**
     * 把当前用户最新的名称和头像放进联系人缓存
     */
    public static void refreshMeCache() {
        LoginUserInfo userInfo = SystemManager.getInstance().getLoginUserInfo();
        // Nothing is cached without a user or with an empty id.
        if (userInfo == null || TextUtils.isEmpty(userInfo.id)) {
            return;
        }
        Contact me = new Contact(userInfo.id, APP_KEY_BAICHUAN_IM);
        me.setShowName(userInfo.getDisplayName());
        me.setAvatarPath(userInfo.img);
        // put replaces the older entry, so a changed name or avatar takes effect.
        mYwContactMap.put(userInfo.id, me);
    }

    /**
     * 用户的资料：应用缓存里有时用缓存，否则取 IM 的资料
     */
    public static IYWContact getContact(String userId) {
        // An empty id returns null before the map is touched.
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        IYWContact contact = mYwContactMap.get(userId);
        // A cached profile wins; the SDK is asked only on a miss, and not at all without a kit.
        if (contact != null) {
            return contact;
        }
        YWIMKit kit = getIMKit();
        return kit == null ? null : kit.getContactService().getContactProfileInfo(userId, APP_KEY_BAICHUAN_IM);
    }

    /**
     * 与 userId 的单聊会话，没有时新建
     */
    public static YWConversation getP2pConversation(String userId) {
        YWIMKit kit = getIMKit();
        if (kit == null) {
            return null;
        }
        return kit.getConversationService().getConversationCreater()
                .createConversationIfNotExist(userId, APP_KEY_BAICHUAN_IM);
    }

    /**
     * 打开与 userId 的私聊页面。name 不为空且联系人缓存里没有此人时，先记下这个名字
     */
    public static void openP2pChattingPage(String userId, String name) {
        YWIMKit kit = getIMKit();
        if (kit == null || TextUtils.isEmpty(userId)) {
            return;
        }
        // An entry already cached is never overwritten here, so one from refreshMeCache or an
        // earlier call survives; a null or empty name caches nothing.
        if (!TextUtils.isEmpty(name) && !mYwContactMap.containsKey(userId)) {
            Contact contact = new Contact(userId, APP_KEY_BAICHUAN_IM);
            contact.setShowName(name);
            mYwContactMap.put(userId, contact);
        }
        // A null activity lets startPage pick the foreground one.
        startPage(null, kit.getChattingActivityIntent(userId, APP_KEY_BAICHUAN_IM));
    }

    /**
     * 先看自己是否接收陌生人消息：未开启时提示开启，再打开与 userId 的私聊
     */
    public static void checkMsgNoticeStateAndOpenChatting(final Context context, final String userId) {
        LoginUserInfo userInfo = SystemManager.getInstance().getLoginUserInfo();
        // Without user info the stranger check is skipped and the chat opens straight away.
        if (userInfo == null) {
            openP2pChattingPage(userId, null);
            return;
        }
        ApiManager.getInstance().requestWrapped(BasePresenter.userApi.getMsgNoticeState(userInfo.id),
                new ApiSubscriber<MsgNoticeState>() {
                    @Override
                    public void onNextDo(final MsgNoticeState state) {
                        // The chat opens directly when the state is missing, strangerInfo is
                        // non-zero, or context is not a live Activity that can show the dialog;
                        // only strangerInfo 0 with a live Activity shows the prompt.
                        if (state == null || state.getStrangerInfo() != 0 || !(context instanceof Activity)
                                || ((Activity) context).isFinishing()) {
                            openP2pChattingPage(userId, null);
                            return;
                        }
                        new ConfirmDialog((Activity) context).builder()
                                .setMsg("你当前未开启(接收陌生人消息)\n会导致无法收到对方的消息\n建议开启")
                                .setCancelable(true)
                                .setNegativeButton("暂不", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        openP2pChattingPage(userId, null);
                                    }
                                })
                                .setPositiveButton("开启", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // strangerInfo 1 is set on the fetched state object, which
                                        // is saved as a whole; the chat opens only from onNextDo,
                                        // after the save answers.
                                        state.setStrangerInfo(1);
                                        ApiManager.getInstance().requestWrapped(BasePresenter.userApi.setMsgNoticeState(state),
                                                new ApiSubscriber<Object>() {
                                                    @Override
                                                    public void onNextDo(Object o) {
                                                        // The user's own notice state is fetched again after
                                                        // the change is saved.
                                                        NotificationInitHelper.getSelfMsgNoticeState();
                                                        openP2pChattingPage(userId, null);
                                                    }
                                                });
                                    }
                                })
                                .show();
                    }
                });
    }

    /**
     * 用已准备好的群聊 intent 打开群聊页面
     */
    public static void openTribeChatting(Activity activity, Intent intent, long tribeId) {
        // A null intent is built from tribeId; without a kit nothing opens.
        if (intent == null) {
            YWIMKit kit = getIMKit();
            if (kit == null) {
                return;
            }
            intent = kit.getTribeChattingActivityIntent(tribeId);
        }
        startPage(activity, intent);
    }

    /**
     * 打开群聊页面
     */
    public static void openTribeChattingPage(long tribeId) {
        YWIMKit kit = getIMKit();
        if (kit != null) {
            startPage(null, kit.getTribeChattingActivityIntent(tribeId));
        }
    }

    /**
     * 在群里发一条文字消息。callback 可为 null
     */
    public static void sendPlainTextTribe(long tribeId, String text, IWxCallback callback) {
        YWConversation conversation = getTribeConversation(tribeId);
        // No kit means no conversation; the callback then gets error -1 on the main thread.
        if (conversation == null) {
            failCallback(callback, "群会话不存在");
            return;
        }
        conversation.getMessageSender().sendMessage(YWMessageChannel.createTextMessage(text),
                SEND_TIMEOUT_SECONDS, callback);
    }

    /**
     * 把分享内容私信给 userId，留言不为空时随后再发一条文字
     */
    public static void sendShareMsgP2p(String userId, FreshCustomRes customRes, String leaveMsg, IWxCallback callback) {
        // getP2pConversation returns null without a kit, which sendShare reports as a failure.
        sendShare(getP2pConversation(userId), customRes, leaveMsg, callback);
    }

    /**
     * 把分享内容发到群里，留言不为空时随后再发一条文字
     */
    public static void sendShareMsgTribe(long tribeId, FreshCustomRes customRes, String leaveMsg, IWxCallback callback) {
        sendShare(getTribeConversation(tribeId), customRes, leaveMsg, callback);
    }

    private static void sendShare(final YWConversation conversation, FreshCustomRes customRes,
                                  final String leaveMsg, final IWxCallback callback) {
        // A missing conversation or null content is reported through failCallback, and nothing is
        // sent.
        if (conversation == null || customRes == null) {
            failCallback(callback, "会话不存在");
            return;
        }
        JSONObject content = new JSONObject();
        content.put("customizeMessageType", "share");
        // The body is JSON of the form {"customizeMessageType":"share","customRes":{...}}, with
        // customRes converted by fastjson.
        content.put("customRes", JSON.toJSON(customRes));
        YWCustomMessageBody body = new YWCustomMessageBody();
        body.setContent(content.toJSONString());
        // The summary is "[分享]" plus the title, or "[分享]" alone when the title is null.
        body.setSummary("[分享]" + (customRes.title == null ? "" : customRes.title));
        YWMessage message = YWMessageChannel.createCustomMessage(body);
        conversation.getMessageSender().sendMessage(message, SEND_TIMEOUT_SECONDS, new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                // The leave message is sent only after the share succeeds. With no leave message,
                // the caller's onSuccess gets the share result; otherwise the caller's callback
                // goes with the text send and reports only its outcome.
                if (TextUtils.isEmpty(leaveMsg)) {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                } else {
                    conversation.getMessageSender().sendMessage(YWMessageChannel.createTextMessage(leaveMsg),
                            SEND_TIMEOUT_SECONDS, callback);
                }
            }

            @Override
            public void onError(int code, String info) {
                // A failed share is passed on, and the leave message is never sent.
                if (callback != null) {
                    callback.onError(code, info);
                }
            }

            @Override
            public void onProgress(int progress) {
                if (callback != null) {
                    callback.onProgress(progress);
                }
            }
        });
    }

    /**
     * 通知界面未读数有变化
     */
    public static void refreshGlobalUnReadMsg() {
        // The event carries no count; it only signals a change.
        EventBus.getDefault().post(new IMMsgNumChangeEvent());
    }

    /**
     * 按应用消息的最新状态，为每个有消息的应用更新(或建立)它的会话，再刷新未读数
     */
    public static void updateOrCreateAppMsgConversation() {
        Map<String, AppService> appServices = AppMessageManager.getInstance().getAppServiceFlagHashMap();
        if (appServices != null) {
            // The loop runs over a copy of the values, not over the map itself.
            List<AppService> list = new ArrayList<>(appServices.values());
            for (AppService appService : list) {
                if (appService == null || TextUtils.isEmpty(appService.appId)) {
                    continue;
                }
                // An app is skipped only when it has no count and no last message: messageSize 0
                // with lastMsg "hi" is still written, and so is messageSize 3 with an empty
                // lastMsg.
                if (appService.messageSize == 0 && TextUtils.isEmpty(appService.lastMsg)) {
                    continue;
                }
                CustomConversationHelper.setCustomViewConversation(APP_MSG_CONVERSATION_PREFIX + appService.appId,
                        appService.lastMsg, appService.lastTime, appService.messageSize);
            }
        }
        // Runs even when the map is null or nothing was written.
        refreshGlobalUnReadMsg();
    }

    private static YWConversation getTribeConversation(long tribeId) {
        YWIMKit kit = getIMKit();
        if (kit == null) {
            return null;
        }
        return kit.getConversationService().getConversationCreater().createTribeConversation(tribeId);
    }

    private static void failCallback(final IWxCallback callback, final String info) {
        if (callback == null) {
            return;
        }
        // The error reaches the caller later on the main thread, with code -1, not before this
        // method returns.
        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onError(-1, info);
            }
        });
    }

    private static void startPage(Activity activity, Intent intent) {
        if (intent == null) {
            return;
        }
        // An explicit activity is preferred over the foreground one; a finishing activity is never
        // used.
        Activity from = activity != null ? activity : BaseActivity.getForegroundActivity();
        if (from != null && !from.isFinishing()) {
            from.startActivity(intent);
        } else {
            Context context = sApplication != null ? sApplication : UIUtils.getContext();
            // Starting from the application context needs FLAG_ACTIVITY_NEW_TASK; it is added to
            // the caller's intent object itself.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
