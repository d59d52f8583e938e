/*
 * Read-only: status has no setter and stays 0, meaning unselected, when absent.
 */
package com.belnevia.solrifen.user.bean;

/**
 * 兴趣标签。status 大于 0 表示已选中。
 */
public class TagBean {

    private String tagName;
    private int status;

    public String getTagName() {
        return tagName;
    }

    public int getStatus() {
        return status;
    }
}
