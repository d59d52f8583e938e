/*
 * Read-only holder for a notice's title, content, creation time string and read count, all
 * returned as stored with no parsing.
 */
package com.belnevia.solrifen.plus.model;

/**
 * 群公告。
 */
public class TribeNotice {

    private String title;
    private String content;
    private String createTime;
    private int readNum;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getReadNum() {
        return readNum;
    }
}
