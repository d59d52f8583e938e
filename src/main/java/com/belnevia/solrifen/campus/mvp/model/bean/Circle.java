/*
 * Serializable circle bean used with fastjson. itemType is a local field kept private behind its
 * own accessors; the other fields are public.
 */
package com.belnevia.solrifen.campus.mvp.model.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 圈子
 */
public class Circle implements Serializable {

    public String id;
    public String name;
    public String icon;             // 圈子图标
    public String backgroundImg;    // 圈子主页背景
    public String slogan;
    public String bannerId;
    public String displayItem;      // 圈子主页的发布按钮
    public String h5Url;            // H5 圈子的地址，普通圈子为空
    public int userCount;
    /**
     * 列表中的展示类型（本地字段）："media" 或 "common"
     */
    private String itemType;

    public String getName() {
        return name;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    /**
     * 有 h5Url 的圈子在网页里打开
     */
    @JSONField(serialize = false)
    public boolean isH5Url() {
        return !TextUtils.isEmpty(h5Url);
    }
}
