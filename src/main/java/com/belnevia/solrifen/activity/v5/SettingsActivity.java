/*
 * Settings screen that shows the size of the app cache directory and clears it, opens the message,
 * care and language settings, and logs the user out. Message and care settings open only when the
 * visitor check returns false. Clearing runs in ClearCacheTask off the main thread. Logout first
 * asks for confirmation in a dialog and then goes through AccountService. Its success callback
 * wipes the saved password, login name and session store before closing other screens and
 * switching to the main tab.
 */
package com.belnevia.solrifen.activity.v5;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.google.inject.Inject;
import com.belnevia.jslibrary.sp.ShareprefenceUtil;
import com.belnevia.njxzxy.R;
import com.belnevia.scc.android.sdk.client.Session;
import com.belnevia.sdk.android.AbsActivity;
import com.belnevia.sdk.model.entity.Request;
import com.belnevia.widget.titlebar.TitleBar;
import com.belnevia.solrifen.activity.LanguageActivity;
import com.belnevia.solrifen.activity.setting.UserMessageSettingActivity;
import com.belnevia.solrifen.activity.v5.view.SettingView;
import com.belnevia.solrifen.application.LauncherApplication;
import com.belnevia.solrifen.bean.Visitor;

import java.io.File;

import unnamed.AccountCallback;
import unnamed.AccountService;
import unnamed.AlertDialogHelper;
import unnamed.AppLog;
import unnamed.ErrorHandler;
import unnamed.FileHelper;
import unnamed.LoadingDialogHelper;
import unnamed.SessionStore;
import unnamed.CacheDirUtils;
import com.belnevia.jslibrary.ToastUtils;

/**
 * 通用
 *
 */
public class SettingsActivity extends AbsActivity{
	LauncherApplication application;
	Visitor visitor;
	@Inject
	Session session;
	SettingView cacheView;
	Button logoutButton;

	/**
	 * Name of the tab shown after logout; SettingsActivity_ fills it during injection.
	 */
	String mainTabName;
	
	@Override
	public void initTitleBar(TitleBar titleBar) {
		super.initTitleBar(titleBar);
		titleBar.setMode(3);
		titleBar.setTitleName(R.string.tab_new_me_genernal);
	}
	
	void showCacheSize() {
		// Stays empty if the size cannot be read, which also makes clearCache do nothing until a
		// size is shown.
		String cacheSize = "";
		try {
			File cacheDir = CacheDirUtils.getCacheDir(getApplicationZ());
			cacheSize = FileHelper.formatSize(FileHelper.getDirSize(cacheDir));
		} catch (Exception e) {
			e.printStackTrace();
		}
		cacheView.setText(cacheSize);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Checked on every start, so the logout button appears or hides to match the session's
		// current user.
		if (session.getUser() != null) {
			logoutButton.setVisibility(View.VISIBLE);
		}
		else {
			logoutButton.setVisibility(View.GONE);
		}
	}

	void openMessageSettings() {
		// The message settings screen opens only when checkVisitor returns false.
		if (!visitor.checkVisitor(this))
			doActivity(UserMessageSettingActivity.class);
	}

	void openCareSettings() {
		if (!visitor.checkVisitor(this))
			SettingsCareActivity_.intent(this).start();
	}

	void openLanguageSettings() {
		doActivity(LanguageActivity.class);
	}

	void clearCache() {
		// Skips clearing when no size is shown, for example after the size could not be read.
		if(!TextUtils.isEmpty(cacheView.getText()))
			new ClearCacheTask().execute(new File[]{CacheDirUtils.getCacheDir(getApplicationZ())});
	}
	
	void confirmLogout() {
		showLogoutDialog();
	}

	private void logout(){
		
		AccountService service = AccountService.getInstance(this);
		service.logout(new AccountCallback() {
			@Override
			public void onStart() {
				LoadingDialogHelper.show(SettingsActivity.this);
			}

			@Override
			public void onSuccess() {
				LoadingDialogHelper.dismiss();
				// The saved password and login name are wiped and the session store cleared before
				// other screens are closed and the main tab is shown; application.logout runs
				// last.
				getConfig().setString("smcp_user_password_key", "");
				ShareprefenceUtil.setLoginUserName(getApplicationContext(),null);
				ShareprefenceUtil.setLoginPassword(getApplicationContext(),null);

				SessionStore oms = SessionStore.getInstance();
				oms.clear(getApplicationContext());

				Request request = new Request(Request.CLOSE_ALL);
				doCommand(request);
				application.switchToTab(SettingsActivity.this, mainTabName, true);

				application.logout();
			}

			@Override
			public void onError(Exception e) {
				// On failure the loading dialog is dismissed and the error reported, and the
				// stored login data is kept.
				AppLog.getInstance().e(e);
				LoadingDialogHelper.dismiss();
				ErrorHandler.handle(getApplicationZ(), e);
			}
		});
	}

	private void showLogoutDialog(){
		AlertDialogHelper.Builder alertBuilder = new AlertDialogHelper.Builder(this);
		alertBuilder.setTitle(R.string.dialog_title);
		alertBuilder.setMessage(R.string.logout_tip);
		alertBuilder.setMessageGravity(android.view.Gravity.CENTER);
		alertBuilder.setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Logout starts only from the positive button; cancel just closes the dialog.
				dialog.dismiss();
				logout();
			}
		});
		
		alertBuilder.setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		
		alertBuilder.create().show();
	}
	
	public class ClearCacheTask extends AsyncTask<File,Long,Boolean>{

		ProgressDialog progressDialog;
		
		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(SettingsActivity.this, "", getString(R.string.user_setting_clean_ing),true);
		}
		
		@Override
		protected Boolean doInBackground(File... params) {
			try {
				// Deletion errors are printed and ignored, so the task returns true and the
				// success toast appears even if some files remain.
				FileHelper.deleteDir(params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return true;
		}
		
		@Override
		protected void onProgressUpdate(Long... values) {
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			progressDialog.dismiss();
			// The label is set to zero without measuring the directory again.
			cacheView.setText("0.00M");
			ToastUtils.show(SettingsActivity.this, getString(R.string.user_setting_clean_success));
		}
	}
}
