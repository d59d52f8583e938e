package com.belnevia.solrifen.plus.model;

/**
 * 新手任务完成情况。
 */
public class UserNewbieTaskInfo {

    private boolean isFinished; // 是否全部完成
    private int finishedNum;
    private int totalNum;

    public boolean isFinished() {
        return isFinished;
    }

    public void setFinished(boolean isFinished) {
        this.isFinished = isFinished;
    }

    public int getFinishedNum() {
        return finishedNum;
    }

    public void setFinishedNum(int finishedNum) {
        this.finishedNum = finishedNum;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }
}
