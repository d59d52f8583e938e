/*
 * Lets a user link a phone number to their account in two steps. requestCode checks the number's
 * format and asks the identity service to send a verification code. submit then sends the number
 * and the code back through bindUserMobile. A successful code request starts a one-second timer
 * whose ticks reach handler, which locks the code button and counts down from 60 before unlocking
 * it. Edits and focus changes in the phone field decide whether the clear button shows. Back, from
 * the title bar or the key, opens a dialog that ends the activity only on confirm.
 */
package com.belnevia.solrifen.activity.v5;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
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

import unnamed.AlertDialogHelper;
import unnamed.Credential;
import unnamed.CredentialType;
import unnamed.MobileBinding;
import org.apache.thrift.async.AsyncMethodCallback;

public class BindActivity extends AbsActivity implements View.OnFocusChangeListener {
  /**
   * Read by handler to format the countdown text, so it must be set before the first tick arrives.
   */
  LauncherApplication application;

  /**
   * Async identity service; both requests here report back through AsyncMethodCallback instances
   * rather than return values.
   */
  @Inject private OIdentityService.AsyncIface identityService;

  EditText phoneEdit;
  EditText codeEdit;
  TextView codeButton;
  TextView phoneClear;

  /**
   * Must run only after phoneEdit and phoneClear are assigned, since the watcher and onFocusChange
   * use both.
   */
  void initListeners() {
    phoneEdit.setOnFocusChangeListener(this);
    phoneEdit.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
      }

      @Override public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
      }

      @Override public void afterTextChanged(Editable editable) {
        // Passing true makes visibility follow the text alone. After any edit the clear button
        // appears when the field has text and hides when it is empty, as after clearPhone sets "".
        // onFocusChange ignores its view argument.
        BindActivity.this.onFocusChange(phoneClear, true);
      }
    });
  }

  @Override public void initTitleBar(TitleBar titleBar) {
    super.initTitleBar(titleBar);
    titleBar.setMode(3);
    titleBar.setTitleName(R.string.tab_new_me_bind);
  }

  @Override public void onBackAction() {
    confirmGiveUp();
  }

  // The clear button is shown only while the phone field has focus and text.
  @Override public void onFocusChange(View view, boolean b) {
    if (b) {
      if (TextUtils.isEmpty(phoneEdit.getText())) {
        phoneClear.setVisibility(View.GONE);
      } else {
        phoneClear.setVisibility(View.VISIBLE);
      }
    } else {
      phoneClear.setVisibility(View.GONE);
    }
  }

  void clearPhone() {
    phoneEdit.setText("");
    phoneClear.setVisibility(View.GONE);
  }

  /**
   * Checks the phone first and then the code, showing one hint per call; binding starts only when
   * both are non-empty. The phone format is checked in requestCode, not here.
   */
  void submit() {
    if (TextUtils.isEmpty(phoneEdit.getText())) {
      ToastUtils.show(this, R.string.bind_hint_phone);
    } else if (TextUtils.isEmpty(codeEdit.getText())) {
      ToastUtils.show(this, R.string.bind_hint_code);
    } else {
      bindMobile(phoneEdit.getText().toString(), codeEdit.getText().toString());
    }
  }

  private void bindMobile(String phone, String code) {
    MobileBinding request = new MobileBinding();
    request.setMobile(phone);
    request.setVerifyCode(code);
    // On success the activity closes. On failure the exception message is shown and the fields
    // keep their input for a retry.
    identityService.bindUserMobile(request, new AsyncMethodCallback<Void>() {
      @Override public void onComplete(Void result) {
        ToastUtils.show(BindActivity.this, R.string.bind_success);
        BindActivity.this.finish();
      }

      @Override public void onError(Exception e) {
        ToastUtils.show(BindActivity.this, e.getMessage());
      }
    });
  }

  void requestCode() {
    if (TextUtils.isEmpty(phoneEdit.getText())) {
      ToastUtils.show(this, R.string.bind_hint_phone);
    } else {
      String phone = phoneEdit.getText().toString();
      // Accepts an optional prefix of 0, 86 or 17951, then one of the listed three-digit prefixes,
      // then exactly eight digits. For example 13812345678 matches (138 plus eight digits), while
      // 12012345678 fails because 12 starts none of the listed prefixes.
      Pattern pattern = Pattern.compile(
          "^(0|86|17951)?(13[0-9]|15[012356789]|17[678]|18[0-9]|14[57])[0-9]{8}$",
          Pattern.CASE_INSENSITIVE);
      if (pattern.matcher(phone).matches()) {
        sendVerifyCode(phone);
      } else {
        ToastUtils.show(this, R.string.bind_hint_phone_error);
      }
    }
  }

  private void sendVerifyCode(String phone) {
    Credential requestId = new Credential();
    requestId.setType(CredentialType.IDS);
    requestId.setName(phone);
    requestId.setValue("");
    // The countdown starts only after the service reports the send as complete, so a failed
    // request leaves the button usable.
    identityService.sendCredentialVerifyCode(requestId,
        0, new AsyncMethodCallback<Void>() {
          @Override public void onComplete(Void result) {
            startCountdown();
          }

          @Override public void onError(Exception e) {
            ToastUtils.show(BindActivity.this, e.getMessage());
          }
        });
  }

  @Override protected void onDestroy() {
    super.onDestroy();

    stopCountdown();
  }

  /**
   * Non-null exactly while a countdown runs; startCountdown uses this to refuse a second timer.
   */
  private Timer timer = null;
  /**
   * Seconds left on the button; reset to 60 when the countdown ends or the activity is destroyed.
   */
  private int countdown = 60;

  // Ticks once per second while the code button is locked.
  Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      // Starting from 60, the first 60 ticks show 59 down to 0 with the button disabled. The 61st
      // tick sees 0, re-enables the button, restores its text and colours, resets countdown and
      // cancels the timer.
      if (countdown <= 0) {
        codeButton.setEnabled(true);
        codeButton.setBackgroundResource(R.drawable.bt_sign_normal);
        codeButton.setTextColor(Color.parseColor("#F9CB7F"));
        codeButton.setText(R.string.bind_get_code);
        countdown = 60;
        // Cancelling stops further ticks, and clearing timer lets the next successful code request
        // start a new countdown.
        timer.cancel();
        timer = null;
      } else {
        countdown--;
        codeButton.setEnabled(false);
        codeButton.setBackgroundResource(R.drawable.bt_sign_selected);
        codeButton.setTextColor(Color.parseColor("#E2E2E2"));
        codeButton.setText(application.getString(R.string.bind_get_code_wait, countdown));
      }
    }
  };

  private void startCountdown() {
    // A second successful send during a countdown returns here, so two timers never drive the same
    // counter.
    if (timer != null) {
      return;
    }
    timer = new Timer();
    timer.schedule(new TimerTask() {
      @Override public void run() {
        // Timer runs this task on its own background thread, so the task only posts a message and
        // leaves the view changes to handler. The zero delay makes the first tick, and so the
        // lock, immediate.
        handler.sendEmptyMessage(1);
      }
    }, 0, 1000);
  }

  /**
   * Called from onDestroy so the timer thread stops posting ticks once the activity is gone.
   */
  private void stopCountdown() {
    countdown = 60;
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
  }

  /**
   * Returns false for every key without calling super.onKeyDown; on back, the dialog decides
   * whether the activity closes.
   */
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      confirmGiveUp();
    }
    return false;
  }

  /**
   * Reached from both the title-bar back action and the hardware back key. Only the positive
   * button finishes the activity; the negative one just dismisses the dialog.
   */
  private void confirmGiveUp() {
    final AlertDialogHelper.Builder alertBuilder = new AlertDialogHelper.Builder(this);
    alertBuilder.setMessage(R.string.bind_giveup);
    alertBuilder.setMessageGravity(Gravity.CENTER);
    alertBuilder.setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();

        BindActivity.this.finish();
      }
    });
    alertBuilder.setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
      }
    });
    alertBuilder.create().show();
  }
}
