/*
 * Read-only holder for one record line. Nothing here computes or checks values, so callers
 * interpret the sign of score and the use of opTimestamp exactly as they arrive.
 */
package com.belnevia.solrifen.plus.model;

/**
 * 今币收支记录。opTimestamp 也作为下一页的偏移量。
 */
public class RecordDetail {

    private String opDesc; // 说明
    private int score; // 变动数量，支出为负
    private String opTime; // 显示用时间
    private long opTimestamp;

    public String getOpDesc() {
        return opDesc;
    }

    public int getScore() {
        return score;
    }

    public String getOpTime() {
        return opTime;
    }

    public long getOpTimestamp() {
        return opTimestamp;
    }
}
