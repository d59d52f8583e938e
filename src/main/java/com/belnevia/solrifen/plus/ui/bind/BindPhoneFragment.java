/*
 * Drives a screen that binds or changes the account's phone number using an SMS verification code.
 * The fragment's arguments choose the mode: force-bind mode calls the presenter's sendValidCode
 * and forceBindPhone, and change mode calls sendBindValidCode and accountBind. The presenter
 * answers through the contract callbacks. checkValidCodeStatus starts a per-second countdown on
 * the send button, while bindSuccess and bindFail show a dialog and record a tracking event. On
 * success the host activity gets RESULT_OK with the bound account and phone number, then finishes.
 */
package com.belnevia.solrifen.plus.ui.bind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.activity.BrowsePageActivity;
import com.belnevia.solrifen.campus.mvp.base.track.shence.BindAccountEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.BindAccount;
import com.belnevia.solrifen.plus.model.CountDown;
import com.belnevia.solrifen.plus.widget.TitleBar;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import unnamed.BindPhonePresenter;
import io.reactivex.observers.DisposableObserver;
import unnamed.DialogUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ObservableUtil;
import unnamed.PhoneNumberValidator;

public class BindPhoneFragment extends MvpFragment implements View.OnClickListener, BindPhoneContract.View {

    /**
     * Argument keys read in onViewCreated; their values select the bind mode and whether the title
     * bar shows a back arrow.
     */
    public static final String IS_FORCE_BIND = "is_force_bind";
    /**
     * Keys of the result extras that bindSuccess puts on the intent returned to the host activity.
     */
    public static final String BIND_ACCOUNT = "bindAccount";
    public static final String BIND_PHONE_NUM = "bindPhoneNum";
    public static final String IS_SHOW_BACK = "is_show_back";
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_notice)
    TextView tvNotice;
    @BindView(R.id.et_phone_num)
    EditText etPhoneNum;
    @BindView(R.id.tv_send_valid_code)
    TextView tvSendValidCode;
    @BindView(R.id.et_valid_code)
    EditText etValidCode;
    @BindView(R.id.tv_sure)
    TextView tvSure;

    /**
     * Kept as the concrete type so onClick can call the contract methods directly.
     */
    BindPhonePresenter presenter;
    /**
     * Subscription of the running send-button countdown; it is replaced on each new countdown so
     * at most one timer updates the label.
     */
    Disposable sendValidCodeDisposable;

    /**
     * Last phone number read in onClick; bindSuccess returns the value captured by the most recent
     * confirm click.
     */
    String phoneNum;
    String validCode;

    /**
     * Defaults used when no arguments are supplied; in that case the title and notice keep
     * whatever the layout defines.
     */
    boolean isForceBind = false;
    boolean isShowBack = true;

    /**
     * Puts the mode into the arguments bundle, so the values survive fragment recreation, which
     * constructor parameters would not.
     */
    public static BindPhoneFragment newInstance(boolean isForceBind, boolean isShowBack) {
        BindPhoneFragment fragment = new BindPhoneFragment();
        Bundle args = new Bundle();
        args.putBoolean(IS_FORCE_BIND, isForceBind);
        args.putBoolean(IS_SHOW_BACK, isShowBack);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates the presenter bound to this view and shares the same instance with the base class
     * through mBasePresenter.
     */
    @Override
    public void inject() {
        presenter = new BindPhonePresenter(this);
        mBasePresenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bind;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            isForceBind = getArguments().getBoolean(IS_FORCE_BIND, false);
            isShowBack = getArguments().getBoolean(IS_SHOW_BACK, true);
            // Force-bind mode shows the notice link and uses the bind title; change mode hides the
            // notice and uses the change title.
            if (isForceBind) {
                tvNotice.setVisibility(View.VISIBLE);
                titleBar.setTitleName("绑定手机号");
            } else {
                tvNotice.setVisibility(View.GONE);
                titleBar.setTitleName("修改手机号");
            }
            // The back arrow is only ever hidden here, never re-shown, so it keeps its layout
            // default when isShowBack is true.
            if (!isShowBack) {
                titleBar.setIvBackVisible(false);
            }
        }
        // Listeners are attached even without arguments, so the screen then works in change mode.
        initListeners();
    }

    private void initListeners() {
        tvNotice.setOnClickListener(this);
        tvSendValidCode.setOnClickListener(this);
        tvSure.setOnClickListener(this);
    }

    /**
     * Reports the isShowBack value read from the arguments, or true by default.
     */
    public boolean getIsShowBack() {
        return isShowBack;
    }

    @SuppressWarnings("StringBufferReplaceableByString")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_notice:
                // The notice opens a law page in the in-app browser; the URL is assembled from
                // fixed pieces.
                BrowsePageActivity.open("国家网络安全法",
                        new StringBuilder("https://microapp.campus.example/").append("commonservices")
                                .append("/detail_rules/index.html#/").append("net-law").toString());
                break;
            case R.id.tv_send_valid_code:
                // 发送验证码
                phoneNum = etPhoneNum.getText().toString();
                // Empty and malformed numbers are rejected with a warning and an early return, so
                // no request is sent.
                if (TextUtils.isEmpty(phoneNum)) {
                    alertWarn(R.string.input_phone_num);
                    return;
                } else if (!PhoneNumberValidator.isPhoneNumberValid(phoneNum)) {
                    alertWarn("手机号格式不正确");
                    return;
                }
                // The mode picks the endpoint pair: force-bind sends through sendValidCode and
                // change mode through sendBindValidCode; the confirm branch below pairs these with
                // forceBindPhone and accountBind.
                if (isForceBind) {
                    presenter.sendValidCode(phoneNum);
                } else {
                    presenter.sendBindValidCode(phoneNum);
                }
                break;
            case R.id.tv_sure:
                // 确定绑定
                phoneNum = etPhoneNum.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNum)) {
                    alertWarn(R.string.input_phone_num);
                    return;
                } else if (!PhoneNumberValidator.isPhoneNumberValid(phoneNum)) {
                    alertWarn("手机号格式不正确");
                    return;
                }

                validCode = etValidCode.getText().toString().trim();
                // The code is only checked for being non-empty; whether it is correct is left to
                // the presenter's bind call.
                if (TextUtils.isEmpty(validCode)) {
                    alertWarn("请输入验证码");
                    return;
                }
                if (isForceBind) {
                    presenter.forceBindPhone(phoneNum, validCode);
                } else {
                    presenter.accountBind(phoneNum, validCode);
                }
                break;
        }
    }

    /**
     * Runs the button countdown for timeCountdown ticks one second apart, delivered on the main
     * thread because it touches views.
     */
    private void countDown(final int timeCountdown) {
        // Disposing the previous subscription stops an older countdown from still writing to the
        // label after a repeated send.
        if (sendValidCodeDisposable != null) {
            sendValidCodeDisposable.dispose();
        }
        // take limits the stream to timeCountdown ticks and then completes, which triggers
        // onComplete to restore the button.
        sendValidCodeDisposable = ObservableUtil.interval(1L, TimeUnit.SECONDS)
                .take(timeCountdown)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Long>() {
                    @Override
                    public void onNext(@NonNull Long aLong) {
                        // While ticking, the button is disabled and dimmed and its label shows the
                        // seconds left. With a countdown of 60 and ticks counting from 0, the
                        // first tick shows 59s and the sixtieth shows 0s.
                        if (tvSendValidCode != null) {
                            tvSendValidCode.setEnabled(false);
                            tvSendValidCode.setTextColor(Color.parseColor("#B252C7CA"));
                            tvSendValidCode.setBackgroundResource(R.drawable.shape_login_valid_code_trans);
                            tvSendValidCode.setText(String.format(Locale.CHINA, "%ds", timeCountdown - aLong - 1));
                        } else {
                            if (sendValidCodeDisposable != null) {
                                sendValidCodeDisposable.dispose();
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // Completion re-enables the button in its normal style with a retry label;
                        // a countdown of 0 completes at once and does only this.
                        if (tvSendValidCode != null) {
                            tvSendValidCode.setEnabled(true);
                            tvSendValidCode.setTextColor(Color.parseColor("#52C7CA"));
                            tvSendValidCode.setBackgroundResource(R.drawable.shape_login_valid_code);
                            tvSendValidCode.setText("重新获取");
                        }
                    }
                });
    }

    @Override
    public void bindSuccess(final BindAccount bindAccount) {
        hideKeyboard();
        DialogUtils.showMessageDialogWithListener((Context) mActivity, isForceBind ? "绑定成功" : "修改成功", "账号已成功绑定手机", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 绑定成功, 关闭页面
                mActivity.setResult(Activity.RESULT_OK, new Intent().putExtra(BIND_ACCOUNT, bindAccount).putExtra(BIND_PHONE_NUM, phoneNum));
                mActivity.finish();
            }
        }).show();

        ShenCeHelper.track(ShenCeEvent.BIND_ACCOUNT.getActionName(), new BindAccountEventProperty("手机号", "是").toJsonObject());
    }

    @Override
    public void bindFail(String errMsg) {
        hideKeyboard();
        DialogUtils.showMessageDialog(mActivity, isForceBind ? "绑定失败" : "修改失败", errMsg).show();
        ShenCeHelper.track(ShenCeEvent.BIND_ACCOUNT.getActionName(), new BindAccountEventProperty("手机号", "否").toJsonObject());
    }

    @Override
    public void checkValidCodeStatus(CountDown countDown) {
        // An empty tip message counts as success and starts the countdown with the seconds held in
        // countDown. Any tip text is shown as a warning instead, and no countdown starts.
        if (TextUtils.isEmpty(countDown.getTipMsg())) {
            alertSuccess("验证码发送成功");
            countDown(countDown.getCountdown());
        } else {
            alertWarn(countDown.getTipMsg());
        }
    }
}
