/*
 * A login screen with account and password fields, each paired with a clear icon that is visible
 * only while its field holds text, and a login button. The button hands the typed account and
 * password to the presenter and then hides the keyboard. inject() builds the presenter with this
 * fragment as its view. The presenter can call back through getPageActivity() and loadLoginH5().
 * initListeners dereferences every bound view field, so it must run only after the views have been
 * bound.
 */
package com.belnevia.solrifen.plus.ui.schoolmedia;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpFragment;

import unnamed.SchoolMediaLoginPresenter;

public class SchoolMediaLoginFragment extends MvpFragment implements View.OnClickListener, SchoolMediaLoginContract.View {

    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.iv_delete_account)
    ImageView ivDeleteAccount;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.iv_delete_password)
    ImageView ivDeletePassword;
    @BindView(R.id.tv_login)
    TextView tvLogin;

    /**
     * Kept as the concrete type so onClick can call login(); inject() also stores the same object
     * in the inherited mBasePresenter.
     */
    SchoolMediaLoginPresenter presenter;

    public static SchoolMediaLoginFragment newInstance() {
        return new SchoolMediaLoginFragment();
    }

    @Override
    public void inject() {
        // onClick relies on this field, so inject() must have run before any tap reaches the
        // fragment.
        presenter = new SchoolMediaLoginPresenter(this);
        mBasePresenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.school_meida_login;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Comes after the superclass call because initListeners uses every bound view field, and
        // those are null until binding has filled them.
        initListeners();
    }

    private void initListeners() {
        ivDeleteAccount.setOnClickListener(this);
        ivDeletePassword.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        // Shows the clear icon only while the field has text. INVISIBLE, rather than GONE, keeps
        // the icon's space in the layout.
        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    ivDeleteAccount.setVisibility(View.INVISIBLE);
                } else {
                    ivDeleteAccount.setVisibility(View.VISIBLE);
                }
            }
        });

        // Same rule for the password field and its clear icon.
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    ivDeletePassword.setVisibility(View.INVISIBLE);
                } else {
                    ivDeletePassword.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public Activity getPageActivity() {
        return getActivity();
    }

    /** The login form here is native: showing it again clears the password typed. */
    @Override
    public void loadLoginH5() {
        etPassword.setText("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                // Passes the raw text, possibly empty, straight to the presenter; nothing is
                // trimmed or checked here.
                presenter.login(etAccount.getText().toString(), etPassword.getText().toString());
                hideKeyboard();
                break;
            case R.id.iv_delete_account:
                // setText("") fires afterTextChanged on the watcher above, which hides this icon
                // again.
                etAccount.setText("");
                break;
            case R.id.iv_delete_password:
                etPassword.setText("");
                break;
        }
    }
}
