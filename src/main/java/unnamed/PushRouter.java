/*
 * Turns push payloads into screens, notifications and local broadcasts. dispatchPushClick picks a
 * target from the notice type, opening detail screens directly or handing links to HomeActivity
 * through openLink. The two top-nav methods send the same broadcast from either a JSON string or a
 * key-value map. showMessageNotification refreshes the message center badge and then posts a
 * notification through NotificationHelper.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.module.basis.util.log.LogUtil;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.campus.activity.HomeActivity;
import com.belnevia.solrifen.consult.activity.ConsultDetailActivity;
import com.belnevia.solrifen.entity.PushMsgBean;
import com.belnevia.solrifen.receiver.JPushBean;
import com.belnevia.solrifen.user.activity.FreshDetailActivity;

import java.util.Map;

/**
 * 推送消息路由
 */
public class PushRouter {

    /**
     * 根据推送类型分发推送消息
     */
    public static void dispatchPushClick(Context context, JPushBean pushBean) {
        // CONSULT and FRESH open their detail screens with fresh_id; LINK and any other type, a
        // null type included, open the link through HomeActivity. FLAG_ACTIVITY_NEW_TASK is needed
        // because Android requires it when an activity is started from a context that is not an
        // Activity.
        if (pushBean != null) {
            if ("CONSULT".equals(pushBean.getNoticeType())) {
                Intent intent = new Intent(context, ConsultDetailActivity.class);
                intent.putExtra("fresh_id", pushBean.getFreshId());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if ("FRESH".equals(pushBean.getNoticeType())) {
                Intent intent = new Intent(context, FreshDetailActivity.class);
                intent.putExtra("fresh_id", pushBean.getFreshId());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if ("LINK".equals(pushBean.getNoticeType())) {
                if (TextUtils.equals(pushBean.getSource(), "messageCenter")) {
                    //跳转到消息中心
                    openLink(context, pushBean.getLinkUrl());
                    // Only messageCenter links also ask the message center to refresh, after the
                    // activity start is requested.
                    Intent intent = new Intent("action.refresh.app.message");
                    LocalBroadcastManager.getInstance(UIUtils.getContext()).sendBroadcast(intent);
                } else {
                    //跳转到链接
                    openLink(context, pushBean.getLinkUrl());
                }
            } else {
                //通知
                openLink(context, pushBean.getLinkUrl());
            }
        }
    }

    /**
     * The receiver's context is no Activity, so the link is opened by the main screen, which
     * routes message_url with UrlRouter.
     */
    private static void openLink(Context context, String url) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("message", "message");
        intent.putExtra("message_url", url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 推送顶部导航消息
     */
    public static void broadcastTopNavFromJson(String message) {
        if (!TextUtils.isEmpty(message)) {
            try {
                // Any parse failure lands in the catch, sends no broadcast and is logged only in
                // debug mode.
                JPushBean jPushBean = JSON.parseObject(message, JPushBean.class);
                // Receivers match this action string, which broadcastTopNav also uses; both set
                // isShow to true.
                Intent intent = new Intent("com.solrifen.cpdaily.mainactivity.topnav");
                intent.putExtra("userId", jPushBean.getUserId());
                intent.putExtra("isShow", true);
                intent.putExtra("newFeed", jPushBean.getNewFeed());
                LocalBroadcastManager.getInstance(UIUtils.getContext()).sendBroadcast(intent);
            } catch (Exception e) {
                if(LogUtil.DEBUG_MODE){
                    LogUtil.e(e.getMessage(), e);
                }
            }
        }
    }

    /**
     * 发送顶部导航广播
     */
    public static void broadcastTopNav(Map<String, String> map) {
        if (map != null) {
            // Missing keys give null extras rather than skipping the broadcast.
            String newFeed = map.get("newFeed");
            String userId = map.get("userId");
            Intent intent = new Intent("com.solrifen.cpdaily.mainactivity.topnav");
            intent.putExtra("userId", userId);
            intent.putExtra("isShow", true);
            intent.putExtra("newFeed", newFeed);
            LocalBroadcastManager.getInstance(UIUtils.getContext()).sendBroadcast(intent);
        }
    }

    /**
     * 显示消息通知栏
     */
    public static void showMessageNotification(Context context, String title, String body, String url) {
        PushMsgBean pushMsgBean = new PushMsgBean();
        pushMsgBean.setTitle(title);
        pushMsgBean.setBody(body);
        pushMsgBean.setUrl(url);
        //收到推送消息后，广播更新消息中心未读标识
        Intent intent = new Intent("action.refresh.app.message");
        LocalBroadcastManager.getInstance(UIUtils.getContext()).sendBroadcast(intent);
        new NotificationHelper().show(pushMsgBean, context);
    }
}
