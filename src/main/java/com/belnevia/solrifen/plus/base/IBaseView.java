/*
 * Each message kind comes in two forms, text and Android string resource id, for six methods in
 * all.
 */
package com.belnevia.solrifen.plus.base;

/**
 * Mvp模式中所有View的基础接口：普通提示、成功提示、警告提示，文字或字符串资源两种形式。
 */
public interface IBaseView {

    void toast(String msg);

    void toast(int resId);

    void alertSuccess(String msg);

    void alertSuccess(int resId);

    void alertWarn(String msg);

    void alertWarn(int resId);
}
