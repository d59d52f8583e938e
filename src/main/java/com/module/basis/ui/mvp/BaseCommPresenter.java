/*
 * Presenter base holding one view reference between attachView and detachView; getView returns
 * null after detach, and start() simply hands off to the subclass's startShow.
 */
package com.module.basis.ui.mvp;

/**
 * 页面的 Presenter 基类：页面通过 attachView 绑定自己，调用 start() 开始展示
 */
public abstract class BaseCommPresenter<V> {

    protected V mView;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    public V getView() {
        return mView;
    }

    /**
     * 开始展示页面
     */
    public void start() {
        startShow();
    }

    /**
     * 子类的页面展示逻辑
     */
    protected abstract void startShow();
}
