/*
 * Both fields are public; results is a list of WelfareAgencyBean items.
 */
package com.belnevia.solrifen.user.bean;

import java.util.List;

/**
 * 公益商城卡片：商城地址和推荐商品。
 */
public class WelfareAgencyInfo {

    public String serverUrl;
    public List<WelfareAgencyBean> results;
}
