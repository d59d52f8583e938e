/*
 * Acts as the host H5 plugins work through: it keeps one H5PageParameter with the page's title-bar
 * views and lazily creates one UIViewPlugin. That plugin gets the resume notice and activity
 * results through its hook only after getUIPluginImpl has created it. Permission requests from
 * plugins are merged into one system request, and showInput opens CommentDialogActivity and hands
 * what was written back to the H5 callback through a listener registered on that activity. The
 * IBaseView messages are shown as short toasts or ToastUtil alerts.
 */
package com.belnevia.solrifen.campus.mvp.base;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.belnevia.solrifen.campus.activity.CommentDialogActivity;
import com.belnevia.solrifen.campus.cordova.UIViewPlugin;
import com.belnevia.solrifen.campus.mvp.base.track.TrackActivity;
import com.belnevia.solrifen.plus.base.IBaseView;
import com.solrifen.pluginimpl.IUIPluginProxy;
import com.solrifen.pluginimpl.IUIViewPlugin;
import com.solrifen.pluginimpl.compplugin.IActivityResultHook;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;
import org.json.JSONObject;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import unnamed.H5PageParameter;
import unnamed.ToastUtil;

/**
 * Base of the screens the H5 plugins act on. As the plugins' host ({@link IUIPluginProxy}) it
 * holds the page's title-bar views ({@link #getH5PageParameter()}) and the UI plugin
 * implementation, tells it when the page is resumed, hands it activity results it waits for, and
 * opens the comment input for a page.
 */
public abstract class CordovaActivity extends TrackActivity implements IBaseView, IUIPluginProxy {

    /**
     * Request code sent with the merged plugin permission request.
     */
    private static final int REQUEST_PLUGIN_PERMISSIONS = 0x3F00;

    /**
     * Shared with the plugins through getH5PageParameter; showCloseBtn reads its closeLl, which
     * may be unset.
     */
    protected H5PageParameter mH5PageParameter = new H5PageParameter();

    /**
     * Null until getUIPluginImpl first runs; onResume and onActivityResult skip it until then.
     */
    private UIViewPlugin mUIViewPlugin;

    @Override
    public H5PageParameter getH5PageParameter() {
        return mH5PageParameter;
    }

    @Override
    public IUIViewPlugin getUIPluginImpl() {
        // Created on the first request and reused afterwards.
        if (mUIViewPlugin == null) {
            mUIViewPlugin = new UIViewPlugin();
        }
        return mUIViewPlugin;
    }

    /**
     * Asks for the permissions a plugin needs; each entry holds permission names.
     */
    @Override
    public void pluginNeedAuthPermission(List<Object[]> permissions) {
        if (permissions == null) {
            return;
        }
        List<String> names = new ArrayList<>();
        // Null entries and non-String items are skipped, and a name listed twice is asked once:
        // entries {CAMERA} and {CAMERA, RECORD_AUDIO} give two names.
        for (Object[] entry : permissions) {
            if (entry == null) {
                continue;
            }
            for (Object item : entry) {
                if (item instanceof String && !names.contains(item)) {
                    names.add((String) item);
                }
            }
        }
        // Nothing is requested when no name remains.
        if (!names.isEmpty()) {
            ActivityCompat.requestPermissions(this, names.toArray(new String[names.size()]), REQUEST_PLUGIN_PERMISSIONS);
        }
    }

    @Override
    public void showCloseBtn(boolean isShow) {
        // When closeLl is not set the call does nothing.
        if (mH5PageParameter.closeLl != null) {
            mH5PageParameter.closeLl.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mUIViewPlugin != null) {
            // Runs after super.onResume, so the plugin is told once the page is resumed.
            mUIViewPlugin.onWebViewResume();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mUIViewPlugin != null) {
            // Only a hook the plugin has set receives results, and it gets them for any request
            // code.
            IActivityResultHook hook = mUIViewPlugin.getActivityResultHook();
            if (hook != null) {
                hook.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Does nothing here.
     */
    @Override
    public void init(Bundle savedInstanceState) {
    }

    /**
     * Opens the comment input for the page. The text (and image) written there is sent back to
     * the page through the callback as {isCommentReply, id, content, imgUrl}.
     */
    public void showInput(final boolean isCommentReply, String hint, final String id,
                          final CallbackContext callbackContext) {
        Intent intent = new Intent(this, CommentDialogActivity.class);
        intent.putExtra("isCommentReply", isCommentReply);
        intent.putExtra("fresh_id", id);
        intent.putExtra("hint", hint);
        // Registered before the dialog starts, since the written text comes back through this
        // listener and not through onActivityResult.
        CommentDialogActivity.setOnActivityResult(new CommentDialogActivity.OnActivityResult() {
            @Override
            public void setCommentBackResult(String commentId, String imgUrl, String content) {
                // With a null callback the dialog still opens, and its result is dropped.
                if (callbackContext == null) {
                    return;
                }
                JSONObject result = new JSONObject();
                try {
                    result.put("isCommentReply", isCommentReply);
                    result.put("id", id);
                    result.put("content", content);
                    // A null or empty image URL is sent as an empty string; the content is sent as
                    // given.
                    result.put("imgUrl", TextUtils.isEmpty(imgUrl) ? "" : imgUrl);
                } catch (JSONException e) {
                    // A JSON error is reported to the page in place of a success.
                    callbackContext.error(e.getMessage());
                    return;
                }
                callbackContext.success(result);
            }
        });
        startActivity(intent);
    }

    @Override
    public void toast(String msg) {
        // Both toast forms use the short duration.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void toast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void alertSuccess(String msg) {
        ToastUtil.showSuccess(this, msg);
    }

    @Override
    public void alertSuccess(int resId) {
        // Resource ids are resolved to text and then take the string path.
        alertSuccess(getResources().getString(resId));
    }

    @Override
    public void alertWarn(String msg) {
        ToastUtil.showWarn(this, msg);
    }

    @Override
    public void alertWarn(int resId) {
        alertWarn(getResources().getString(resId));
    }
}
