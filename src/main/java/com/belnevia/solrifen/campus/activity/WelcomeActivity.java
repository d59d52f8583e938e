/*
 * Gates the start of the app on the storage permission group. onCreate asks for it through
 * PermissionUtils and shows a rationale dialog when one is needed. The answer decides whether
 * startShow runs or the activity closes. A grant leads to startShow, which either hands control to
 * SystemBootManager's boot guide or opens the login page after a short delay. A permanent denial
 * offers a jump to the app's system settings, and any other denial simply finishes the activity.
 */
package com.belnevia.solrifen.campus.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.module.basis.util.ui.UIUtils;
import com.belnevia.widget.utils.permission.PermissionHelper;
import com.belnevia.widget.utils.permission.PermissionUtils;
import com.belnevia.solrifen.campus.config.SolrifenConstants;
import com.belnevia.solrifen.campus.manager.SystemBootManager;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.plus.base.MvpActivity;
import com.belnevia.solrifen.plus.utils.LoginV5Helper;

import java.util.List;

import unnamed.ConfirmDialog;
import unnamed.ActivityManager2;

/**
 * 引导页
 */
public class WelcomeActivity extends MvpActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PermissionUtils.permission("android.permission-group.STORAGE")
                .rationale(new PermissionUtils.OnRationaleListener() {
                    @Override
                    public void rationale(PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                        // The rationale dialog gets the ShouldRequest handle, so the dialog
                        // decides whether the pending request goes on; the label names the
                        // permission to the user.
                        PermissionHelper.showRationaleDialog(shouldRequest,
                                "读写SD卡", null);
                    }
                })
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> granted) {
                        //requrst permission success
                        startShow();
                    }

                    @Override
                    public void onDenied(List<String> deniedForever, List<String> denied) {
                        // A non-empty deniedForever list means the system prompt will not come
                        // back, so the settings screen is offered; a plain denial just closes this
                        // screen.
                        if (!deniedForever.isEmpty()) {
                            Activity topActivity = ActivityManager2.getInstance().getTopActivity();
                            if (topActivity != null) {
                                // The dialog is attached to the activity that ActivityManager2
                                // reports on top, not necessarily this one, and it is not
                                // cancelable, so the user must press one of its two buttons.
                                new ConfirmDialog(topActivity)
                                        .init()
                                        .setTitle("注意")
                                        .setMessage("您已禁止" + SolrifenConstants.APP_NAME + "调用" + "读写SD卡" + "权限，需在系统设置中重新开启才可正常使用，现在去开启吗？")
                                        .setPositiveButton("确定", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Both buttons finish the welcome screen; the
                                                // positive one also opens the app details settings,
                                                // where storage can be granted by hand.
                                                finish();
                                                PermissionUtils.launchAppDetailsSettings();
                                            }
                                        })
                                        .setNegativeButton("取消", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                finish();
                                            }
                                        })
                                        .setCancelable(false)
                                        .show();
                            }
                        } else {
                            finish();
                        }
                    }
                })
                .request();
    }

    @Override
    public void onBackPressed() {
        // Back is routed to the boot guide with code 8 instead of the default finish.
        SystemBootManager.getInstance().bootGuide(8, this);
    }

    public void startShow() {
        // Logged-in users and installs of a new version go straight to the boot guide with code
        // 11; everyone else is sent to login.
        if(SystemManager.getInstance().isLogin()||SystemBootManager.getInstance().isInstallNewVersion()){
            SystemBootManager.getInstance().bootGuide(11, this);
        }else{
            // Login is posted with a 500 ms delay instead of opening at once.
            UIUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LoginV5Helper.openLoginPage(WelcomeActivity.this);
                }
            },500);
        }

    }


}
