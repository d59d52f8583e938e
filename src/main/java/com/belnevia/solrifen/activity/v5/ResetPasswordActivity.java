/*
 * Walks a user through a three-step password reset. First the phone number is checked and a verify
 * code is requested. Then the phone and code are exchanged for a credential. Last, a new password
 * entered twice is sent with that credential. Each remote call goes through the injected identity
 * service. On success it moves to the next step by changing which of the three layouts is visible
 * and recording the step in currentStep, which the back handlers read. Two timers post once a
 * second to handlers on the activity's thread: one counts the code button down for 60 seconds, the
 * other closes the screen about three seconds after success.
 */
package com.belnevia.solrifen.activity.v5;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.belnevia.jslibrary.ToastUtils;
import com.belnevia.njxzxy.R;
import com.belnevia.scc.api.open.identity.OIdentityService;
import com.belnevia.sdk.android.AbsActivity;
import com.belnevia.widget.titlebar.TitleBar;
import com.belnevia.solrifen.application.LauncherApplication;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import unnamed.Credential;
import unnamed.CredentialType;
import org.apache.thrift.async.AsyncMethodCallback;

/**
 * 找回密码
 *
 */
public class ResetPasswordActivity extends AbsActivity {
	
	LauncherApplication application;
	
	LinearLayout stepOneLayout;

	LinearLayout stepTwoLayout;
	
	LinearLayout stepThreeLayout;
	
	ImageView stepsImage;
	
	EditText phoneInput;
	
	TextView codeButton;
	
	EditText codeInput;

	EditText newPasswordInput;
	
	EditText renewPasswordInput;
	
	TextView waitText;

	/**
	 * Credential returned by a successful code check; resetPassword sends it with the new
	 * password, so it stays null until step two has been reached.
	 */
	Credential credential;
	
	/**
	 * Holds 1, 2 or 3, matching the visible layout; only the three show methods assign it.
	 */
	private int currentStep = 1;
	
	@Inject
	private OIdentityService.AsyncIface identityService;
	/**
	 * Null whenever no code countdown is running; startCodeCountdown relies on that to avoid
	 * starting a second timer.
	 */
	private Timer codeTimer = null;
	private Timer finishTimer = null;
	/**
	 * Seconds left on the code button; set back to 60 when the countdown ends or stopTimers runs.
	 */
	private int codeCountdown = 60;
	private int finishCountdown = 3;
	
	TitleBar mTitleBar;
	@Override
	public void initTitleBar(TitleBar titleBar) {
		super.initTitleBar(titleBar);
		
		titleBar.setMode(3);
		titleBar.setTitleName(R.string.password_title_reset);
		
		mTitleBar = titleBar;
	}
	
	/**
	 * Called once the views are bound, so every freshly set layout starts on step one.
	 */
	void resetSteps() {
		showFirstStep();
	}
		
	void requestVerifyCode() {
		if (TextUtils.isEmpty(phoneInput.getText())) {
			ToastUtils.show(this, R.string.bind_hint_phone);
		} else {
			String phoneStr = phoneInput.getText().toString();
			// Accepts an optional 0, 86 or 17951 prefix, then a three-digit mobile prefix from the
			// listed ranges, then exactly eight digits; for example 13812345678 and 8613812345678
			// both match, while a ten-digit number fails.
			Pattern pattern = Pattern.compile("^(0|86|17951)?(13[0-9]|15[012356789]|17[678]|18[0-9]|14[57])[0-9]{8}$", Pattern.CASE_INSENSITIVE);
			if (!pattern.matcher(phoneStr).matches()) {
				ToastUtils.show(this, R.string.bind_hint_phone_error);
			} else {
				sendVerifyCode(phoneStr);
			}
		}
	}
	
	private void sendVerifyCode(String phone) {
		// This local shadows the credential field, so requesting a code leaves the stored
		// credential untouched; its value stays empty because the code is only supplied later by
		// verifyCode.
		Credential credential = new Credential();
		credential.setType(CredentialType.IDS);
		credential.setName(phone);
		credential.setValue("");
		
		// The code countdown starts only after the server accepts the request; on error the
		// exception message is shown and the button stays usable.
		identityService.sendCredentialVerifyCode(credential, 0, new AsyncMethodCallback<Void>() {
			@Override
			public void onComplete(Void result) {
				startCodeCountdown();
			}
			
			@Override
			public void onError(Exception ex) {
				ToastUtils.show(ResetPasswordActivity.this, ex.getMessage());
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels both timers so neither keeps posting to the handlers after the activity is gone.
		stopTimers();
	}

	void submitCode() {
		if (TextUtils.isEmpty(phoneInput.getText())) {
			ToastUtils.show(this, R.string.password_enter_binded_phone);
		}
		else if (TextUtils.isEmpty(codeInput.getText())) {
			ToastUtils.show(this, R.string.bind_hint_code);
		} 
		else {
			verifyCode(phoneInput.getText().toString(), codeInput.getText().toString());
		}
	}
	
	private void verifyCode(String phone, String code) {
		Credential verifyInfo = new Credential();
		verifyInfo.setType(CredentialType.IDS);
		verifyInfo.setName(phone);
		verifyInfo.setValue(code);
		
		// On success the returned credential replaces the field and step two opens; on error only
		// a toast is shown and the user stays on step one.
		identityService.findByVerifyCredential(verifyInfo, new AsyncMethodCallback<Credential>() {
			@Override
			public void onComplete(Credential result) {
				onCredentialFound(result);
			}

			public void onCredentialFound(Credential result) {
				credential = result;
				
				showSecondStep();
			}
			
			@Override
			public void onError(Exception e) {
				ToastUtils.show(ResetPasswordActivity.this, e.getMessage());
			}
		});
	}
	
	void submitNewPassword() {
		String newpasswordStr = newPasswordInput.getText().toString();
		String repasswordStr = renewPasswordInput.getText().toString();
		if (TextUtils.isEmpty(newpasswordStr)) {
			ToastUtils.show(this, R.string.password_enter_new_password);
		}
		else if (TextUtils.isEmpty(repasswordStr)) {
			ToastUtils.show(this, R.string.password_enter_renew_password);
		}
		else if (!repasswordStr.equals(newpasswordStr)) {
			ToastUtils.show(this, R.string.password_new_renew_error);
		}
		else {
			resetPassword(newpasswordStr);
		}
	}
	
	private void resetPassword(String password) {
		// Uses the credential saved by verifyCode; success moves to step three, which starts the
		// close countdown.
		identityService.resetCredentialPassword(credential, password, new AsyncMethodCallback<String>() {
			@Override
			public void onComplete(String result) {
				
				showThirdStep();
			}
			
			@Override
			public void onError(Exception e) {
				ToastUtils.show(ResetPasswordActivity.this, e.getMessage());
			}
		});
	}
	
	@Override
	public void onBackAction() {
		// Step three has no case, so back is ignored there; from step two it returns to step one
		// instead of closing.
		switch(currentStep) {
		case 1:
			finish();
			break;
		case 2:
			showFirstStep();
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode) {
		case KeyEvent.KEYCODE_BACK:
			switch(currentStep) {
			case 1:
				finish();
				break;
			case 2:
				showFirstStep();
				break;
			}
			break;
		}
		
		// Returns false for every key, including back after it has been handled above.
		return false;
	}
	
	/**
	 * Created while the activity is built, so handleMessage runs on that thread and can touch
	 * views even though the Timer posts from its own thread.
	 */
	Handler codeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Trace: the first tick shows 60 and leaves 59; after sixty ticks the value is 0, and
			// the next tick, about 60 seconds after the start, re-enables the button, restores 60
			// and cancels the timer.
			if (codeCountdown <= 0){
				codeButton.setEnabled(true);
				codeButton.setBackgroundResource(R.drawable.bt_sign_normal);
				codeButton.setTextColor(Color.parseColor("#F9CB7F"));
				codeButton.setText(R.string.bind_get_code);
				
				codeCountdown = 60;
				codeTimer.cancel();
				codeTimer = null;
			}
			else {
				codeButton.setEnabled(false);
				codeButton.setBackgroundResource(R.drawable.bt_sign_selected);
				codeButton.setTextColor(Color.parseColor("#E2E2E2"));
				codeButton.setText(application.getString(R.string.bind_get_code_wait, codeCountdown ));
				codeCountdown--;
			}
		}
	};
	
	Handler finishHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Starting from 3, the ticks show 3, 2 and 1, and the fourth tick, about three seconds
			// in, closes the activity.
			if (finishCountdown <= 0){
				finish();
			}
			else {
				waitText.setText(application.getString(R.string.password_reset_wait, finishCountdown ));
				finishCountdown--;
			}
		}
	};
	
	private void startCodeCountdown() {
		if (codeTimer != null) {
			return;
		}
		codeTimer = new Timer();
		// The first tick runs at once (delay 0), then every 1000 ms.
		codeTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				codeHandler.sendEmptyMessage(1);
			}
		}, 0, 1000);
	}
	
	private void startFinishCountdown() {
		if (finishTimer == null) {
			finishTimer = new Timer();
		}
		finishTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				finishHandler.sendEmptyMessage(1);
			}
		}, 0, 1000);
	}
	
	private void stopTimers() {
		codeCountdown = 60;
		if (codeTimer != null) {
			codeTimer.cancel();
			codeTimer = null;
		}
		if (finishTimer != null) {
			finishTimer.cancel();
			finishTimer = null;
		}
	}
	
	private void showFirstStep() {
		stepsImage.setImageResource(R.drawable.ic_progressbar_1);
		stepOneLayout.setVisibility(View.VISIBLE);
		stepTwoLayout.setVisibility(View.GONE);
		stepThreeLayout.setVisibility(View.GONE);
		codeInput.setText("");
		currentStep = 1;
	}
	
	private void showSecondStep() {
		stepsImage.setImageResource(R.drawable.ic_progressbar_2);
		stepOneLayout.setVisibility(View.GONE);
		stepTwoLayout.setVisibility(View.VISIBLE);
		stepThreeLayout.setVisibility(View.GONE);
		currentStep = 2;
		
		stopTimers();
		// Drops ticks the timer queued before it was cancelled, so a late message cannot disable
		// the button again.
		codeHandler.removeMessages(1);
		codeButton.setEnabled(true);
		codeButton.setBackgroundResource(R.drawable.bt_sign_normal);
		codeButton.setTextColor(Color.parseColor("#F9CB7F"));
		codeButton.setText(R.string.bind_get_code);
	}
	
	private void showThirdStep() {
		// Step three has no back case, and the title bar's left action is hidden here as well.
		mTitleBar.setLeftActionVisibility(View.GONE);
		
		stepsImage.setImageResource(R.drawable.ic_progressbar_3);
		stepOneLayout.setVisibility(View.GONE);
		stepTwoLayout.setVisibility(View.GONE);
		stepThreeLayout.setVisibility(View.VISIBLE);
		
		// 开始3秒钟后退出计时
		startFinishCountdown();
		
		currentStep = 3;
	}
}
