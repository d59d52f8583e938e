/*
 * Runs a login screen with three ways in: phone number plus SMS code, WeChat or QQ authorization
 * through ShareSDK, and a route to student-number login. Network calls go to MultiLoginPresenter,
 * and their results come back through the MultiLoginContract.View callbacks. onClick checks the
 * input, shows a progress dialog and calls presenter.thirdLoginV5 with one of the three login type
 * codes. loginSuccessV4, loginSuccessV5 and checkValidCodeStatus then close the dialog or move on
 * according to the returned status, and an accepted code request starts an RxJava countdown that
 * locks the send button. A looping icon animation promotes student-number login until it is first
 * tapped, and its animators are kept so they can be cancelled later.
 */
package com.belnevia.solrifen.plus.ui.login;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.module.basis.comm.ModuleCommImpl;
import com.module.basis.ui.message.MessageManager;
import com.module.basis.util.sp.SPCacheUtil;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.activity.BrowsePageActivity;
import com.belnevia.solrifen.campus.activity.SchoolSelectActivity;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.CountDown;
import com.belnevia.solrifen.plus.model.LoginV4Result;
import com.belnevia.solrifen.plus.model.LoginV5Result;
import com.belnevia.solrifen.plus.utils.LoginV5Helper;
import com.belnevia.solrifen.plus.widget.TitleBar;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import unnamed.AppEnvironment;
import unnamed.Logger;
import unnamed.PhoneNumberValidator;
import unnamed.DialogUtils;
import unnamed.ObservableUtil;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import me.leolin.shortcutbadger.ShortcutBadger;
import unnamed.MultiLoginPresenter;

/**
 * 介绍:
 * * 多 模式登录界面
 */
public class MultiLoginFragment extends MvpFragment implements View.OnClickListener, MultiLoginContract.View {

    /**
     * Login type codes passed as the third argument of presenter.thirdLoginV5, which tell it
     * whether the first two arguments are a phone number and SMS code or a platform user id and
     * token.
     */
    public static final String LOGIN_QQ = "1";
    public static final String LOGIN_WECHAT = "2";
    public static final String LOGIN_MOBILE = "3";

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.et_phone_num)
    EditText etPhoneNum;
    @BindView(R.id.et_valid_code)
    EditText etValidCode;
    @BindView(R.id.tv_send_valid_code)
    TextView tvSendValidCode;
    @BindView(R.id.tv_login)
    Button tvLogin;
    @BindView(R.id.tv_login_wechat)
    TextView tvLoginWechat;
    @BindView(R.id.tv_login_qq)
    TextView tvLoginQq;
    @BindView(R.id.tv_login_student_num)
    TextView tvLoginStudentNum;

    /**
     * Container for the first-time notice over the student-number entry, with the animated icons
     * below it.
     */
    @BindView(R.id.first_notice_rl)
    RelativeLayout    first_notice_rl;
    @BindView(R.id.left_iv)
    ImageView         left_iv;
    @BindView(R.id.middle_iv)
    ImageView         middle_iv;
    @BindView(R.id.right_iv)
    ImageView         right_iv;
    @BindView(R.id.bottom_iv)
    ImageView         bottom_iv;
    MultiLoginPresenter presenter;

    /**
     * Last phone number and SMS code read from the inputs when a button was clicked.
     */
    String phoneNum;
    String validCode;
    /**
     * Subscription of the running resend countdown, kept so a new countdown can dispose of the
     * previous one.
     */
    Disposable sendValidCodeDisposable;
    /**
     * Animators of the notice while they run, and null once cancelled or never started.
     */
    private Animator[] rewardNoticeAnims;

    /**
     * Takes no arguments, so the fragment needs no Bundle to restore.
     */
    public static MultiLoginFragment newInstance() {
        MultiLoginFragment multiLoginFragment = new MultiLoginFragment();
        return multiLoginFragment;
    }

    @Override
    public void inject() {
        // The presenter is also stored in mBasePresenter so that MvpFragment holds the same
        // instance.
        presenter = new MultiLoginPresenter(this);
        mBasePresenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_multi_login;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // In package-alone mode the title bar's right action, which opens the contact page, is
        // hidden.
        if (ModuleCommImpl.getInstance().isPackageAlone()) {
            titleBar.setRightActionShow(false);
        }

        // Passing 0 clears any unread-count badge on the launcher icon.
        ShortcutBadger.applyCount(UIUtils.getContext(), 0);
        initListeners();

        // Without third-party login the QQ and WeChat entries are removed, and the student-number
        // entry is resized to 60dp wide and centred so it does not sit off to one side.
        if (!ModuleCommImpl.getInstance().isNeedThirdPartyLogin()) {
            tvLoginQq.setVisibility(View.GONE);
            tvLoginWechat.setVisibility(View.GONE);
            RelativeLayout.LayoutParams relativeLayout = new RelativeLayout.LayoutParams(UIUtils.dip2px(60), ViewGroup.LayoutParams.WRAP_CONTENT);
            relativeLayout.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            tvLoginStudentNum.setLayoutParams(relativeLayout);
        }
        // 预请求校园环境的数据
        SystemManager.getInstance().refreshTenantInfoAndTags(false);
    }

    private void initListeners() {
        titleBar.setRightActionClickListener(new TitleBar.RightActionClickListener() {
            @Override
            public void onClick(View v) {
                BrowsePageActivity.open("联系我们", "http://img.campus.example/contactUs/contactUs.html");
            }
        });
        tvSendValidCode.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tvLoginWechat.setOnClickListener(this);
        tvLoginQq.setOnClickListener(this);
        tvLoginStudentNum.setOnClickListener(this);

        // The notice appears only while the preference flag is unset and third-party login is
        // enabled. The flag is set when the student-number entry is tapped, so after that tap the
        // notice never returns.
        if (!SPCacheUtil.getBoolean("is_first_school_role_login_showed", false) && ModuleCommImpl.getInstance().isNeedThirdPartyLogin()) {
            first_notice_rl.setVisibility(View.VISIBLE);
            startRewardNoticeAnim();
        } else {
            first_notice_rl.setVisibility(View.GONE);
        }
    }

    /**
     * Moves the bottom icon up 4dp and back, one second each way and without end. The three upper
     * icons each get the combined float-and-scale set from setMultiAnim. All four are kept in
     * rewardNoticeAnims, because infinite animators keep running until they are cancelled.
     */
    private void startRewardNoticeAnim() {
        ObjectAnimator ob = ObjectAnimator.ofFloat(bottom_iv, "translationY", -UIUtils.dip2px(4));
        ob.setDuration(1000);
        ob.setRepeatCount(ObjectAnimator.INFINITE);
        ob.setRepeatMode(ObjectAnimator.REVERSE);
        ob.start();

        AnimatorSet set = setMultiAnim(left_iv);
        set.start();

        AnimatorSet set1 = setMultiAnim(middle_iv);
        set1.start();

        AnimatorSet set2 = setMultiAnim(right_iv);
        set2.start();

        rewardNoticeAnims = new Animator[]{ob, set, set1, set2};
    }

    /**
     * The null check and reset let this run twice, once from the student-number click and again
     * from onDestroyView, or run when the notice never started.
     */
    private void cancelRewardNoticeAnim() {
        if (rewardNoticeAnims != null) {
            for (Animator anim : rewardNoticeAnims) {
                anim.cancel();
            }
            rewardNoticeAnims = null;
        }
    }

    /**
     * Builds three infinite reversing 1000ms animators on one view: a 4dp rise and an X and Y
     * scale from 0 to 1, so the icon shrinks to nothing and grows back while it floats. They play
     * together, and the set's interpolator is applied to each of them, giving the overshoot
     * bounce.
     */
    public AnimatorSet setMultiAnim(View iv) {
        ObjectAnimator ob = ObjectAnimator.ofFloat(iv, "translationY", -UIUtils.dip2px(4));
        ob.setDuration(1000);
        ob.setRepeatCount(ObjectAnimator.INFINITE);
        ob.setRepeatMode(ObjectAnimator.REVERSE);

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(iv, "scaleX", 0f, 1f);
        scaleX.setDuration(1000);
        scaleX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleX.setRepeatMode(ObjectAnimator.REVERSE);

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(iv, "scaleY", 0f, 1f);
        scaleY.setDuration(1000);
        scaleY.setRepeatCount(ObjectAnimator.INFINITE);
        scaleY.setRepeatMode(ObjectAnimator.REVERSE);

        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new AnticipateOvershootInterpolator());
        set.play(ob).with(scaleX).with(scaleY);
        return set;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_valid_code:
                // Sending a code needs only a non-empty phone number that PhoneNumberValidator
                // accepts. The countdown starts only when checkValidCodeStatus reports success.
                phoneNum = etPhoneNum.getText().toString();
                if (TextUtils.isEmpty(phoneNum)) {
                    alertWarn(R.string.input_phone_num);
                } else if (!PhoneNumberValidator.isValid(phoneNum)) {
                    alertWarn("手机号格式不正确");
                } else {
                    presenter.sendValidCode(phoneNum);
                }
                break;

            case R.id.tv_login:
                // Login checks the phone number first and the code second, so only one warning is
                // shown at a time. The progress dialog opened here is closed by the presenter
                // result callbacks.
                phoneNum = etPhoneNum.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNum)) {
                    alertWarn(R.string.input_phone_num);
                } else if (!PhoneNumberValidator.isValid(phoneNum)) {
                    alertWarn("手机号格式不正确");
                } else {
                    validCode = etValidCode.getText().toString().trim();
                    if (TextUtils.isEmpty(validCode)) {
                        alertWarn("请输入验证码");
                    } else {
                        MessageManager.showProgressDialog("登录中,请稍后...");
                        presenter.thirdLoginV5(phoneNum, validCode, LOGIN_MOBILE);
                    }
                }
                break;

            case R.id.tv_login_wechat://微信登录
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                // Stops with a warning when the WeChat client is not installed.
                if (!wechat.isClientValid()) {
                    alertWarn("请先安装微信再进行绑定");
                    return;
                }
                // Drops any stored authorization, so showUser goes through authorization again and
                // onComplete receives the current user id and token.
                if(wechat.isAuthValid()) {
                    wechat.removeAccount(true);
                }
                wechat.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {//登录成功
                        Logger.debug("ShareSDK", "action=" + action);
                        Logger.debug("ShareSDK", res.toString());
                        MessageManager.showProgressDialog("登录中,请稍后...");
                        // The platform user id and token take the place of phone number and code
                        // in the same login call.
                        presenter.thirdLoginV5(platform.getDb().getUserId(), platform.getDb().getToken(), LOGIN_WECHAT);
                    }

                    @Override
                    public void onError(Platform platform, int action, Throwable throwable) {//失败
                    }

                    @Override
                    public void onCancel(Platform platform, int action) {//取消
                    }
                });
                wechat.showUser(null);

                break;

            case R.id.tv_login_qq://QQ登录
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                // QQ presence is checked through AppEnvironment instead of the platform object.
                // Otherwise the flow matches the WeChat branch.
                if (!AppEnvironment.isQqInstalled()) {
                    alertWarn("请先安装QQ再进行绑定");
                    return;
                }
                if(qq.isAuthValid()) {
                    qq.removeAccount(true);
                }
                qq.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {//登录成功
                        Logger.debug("ShareSDK", "action=" + action);
                        Logger.debug("ShareSDK", res.toString());
                        MessageManager.showProgressDialog("登录中,请稍后...");
                        presenter.thirdLoginV5(platform.getDb().getUserId(), platform.getDb().getToken(), LOGIN_QQ);
                    }

                    @Override
                    public void onError(Platform platform, int action, Throwable throwable) {//失败

                    }

                    @Override
                    public void onCancel(Platform platform, int action) {//取消
                    }
                });
                qq.showUser(null);
                break;

            case R.id.tv_login_student_num:
                // Setting the flag and hiding the notice here keeps it from showing on later
                // visits, and the animators are cancelled so they do not run behind a hidden view.
                SPCacheUtil.putBoolean("is_first_school_role_login_showed", true);
                first_notice_rl.setVisibility(View.GONE);
                cancelRewardNoticeAnim();
                // Package-alone builds log in through the presenter, and other builds open school
                // selection first.
                if (ModuleCommImpl.getInstance().isPackageAlone()) {
                    presenter.packageAloneLogin(mActivity);
                } else {
                    SchoolSelectActivity.openSchoolSelect(mActivity, 1);
                }

                break;
        }
    }


    /**
     * Each tick counts down from the total: with a total of 60, the tick value 0 shows 59s and the
     * tick value 59 shows 0s. take(timeCountdown) then completes the stream, and onComplete
     * restores the button. Any earlier subscription is disposed first so two timers never write to
     * the same label.
     */
    private void countDown(final int timeCountdown) {
        if (sendValidCodeDisposable != null) {
            sendValidCodeDisposable.dispose();
        }
        sendValidCodeDisposable = ObservableUtil.interval(1, TimeUnit.SECONDS)
                .take(timeCountdown)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Long>() {
                    @Override
                    public void onNext(@NonNull Long aLong) {

                        // The view field is null once the bindings are cleared by unbind. In that
                        // case the subscription stops itself instead of touching a released view.
                        if (tvSendValidCode != null) {
                            tvSendValidCode.setEnabled(false);
                            tvSendValidCode.setTextColor(Color.parseColor("#cccccc"));
                            tvSendValidCode.setText(String.format(Locale.CHINA, "(%ds)重新获取", timeCountdown - aLong - 1));
                        } else {
                            if (sendValidCodeDisposable != null) {
                                sendValidCodeDisposable.dispose();
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                    }

                    @Override
                    public void onComplete() {
                        // Re-enables the button and restores its original colour and text, so a
                        // new code can be requested.
                        if (tvSendValidCode != null) {
                            tvSendValidCode.setEnabled(true);
                            tvSendValidCode.setTextColor(Color.parseColor("#52C7CA"));
                            tvSendValidCode.setText("发送验证码");
                        }
                    }
                });
    }

    @Override
    public void loginSuccessV4(String loginType, LoginV4Result loginV4Result) {
        // Status 1 in package-alone mode is checked against the app's tenant. A missing local
        // tenant id, or one that differs from the result's ignoring case, closes the dialog and
        // warns that the account belongs to another tenant. A match does nothing here.
        if (1 == loginV4Result.getStatus()) {
            if (ModuleCommImpl.getInstance().isPackageAlone()) {
                String tenantId = ModuleCommImpl.getInstance().getTenantId();
                if (TextUtils.isEmpty(tenantId) || !tenantId.equalsIgnoreCase(loginV4Result.getTenantId())) {
                    MessageManager.closeProgressDialog();
                    alertWarn("该账号已经绑定其他租户！");
                }
            }
        } else if (2 == loginV4Result.getStatus()) {// 2 需绑定学号
            MessageManager.closeProgressDialog();
            DialogUtils.showInviteDialogWithText(mActivity, "提示", "应校方要求，需绑定学工号才能使用更多功能", "确定", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ModuleCommImpl.getInstance().isPackageAlone()) {
                        presenter.packageAloneLogin(mActivity);
                    } else {
                        SchoolSelectActivity.openSchoolSelect(mActivity, 1);
                    }
                }
            }).show();
        }
    }

    @Override
    public void loginSuccessV5(String loginType, LoginV5Result loginV5Result) {
        // Only the three known status strings are handled, and any other status leaves the
        // progress dialog open. "tenantPage" does not close the dialog here either, and hands the
        // whole result to LoginV5Helper.processLoginResult.
        if ("forceBindMobile".equals(loginV5Result.getStatus())) {
            MessageManager.closeProgressDialog();
            LoginV5Helper.showBindPhoneDialog(getActivity(), false);
        } else if ("openPage".equals(loginV5Result.getStatus())) {
            MessageManager.closeProgressDialog();
            LoginV5Helper.saveLoginAndGoHome(getActivity(), loginV5Result);
        } else if ("tenantPage".equals(loginV5Result.getStatus())) {
            LoginV5Helper.processLoginResult(getActivity(), loginV5Result, false);
        }
    }

    @Override
    public void checkValidCodeStatus(CountDown countDown) {
        // An empty tip message means the code was sent, and the countdown then runs for the number
        // of seconds given in the result. Any tip message is shown as a warning and no countdown
        // starts.
        if (TextUtils.isEmpty(countDown.getTipMsg())) {
            alertSuccess("验证码发送成功");
            countDown(countDown.getCountdown());
        } else {
            alertWarn(countDown.getTipMsg());
        }
    }

    @Override
    public void onResume() {
        // Every time the screen comes back, all WebView cookies are removed, so pages opened
        // afterwards start without cookies from earlier sessions.
        super.onResume();
        // 清除 webview 的 cookie
        CookieManager.getInstance().removeAllCookie();
    }

    @Override
    public void onDestroyView() {
        // The infinite animators are cancelled before the base class tears down the view.
        cancelRewardNoticeAnim();
        super.onDestroyView();
    }

}
