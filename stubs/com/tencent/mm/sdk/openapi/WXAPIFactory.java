// Stand-in for the WeChat open SDK's (old com.tencent.mm.sdk package) WXAPIFactory (the WeChat app
// is a device part). sendReq hands a valid request for the registered app id to the installed
// WeChat app through an intent; without the app, registration or valid arguments it sends nothing.
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
    public static final String WECHAT_PACKAGE = "com.tencent.mm";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    /**
     * checkSignature is ignored, unlike the real SDK, which checks WeChat's signature with it.
     */
    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String registered;

            @Override
            public boolean registerApp(String id) {
                // Only keeps the id; the real SDK also announces registration to WeChat.
                if (id == null || (appId != null && !appId.equals(id))) return false;
                registered = id;
                return true;
            }

            private boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (registered == null || req == null || !req.checkArgs() || !isWXAppInstalled()) return false;
                // Unlike the real SDK, the request only opens WeChat's launch screen, carried as
                // plain extras.
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE);
                if (intent == null) return false;
                intent.putExtra("wx_command_type", req.getType());
                intent.putExtra("wx_app_id", registered);
                if (req instanceof PayReq) {
                    PayReq p = (PayReq) req;
                    intent.putExtra("wx_pay_partnerid", p.partnerId);
                    intent.putExtra("wx_pay_prepayid", p.prepayId);
                    intent.putExtra("wx_pay_noncestr", p.nonceStr);
                    intent.putExtra("wx_pay_timestamp", p.timeStamp);
                    intent.putExtra("wx_pay_packagevalue", p.packageValue);
                    intent.putExtra("wx_pay_sign", p.sign);
                }
                if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    return false;
                }
            }
        };
    }
}
