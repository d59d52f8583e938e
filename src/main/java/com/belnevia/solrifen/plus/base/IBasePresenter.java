/*
 * Typed on the view contract, so a presenter attaches only to the view interface it serves.
 */
package com.belnevia.solrifen.plus.base;

/**
 * Mvp模式中所有Presenter的基础接口：绑定和解绑View。
 *
 * @param <V> 该Presenter服务的View
 */
public interface IBasePresenter<V extends IBaseView> {

    void attachView(V view);

    void detachView();
}
