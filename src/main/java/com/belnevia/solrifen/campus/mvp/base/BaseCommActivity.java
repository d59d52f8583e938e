package com.belnevia.solrifen.campus.mvp.base;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.module.basis.ui.fragment.BaseFragment;
import com.module.basis.ui.mvp.BaseCommPresenter;
import com.belnevia.solrifen.campus.holder.cordova.CordovaHolder;

/**
 * Base of the pages driven by a {@link BaseCommPresenter}: after the views are set up it creates
 * the presenter of {@link #getPresenterClass()}, attaches itself and starts it. A page that shows
 * H5 content ({@link #needCordova()}) gets a {@link CordovaHolder} in a container of its layout.
 */
public abstract class BaseCommActivity<P extends BaseCommPresenter> extends CordovaActivity {

    protected P mPresenter;

    /**
     * Whether the page's web content may call the native plugins.
     */
    protected boolean hasCordovaPermission = true;

    private CordovaHolder mBaseCordovaHolder;

    protected abstract Class<P> getPresenterClass();

    /**
     * Whether the web content can be pulled down to refresh.
     */
    protected boolean needPullMode() {
        return false;
    }

    /**
     * Whether the page shows H5 content in a CordovaHolder.
     */
    protected boolean needCordova() {
        return false;
    }

    /**
     * Creates the page's CordovaHolder inside the container. Returns null for a page without H5
     * content.
     */
    protected CordovaHolder getCordovaHolder(ViewGroup container) {
        if (!needCordova()) {
            return null;
        }
        if (mBaseCordovaHolder == null) {
            mBaseCordovaHolder = new CordovaHolder(this, needPullMode(), hasCordovaPermission);
            mBaseCordovaHolder.setContainer(container);
            mH5PageParameter.webView = mBaseCordovaHolder.getWebView();
        }
        return mBaseCordovaHolder;
    }

    public CordovaHolder getCordovaHolder() {
        return mBaseCordovaHolder;
    }

    public Activity getPageActivity() {
        return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void executePageLogic() {
        try {
            mPresenter = getPresenterClass().newInstance();
        } catch (InstantiationException e) {
            throw new IllegalStateException("cannot create " + getPresenterClass(), e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("cannot create " + getPresenterClass(), e);
        }
        mPresenter.attachView(this);
        mPresenter.start();
    }

    @Override
    protected BaseFragment createFragment(int tabPosition, boolean isClickTabHost) {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mBaseCordovaHolder != null) {
            mBaseCordovaHolder.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mBaseCordovaHolder != null) {
            mBaseCordovaHolder.onPause();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mBaseCordovaHolder != null) {
            mBaseCordovaHolder.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mBaseCordovaHolder != null) {
            mBaseCordovaHolder.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        if (mBaseCordovaHolder != null) {
            mBaseCordovaHolder.onDestroy();
        }
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
