/*
 * A price of 1990 fen is 19.90 yuan.
 */
package com.belnevia.solrifen.user.bean;

/**
 * 公益商城中的一件商品。price 以分为单位。
 */
public class WelfareAgencyBean {

    public String id;
    public String thumbnail;
    public String product_name;
    public int coin;
    public long price;
}
