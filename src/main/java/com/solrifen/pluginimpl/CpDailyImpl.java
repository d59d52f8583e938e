/*
 * Cordova plugin that maps each JS action name to a CpdailyAction and hands it to the
 * IUIViewPlugin returned by getUIViewPlugin. execute forwards to checkProxy, which does one of
 * three things: it stores the callback for the quit listener, queues six listed actions on
 * Cordova's thread pool through executeNewThread, or runs the rest inline and replies. The
 * instance subscribes to EventBus in initialize and unsubscribes in onDestroy. onQuitTribe uses
 * the stored callback to notify JS of each QuitTribeEvent.
 */
package com.solrifen.pluginimpl;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

import unnamed.QuitTribeEvent;

public class CpDailyImpl extends BaseCordovaPlugin  {

    /**
     * Only the most recent onQuitTribeListener callback is kept; each new registration replaces
     * it.
     */
    private CallbackContext quitTribeContext;

    @Override
    protected int getPluginType() {
        return 1;
    }

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public boolean execute(final String action, final JSONArray args, final CallbackContext callbackContext) throws JSONException {
        return checkProxy(action, args, callbackContext);
    }

    private boolean checkProxy(final String action, final JSONArray args, final CallbackContext callbackContext) {
        // Stays false when no UI plugin is available, which Cordova reports as an unknown action.
        boolean flag = false;
        final  IUIViewPlugin uiPluginImpl = getUIViewPlugin();
        if (uiPluginImpl != null) {
            // valueOf throws IllegalArgumentException for a name with no matching constant; it is
            // not caught here, so it leaves execute.
            final IUIViewPlugin.CpdailyAction cpdailyAction = IUIViewPlugin.CpdailyAction.valueOf(action);

            if(cpdailyAction == IUIViewPlugin.CpdailyAction.onQuitTribeListener){
                //圈子退出修改需要Native监听
                quitTribeContext = callbackContext;
                flag = true;
            } else {
                // Passes the activity and the callback context to customMethod alongside the raw
                // args.
                final Map<String, Object> params = new HashMap();
                params.put("activity", this.getActivity());
                params.put("callbackContext", callbackContext);
                if (cpdailyAction == IUIViewPlugin.CpdailyAction.uploadToOSS ||
                        cpdailyAction == IUIViewPlugin.CpdailyAction.checkPublishFresh ||
                        cpdailyAction == IUIViewPlugin.CpdailyAction.mainAppListChange ||
                        cpdailyAction == IUIViewPlugin.CpdailyAction.getImagesInfo ||
                        cpdailyAction == IUIViewPlugin.CpdailyAction.formatImageToBase64 ||
                        cpdailyAction == IUIViewPlugin.CpdailyAction.parseInfoFromHTML){
                    Log.i("上传测试日志:","调用 uploadToOSS % args " + args.optString(0));
                    cordova.getThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            executeNewThread(action, args, callbackContext, cpdailyAction, uiPluginImpl, params);
                        }
                    });
                    flag = true;
                } else {
                    try {
                        final String result = uiPluginImpl.customMethod(1, action, args, params);
                        // Actions flagged by isNeedLife get no success reply here; callbackContext
                        // still travels in params.
                        if (!cpdailyAction.isNeedLife()) {
                            callbackContext.success(String.valueOf(result));
                        }
                    } catch (final Exception e) {
                        // Any exception from customMethod, not only a JSON error, is reported with
                        // this fixed message.
                        callbackContext.error("json解析错误");
                        Log.e("checkProxy-", e.getMessage(), e);
                    }
                    flag = true;
                }
            }
        }
        return flag;
    }

    /**
     * 新建线程执行动作
     */
    private void executeNewThread(String action, JSONArray args, CallbackContext callbackContext, IUIViewPlugin.CpdailyAction cpdailyAction, IUIViewPlugin uiPluginImpl, Map<String, Object> params){
        // Upload uses only the first argument; UploadFileImpl receives the callback context for
        // its reply.
        if (cpdailyAction == IUIViewPlugin.CpdailyAction.uploadToOSS){
            new UploadFileImpl(args.optString(0), callbackContext, cordova.getActivity(), null).uploadFile();
            return;
        }

        if (cpdailyAction == IUIViewPlugin.CpdailyAction.mainAppListChange){
            try {
                String result = uiPluginImpl.customMethod(1, action, args, params);
                // An empty result sends no reply at all, and a result that is not a JSON array is
                // only logged, which also leaves JS without a reply.
                if (!TextUtils.isEmpty(result)){
                    callbackContext.success(new JSONArray(result));
                }
            } catch (JSONException e) {
                Log.e("checkProxy-", e.getMessage(), e);
            }

            return;
        }

        // The other four queued actions ignore the return value, unlike the inline branch, which
        // sends it as success.
        uiPluginImpl.customMethod(1, action, args, params);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuitTribe(QuitTribeEvent quitTribeEvent){
        //圈子退出修改需要Native监听
        if (quitTribeContext != null) {
            PluginResult result = new PluginResult(PluginResult.Status.OK);
            // Keeping the callback lets the same JS callback fire again on later events.
            result.setKeepCallback(true);
            quitTribeContext.sendPluginResult(result);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
