/*
 * Holds the campus card balance as a string, read only through its getter.
 */
package com.belnevia.solrifen.campus.mvp.model.bean;

/**
 * 校园卡信息
 */
public class ECardInfo {

    private String card_balance;    // 余额

    public String getCard_balance() {
        return card_balance;
    }
}
