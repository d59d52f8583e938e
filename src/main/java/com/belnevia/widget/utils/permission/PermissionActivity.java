/*
 * Hosts one permission request for PermissionUtils: it hands itself over on creation, and passes
 * results carrying REQUEST_CODE back to PermissionUtils.
 */
package com.belnevia.widget.utils.permission;

import android.app.Activity;
import android.os.Bundle;

/**
 * 透明页面，只用来承载 PermissionUtils 的一次权限申请（需在清单中注册，主题透明）
 */
public class PermissionActivity extends Activity {

    /**
     * Results that come back with any other request code are never forwarded to PermissionUtils.
     */
    static final int REQUEST_CODE = 0x7e10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PermissionUtils.onPermissionActivityCreated(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE) {
            PermissionUtils.onRequestPermissionsResult(this);
        }
    }
}
