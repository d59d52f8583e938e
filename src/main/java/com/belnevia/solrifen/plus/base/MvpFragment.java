/*
 * Base fragment for MVP screens. It inflates the layout from getLayoutId, binds views with
 * ButterKnife and, when isNeedEventBus is true, registers with the default EventBus. onDestroyView
 * undoes each of these, detaches the presenter and stops the wave progress. onCreate fetches the
 * input method manager and then calls inject, where a subclass is expected to set up its
 * presenter. Once the view exists, the wave progress overlay (wave_view holding wpv) starts only
 * if the subclass asks for it and the network is up; otherwise the overlay is hidden. Alerts are
 * drawn inside the root view and toasts through the context, with helpers for the keyboard, an
 * input length limit and a delayed offline warning.
 */
package com.belnevia.solrifen.plus.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import com.module.basis.ui.fragment.BaseFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.module.basis.ui.fragment.BaseFragment;
import com.module.basis.ui.view.widget.WaveProgressUtil;
import com.module.basis.ui.view.widget.WaveProgressView;
import com.module.basis.util.net.NetWorkUtil;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import unnamed.BasePresenter;
import unnamed.ToastUtil;

/***
 * Mvp模式使用的Fragment基类 实现IBaseView中的Toast方法，添加部分基础业务处理和监听
 */
public abstract class MvpFragment extends BaseFragment implements IBaseView {

    public String TAG = this.getClass().getSimpleName();
    /**
     * A subclass is expected to set this, typically in inject. If it stays null, onDestroyView
     * skips the detach.
     */
    public BasePresenter mBasePresenter;
    public InputMethodManager mBaseImm;
    public Unbinder mBaseUnBinder;
    public View mBaseRootView;
    protected Activity mActivity;

    protected WaveProgressView progressView;
    protected WaveProgressUtil progressUtil;
    protected View waveView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host Context is an Activity; any other Context throws
        // ClassCastException.
        this.mActivity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mBaseImm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // inject runs last, so a subclass can already use mBaseImm and mActivity inside it.
        this.inject();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBaseRootView = inflater.inflate(getLayoutId(), container, false);
        mBaseUnBinder = ButterKnife.bind(this, mBaseRootView);
        // The isRegistered check keeps a second register call from throwing, since EventBus
        // rejects registering the same subscriber twice.
        if (isNeedEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return mBaseRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both conditions must hold. If either is false, the else branch hides any wave_view in
        // the layout instead.
        if (isNeedWaveProgress() && NetWorkUtil.isNetWorkAvailable()) {//网络不可用时不初始化waveView
            initWaveProgress();
        } else {
            // findViewById returns null for layouts without wave_view, and the null check allows
            // this.
            waveView = mBaseRootView.findViewById(R.id.wave_view);
            if (waveView != null) {
                waveView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mBaseUnBinder != null) {
            this.mBaseUnBinder.unbind();
        }
        if (mBasePresenter != null) {
            mBasePresenter.detachView();
        }

        // This unregisters whenever the fragment is registered, whatever isNeedEventBus returns,
        // so a registration made elsewhere is also undone here.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // progressUtil is not cleared here, so a later initWaveProgress reuses the same instance.
        if (progressUtil != null) {
            progressUtil.onDestroy();
        }
    }

    /**
     * Mvp模式中以 mPresenter命名的Presenter实例， 必须在初始化时要加入Fragment的生命周期
     */
    public abstract void inject();

    /**
     * 布局文件的id
     */
    @LayoutRes
    public abstract int getLayoutId();

    /**
     * 是否采用EventBus  子类重写
     *
     * @return 默认返回false
     */
    protected boolean isNeedEventBus() {
        return false;
    }

    @Override
    public void toast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void toast(int resId) {
        Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyboard() {
        if (mBaseImm != null) {
            // Using the decor view's window token hides the keyboard whichever view holds focus.
            // It needs the fragment to be attached, because getActivity() is null otherwise.
            mBaseImm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public void showKeyboard(View view) {
        if (mBaseImm != null) {
            // Focus is requested first because showSoftInput acts on the view that has input
            // focus.
            view.requestFocus();
            mBaseImm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 输入框最大字数
     */
    public class LimitTextWatcher implements TextWatcher {

        EditText editText;
        int limit;
        /**
         * desc is used as a format string with one integer placeholder that receives the limit.
         */
        String desc;

        public LimitTextWatcher(EditText editText, int limit, String desc) {
            this.editText = editText;
            this.limit = limit;
            this.desc = desc;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Length is counted in UTF-16 chars. For example, with a limit of 10 and a paste that
            // makes 13 chars, a warning shows, the text is cut to its first 10 chars and the
            // cursor is put at 10. setText calls afterTextChanged again, but the 10-char text
            // passes the check, so the repeat ends there.
            if (editable.toString().length() > limit) {
                alertWarn(String.format(Locale.CHINA, desc, limit));
                editText.setText(editable.toString().substring(0, limit));
                editText.setSelection(limit);
            }
        }
    }

    /**
     * 是否需要使用水波
     *
     * @return 默认返回false
     */
    protected boolean isNeedWaveProgress() {
        return false;
    }

    protected void initWaveProgress() {
        // The overlay must contain wpv. If either view is missing, no progress starts.
        waveView = mBaseRootView.findViewById(R.id.wave_view);
        if (waveView != null) {
            waveView.setVisibility(View.VISIBLE);
            progressView = (WaveProgressView) mBaseRootView.findViewById(R.id.wpv);
            if (progressView != null) {
                // The util is created once and reused on every later call.
                if (progressUtil == null) {
                    progressUtil = new WaveProgressUtil();
                }
                progressUtil.initWaveView(progressView);
            }
        }
    }

    protected void closeWaveProgress() {
        // This does nothing until progressUtil exists, which only happens after initWaveProgress
        // found both views.
        if (waveView != null && progressUtil != null) {
            waveView.setVisibility(View.GONE);
            progressUtil.setProgress();
        }
    }

    /**
     * 获取一个非空的context
     */
    public Context getNotNullContext() {
        // When the fragment is detached, this falls back to the context from UIUtils.
        return getActivity() == null ? UIUtils.getContext() : getActivity();
    }

    public void checkNetworkDelay() {
        if (!NetWorkUtil.isNetWorkAvailable()) {
            // The check runs now and the warning shows 1000 ms later, only if the network was down
            // at call time and the fragment is still attached then.
            UIUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        alertWarn(R.string.network_is_unavailable);
                    }
                }
            }, 1000);
        }
    }

    @Override
    public void alertSuccess(String msg) {
        // The cast needs the layout root to be a ViewGroup. Call this only after onCreateView,
        // since mBaseRootView is null before then.
        ToastUtil.showSuccess((ViewGroup)mBaseRootView, msg);
    }

    @Override
    public void alertSuccess(int resId) {
        alertSuccess(getResources().getString(resId));
    }

    @Override
    public void alertWarn(String msg) {
        ToastUtil.showWarn((ViewGroup)mBaseRootView, msg);
    }

    @Override
    public void alertWarn(int resId) {
        alertWarn(getResources().getString(resId));
    }
}
