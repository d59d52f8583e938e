/*
 * Lets the user bind an email account by entering an address and password. setupViews, run once
 * the views are bound, attaches focus and text listeners that show each field's clear button, sets
 * the email hints and asks the email service for the stored account to prefill the address.
 * confirmLogin hides the keyboard, checks both fields and asks for confirmation; confirming runs
 * bindAccount, which sends the account and, on a true result, sets RESULT_OK, sends the local
 * broadcast "com.belnevia.intent.ACTION_AUTH_MAIL" and finishes. The loading dialog shown during
 * that call is closed on every completion path.
 */
package com.belnevia.solrifen.activity.v5;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.belnevia.njxzxy.R;
import com.belnevia.scc.api.open.mail.OEmailService;
import com.belnevia.scc.api.open.mail.TMailAccount;
import com.belnevia.sdk.android.AbsActivity;
import com.belnevia.widget.titlebar.TitleBar;

import unnamed.AlertDialogHelper;
import android.support.v4.content.LocalBroadcastManager;
import unnamed.LoadingDialogHelper;
import com.belnevia.msc.core.client.Callback;
import unnamed.TextHelper;
import com.belnevia.jslibrary.ToastUtils;

public class AuthActivity extends AbsActivity implements View.OnFocusChangeListener {

    /**
     * EMAIL is the only mode, and each mode check in this class tests for it.
     */
    public static enum AuthMode {
        EMAIL,
    }

    /**
     * These views are bound by AuthActivity_.onViewChanged before setupViews runs.
     */
    EditText identityUsername;

    ImageView identityAvatar;

    TextView identityUsernameClear;

    EditText identityPassword;

    TextView identityPasswordClear;

    TextView identityAvatarNote;

    TextView identityNote;

    /**
     * Supplied by injection; setupViews and bindAccount both call it asynchronously through
     * callbacks.
     */
    @Inject
    private OEmailService.AsyncIface emailService;

    AuthMode mode = AuthMode.EMAIL;

    /**
     * Stays null until setupViews runs, so confirmLogin must not be called before it.
     */
    private InputMethodManager inputMethodManager = null;

    void setupViews() {
        identityUsername.setOnFocusChangeListener(this);
        identityPassword.setOnFocusChangeListener(this);

        identityUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // After each edit the field is treated as focused, so its clear button follows the
                // text: typing one character shows it, deleting the last one hides it.
                AuthActivity.this.onFocusChange(identityUsername, true);
            }
        });

        identityPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                AuthActivity.this.onFocusChange(identityPassword, true);
            }
        });

        inputMethodManager = (InputMethodManager) identityUsername.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (mode == AuthMode.EMAIL) {
            identityAvatar.setImageResource(R.drawable.item_ic_email);
            // Removes any background so only the email icon shows.
            identityAvatar.setBackgroundDrawable(null);

            identityAvatarNote.setText(R.string.tab_new_main_hot_no_email_login_please);
            identityUsername.setHint(R.string.tab_new_main_hot_no_email_login_username_hint);
            identityPassword.setHint(R.string.tab_new_main_hot_no_email_login_password_hint);
            // INVISIBLE hides the note but keeps its space in the layout.
            identityNote.setVisibility(View.INVISIBLE);

            emailService.getUserMailAccount(new Callback() {
                @Override
                public void onComplete(final Object result) {
                    onAccountLoaded((TMailAccount) result);
                }

                public void onAccountLoaded(final TMailAccount account) {
                    // Replaces whatever the user has typed; the text watcher then shows the
                    // username clear button if the address is not empty.
                    identityUsername.setText(account.getMailAccount());
                }

                @Override
                public void onError(Exception e) {
                    // Errors are left to the Callback's own handling, and the field keeps its
                    // text.
                    super.onError(e);
                }
            });
        }
    }

    void confirmLogin() {

        // The keyboard is hidden on every attempt, including ones that fail validation.
        inputMethodManager.hideSoftInputFromWindow(identityUsername.getWindowToken(), 0);

        if (mode == AuthMode.EMAIL) {
            // The username is checked first, so with both fields blank only the username hint is
            // shown; the warning below then names the entered address.
            if (TextHelper.isBlank(identityUsername.getText().toString())) {
                ToastUtils.show(this, R.string.tab_new_main_hot_no_email_login_username_hint);
            } else if (TextHelper.isBlank(identityPassword.getText().toString())) {
                ToastUtils.show(this, R.string.tab_new_main_hot_no_email_login_password_hint);
            } else {
                final AlertDialogHelper.Builder dialogBuilder = new AlertDialogHelper.Builder(this);
                dialogBuilder.setMessage(getResources().getString(R.string.tab_new_main_hot_no_email_login_warning, identityUsername.getText()));
                dialogBuilder.setPositiveButton(getResources().getString(R.string.tab_new_main_hot_no_email_login_warning_yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // bindAccount runs before the dialog closes and shows its own
                                // loading dialog while the request is pending.
                                bindAccount();
                                dialog.dismiss();
                            }
                        });
                dialogBuilder.setNegativeButton(getResources().getString(R.string.dialog_negative),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        }).create().show();
            }
        }
    }


    private void bindAccount() {
        // The loading dialog opened here is dismissed in both onBindResult and onError.
        LoadingDialogHelper.show(this);
        final TMailAccount account = new TMailAccount();
        account.setMailAccount(identityUsername.getText().toString());
        account.setMailPassword(identityPassword.getText().toString());

        emailService.bundUserMailAccount(account, new Callback() {
            @Override
            public void onComplete(final Object result) {
                onBindResult((Boolean) result);
            }

            public void onBindResult(final Boolean confirmed) {
                // On false the activity stays open with no message and only the loading dialog
                // closes; on true the broadcast is sent before finish.
                if (confirmed) {
                    setResult(RESULT_OK);

                    Intent intent = new Intent("com.belnevia.intent.ACTION_AUTH_MAIL");
                    LocalBroadcastManager.getInstance(AuthActivity.this).sendBroadcast(intent);

                    finish();
                }
                LoadingDialogHelper.dismiss();
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                LoadingDialogHelper.dismiss();
            }
        });
    }

    void clearUsername() {
        // Clearing the text also fires the text watcher, which hides the button too, so the
        // outcome is the same either way.
        identityUsername.setText("");
        identityUsernameClear.setVisibility(View.GONE);
    }

    void clearPassword() {
        identityPassword.setText("");
        identityPasswordClear.setVisibility(View.GONE);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Dispatches by view id: a clear button is visible only while its field is focused and not
        // empty, and is hidden when focus leaves.
        if (v.getId() == R.id.identity_username) {
            if (hasFocus) {
                if (TextUtils.isEmpty(identityUsername.getText())) {
                    identityUsernameClear.setVisibility(View.GONE);
                } else {
                    identityUsernameClear.setVisibility(View.VISIBLE);
                }
            } else {
                identityUsernameClear.setVisibility(View.GONE);
            }
        }
        else if (v.getId() == R.id.identity_password) {
            if (hasFocus) {
                if (TextUtils.isEmpty(identityPassword.getText())) {
                    identityPasswordClear.setVisibility(View.GONE);
                } else {
                    identityPasswordClear.setVisibility(View.VISIBLE);
                }
            } else {
                identityPasswordClear.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initTitleBar(TitleBar mTitleBar) {
        super.initTitleBar(mTitleBar);
        mTitleBar.setMode(3);
        mTitleBar.setTitleName(R.string.tab_new_main_hot_login);
    }
}
