/*
 * An unset countdown reads 0 and an unset tipMsg reads null.
 */
package com.belnevia.solrifen.plus.model;

/**
 * 发送验证码的结果：再次发送前需等待的秒数，以及服务端的提示文字。
 */
public class CountDown {

    private int countdown; // 倒计时秒数
    private String tipMsg; // 提示文字，为空时不提示

    public int getCountdown() {
        return countdown;
    }

    public String getTipMsg() {
        return tipMsg;
    }
}
