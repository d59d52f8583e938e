/*
 * Base activity for MVP screens. Before the superclass onCreate runs, it can make the status bar
 * transparent and the window full screen. It then registers itself with ActivityManager2, and
 * onDestroy removes it again, so the manager's entry lasts as long as the activity. It answers the
 * superclass page hooks with empty, null or zero defaults. It implements the IBaseView toast and
 * alert methods, and each resource-id variant resolves the string and calls its String version.
 */
package com.belnevia.solrifen.plus.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.module.basis.ui.fragment.BaseFragment;
import com.module.basis.ui.view.widget.SBUtils;
import com.belnevia.solrifen.campus.mvp.base.track.TrackActivity;

import unnamed.ActivityManager2;
import unnamed.ToastUtil;

/*********
 * Mvp模式使用的Activity基类 实现IBaseView中的Toast方法
 */
public abstract class MvpActivity extends TrackActivity implements IBaseView {

    public String TAG = this.getClass().getSimpleName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // This runs before super.onCreate, so the window change comes before any setup the
        // superclass does there.
        if (isNeedStatusBarTransAndFullScreen()) {
            SBUtils.setStatusBarTransAndFullScreen(this);
        }
        super.onCreate(savedInstanceState);
        // The activity is pushed here and removed in onDestroy. A subclass that overrides
        // onDestroy must call super, or the entry stays in the manager.
        ActivityManager2.getInstance().pushActivity(this);
    }

    @Override
    protected BaseFragment createFragment(int index, boolean b) {
        return null;
    }

    @Override
    protected void executePageLogic() {

    }

    @Override
    protected int getContentViewId() {
        return 0;
    }

    @Override
    protected boolean isNeedFixStatusBar() {
        return false;
    }

    @Override
    protected int getStatusBarColor() {
        return 0;
    }

    @Override
    public void init(Bundle bundle) {

    }

    @Override
    public void initView() {

    }

    @Override
    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void toast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void alertSuccess(String msg) {
        ToastUtil.showSuccess(this, msg);
    }

    @Override
    public void alertSuccess(int resId) {
        alertSuccess(getResources().getString(resId));
    }

    @Override
    public void alertWarn(String msg) {
        ToastUtil.showWarn(this, msg);
    }

    @Override
    public void alertWarn(int resId) {
        alertWarn(getResources().getString(resId));
    }

    public void onDestroy() {
        super.onDestroy();
        ActivityManager2.getInstance().remove(this);
    }

    /**
     * 决定是否需要使用状态栏沉浸和全屏，默认是需要，如果有不需要的可以去掉
     *
     * @return true代表需要
     */
    public boolean isNeedStatusBarTransAndFullScreen() {
        // This is read only in onCreate. A subclass returns false to keep the normal status bar.
        return true;
    }
}
