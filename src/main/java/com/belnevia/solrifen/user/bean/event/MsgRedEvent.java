/*
 * Bundles three counts into one event: new visitors, new fans and new Q&A items. The constructor
 * takes them in the order visit, fans, faq, which differs from the getter order, so positional
 * arguments must follow the constructor. The setters can change each count later, and no count is
 * range-checked.
 */
package com.belnevia.solrifen.user.bean.event;

public class MsgRedEvent {
    private int newVisitNum; // 新增访客
    private int newFansNum; //新增粉丝
    private int newFaqNum; //新增问答

    public MsgRedEvent(int newVisitNum, int newFansNum, int newFaqNum) {
        this.newVisitNum = newVisitNum;
        this.newFansNum = newFansNum;
        this.newFaqNum = newFaqNum;
    }

    public int getNewFaqNum() {
        return newFaqNum;
    }

    public void setNewFaqNum(int newFaqNum) {
        this.newFaqNum = newFaqNum;
    }

    public int getNewVisitNum() {
        return newVisitNum;
    }

    public void setNewVisitNum(int newVisitNum) {
        this.newVisitNum = newVisitNum;
    }

    public int getNewFansNum() {
        return newFansNum;
    }

    public void setNewFansNum(int newFansNum) {
        this.newFansNum = newFansNum;
    }
}
