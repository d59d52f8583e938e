/*
 * Changes the signed-in user's password. submitChange checks the three fields and hands valid
 * input to updatePassword, which calls the identity service with the current session's account id.
 * On success the user is signed out through SessionManager. Its callback opens the login page,
 * clears stored login data, closes other pages and switches to the main tab. Back, from the title
 * bar or the key, asks for confirmation before closing.
 */
package com.belnevia.solrifen.activity.v5;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.EditText;

import com.google.inject.Inject;
import com.belnevia.jslibrary.ToastUtils;
import com.belnevia.jslibrary.sp.ShareprefenceUtil;
import com.belnevia.njxzxy.R;
import com.belnevia.scc.api.open.identity.OIdentityService;
import com.belnevia.sdk.android.AbsActivity;
import com.belnevia.sdk.model.entity.Request;
import com.belnevia.widget.titlebar.TitleBar;
import com.belnevia.solrifen.application.LauncherApplication;

import unnamed.AlertDialogHelper;
import unnamed.Credential;
import unnamed.CredentialType;
import unnamed.ErrorHandler;
import unnamed.AppLog;
import org.apache.thrift.async.AsyncMethodCallback;
import unnamed.LoadingDialogHelper;
import com.belnevia.solrifen.campus.config.PageHelper;
import unnamed.SessionCallback;
import unnamed.SessionManager;
import unnamed.SessionStore;

public class ChangePasswordActivity extends AbsActivity {
  @Inject private OIdentityService.AsyncIface identityService;

  EditText oldPasswordEdit;
  EditText newPasswordEdit;
  EditText renewPasswordEdit;

  LauncherApplication application;
  /**
   * Set to the main tab's title at creation; logout switches to this tab.
   */
  String tabTitle;

  @Override public void initTitleBar(TitleBar titleBar) {
    super.initTitleBar(titleBar);
    titleBar.setMode(3);
    titleBar.setTitleName(R.string.password_title_change);
  }

  @Override public void onBackAction() {
    confirmGiveUp();
  }

  /**
   * Checks run in order and stop at the first failure with one hint: old, new, repeated, then
   * match. For example, new "abc" and repeated "abd" are both non-empty but unequal, so the
   * mismatch hint shows and nothing is sent. The strings are compared exactly, without trimming.
   */
  void submitChange() {
    String oldPassword = oldPasswordEdit.getText().toString();
    String newPassword = newPasswordEdit.getText().toString();
    String reNewPassword = renewPasswordEdit.getText().toString();

    if (TextUtils.isEmpty(oldPassword)) {
      ToastUtils.show(this, R.string.password_enter_old_password);
    } else if (TextUtils.isEmpty(newPassword)) {
      ToastUtils.show(this, R.string.password_enter_new_password);
    } else if (TextUtils.isEmpty(reNewPassword)) {
      ToastUtils.show(this, R.string.password_enter_renew_password);
    } else if (!reNewPassword.equals(newPassword)) {
      ToastUtils.show(this, R.string.password_new_renew_error);
    } else {
      updatePassword(oldPassword, newPassword);
    }
  }

  private void updatePassword(String oldPassword, String newPassword) {
    Credential requestId = new Credential();
    requestId.setType(CredentialType.IDS);
    // Needs a signed-in session, since the account id is read from the current user.
    requestId.setAccountId(SessionManager.getInstance(this).getUser().getAccountId());
    identityService.updateCredentialPassword(requestId, oldPassword, newPassword,
        new AsyncMethodCallback<Void>() {

          @Override public void onComplete(Void result) {
            ToastUtils.show(ChangePasswordActivity.this, R.string.password_change_success);
            logout();
          }

          // On failure the service's message is shown and the activity stays open.
          @Override public void onError(Exception e) {
            ToastUtils.show(ChangePasswordActivity.this, e.getMessage());
          }
        });
  }

  // After a password change the stored credentials are cleared and the user is signed out.
  private void logout() {
    SessionManager.getInstance(ChangePasswordActivity.this).logout(new SessionCallback() {
      @Override public void onLoggedOut() {
        PageHelper.openLoginPage();
      }

      // Dismisses the loading dialog, then wipes the stored password in config, the saved user
      // name and password, and the session store before closing pages and switching tabs.
      @Override public void onCleanup() {
        LoadingDialogHelper.dismiss();

        getConfig().setString("smcp_user_password_key", "");
        ShareprefenceUtil.setLoginUserName(getApplicationContext(), null);
        ShareprefenceUtil.setLoginPassword(getApplicationContext(), null);
        SessionStore.getInstance().clear(getApplicationContext());

        // Asks the base activity to close all open pages, then returns to the tab named by
        // tabTitle.
        Request request = new Request(Request.CLOSE_ALL);
        doCommand(request);

        LauncherApplication.switchToTab(ChangePasswordActivity.this, tabTitle,
            true);

        application.logout();
      }

      // Failures are logged and passed to ErrorHandler after the loading dialog is dismissed.
      @Override public void onError(Exception e) {
        AppLog.getInstance().e(e);
        LoadingDialogHelper.dismiss();
        ErrorHandler.handle(getApplicationZ(), e);
      }
    });
  }

  /**
   * Reuses the bind screen's give-up message; only the positive button finishes the activity.
   */
  private void confirmGiveUp() {
    final AlertDialogHelper.Builder alertBuilder = new AlertDialogHelper.Builder(this);
    alertBuilder.setMessage(R.string.bind_giveup);
    alertBuilder.setMessageGravity(Gravity.CENTER);
    alertBuilder.setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();

        ChangePasswordActivity.this.finish();
      }
    });
    alertBuilder.setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
      }
    });
    alertBuilder.create().show();
  }

  /**
   * Returns false for every key without calling super; back opens the dialog instead of closing
   * right away.
   */
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      confirmGiveUp();
    }
    return false;
  }
}
