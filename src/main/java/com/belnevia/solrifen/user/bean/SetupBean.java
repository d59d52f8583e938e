/*
 * Two public fields; count is 0 and isOpen false when unset.
 */
package com.belnevia.solrifen.user.bean;

/**
 * 发布二手商品前读取的设置：是否开放同步到校园圈，以及剩余次数。
 */
public class SetupBean {

    public boolean isOpen;
    public int count;
}
