/*
 * Serves as a base activity for hosting the reader: it supplies a token callback that returns null
 * for every platform, a shortcut with a fixed name and drawable, and hands permission results to
 * PermissionUtils2 after the superclass has handled them.
 */
package com.dalralia.plug.sdk.activity;

import com.dalralia.plug.activity.ZYAbsActivity;
import com.dalralia.plug.utils.PermissionUtils2;
import com.belnevia.njxzxy.R;

/**
 * 继承该类成为承载阅读器的基础的Activity模板类
 */
public class ZYActivity extends ZYAbsActivity {

    //获取第三方登陆token
    @Override
    protected OnGetThirdPartTokenCallback getOnThirdPartTokenCallback() {
        return new OnGetThirdPartTokenCallback() {
            @Override
            public String getThirdPartToken(String platform) {
                return null;
            }
        };
    }

    // The reader's install waits for the storage permission asked from here.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forward, the callback queued by checkStoragePermission would never run.
        PermissionUtils2.onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    protected OnShortCutCallback getOnShortCutCallback() {
        return new OnShortCutCallback() {
            @Override
            public String getShortCutName() {
                return "掌阅小说";
            }

            @Override
            public int getShortCutResId() {
                return R.drawable.novel;
            }
        };
    }
}
