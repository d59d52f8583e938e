/*
 * Holds one view reference for a presenter: attachView stores it, detachView clears it, and
 * checkViewAttached throws MvpViewNotAttachedException when none is held.
 */
package com.kf5.sdk.system.mvp.presenter;

import com.kf5.sdk.system.mvp.view.MvpView;

public class BasePresenter<V extends MvpView> implements Presenter<V> {

    private V attachedView;

    @Override
    public void attachView(V mvpView) {
        this.attachedView = mvpView;
    }

    @Override
    public void detachView() {
        this.attachedView = null;
    }

    public boolean isViewAttached() {
        return attachedView != null;
    }

    public V getAttachedView() {
        return attachedView;
    }

    /**
     * Callers should call this before requesting data, so a missing attachView fails here instead
     * of as a later null dereference.
     */
    public void checkViewAttached() {
        if (!isViewAttached()) throw new MvpViewNotAttachedException();
    }

    public static class MvpViewNotAttachedException extends RuntimeException {
        public MvpViewNotAttachedException() {
            super("请求数据前请先调用 attachView(MvpView) 绑定View");
        }
    }
}
