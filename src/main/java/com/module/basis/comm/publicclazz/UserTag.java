package com.module.basis.comm.publicclazz;

import java.io.Serializable;

/**
 * 用户标签（JSON bean）
 */
public class UserTag implements Serializable {
    /**
     * 标签分类名
     */
    public String tagCategoryName;
    /**
     * 标签小图标地址
     */
    public String smallIcon;
    /**
     * 标签色调
     */
    public String tagTone;
    /**
     * 标签名
     */
    public String name;
}
