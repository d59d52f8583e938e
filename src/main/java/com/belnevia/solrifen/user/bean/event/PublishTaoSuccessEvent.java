/*
 * Reports a successful publish or edit of an item, with state telling which: NEW_PUBLISH,
 * RE_PUBLISH or UPDATE. The state is final, set only in the constructor and not checked, while
 * setTodayTao can still replace the item.
 */
package com.belnevia.solrifen.user.bean.event;

import com.belnevia.solrifen.plus.model.TodayTao;

//发布或者修改成功
public class PublishTaoSuccessEvent {
    public static final int NEW_PUBLISH=1;
    public static final int RE_PUBLISH=2;
    public static final int UPDATE=3;
    private TodayTao todayTao;
    private final int state;


    public PublishTaoSuccessEvent(TodayTao todayTao,int state) {
        this.todayTao = todayTao;
        this.state=state;
    }

    public int getState() {
        return state;
    }

    public TodayTao getTodayTao() {
        return todayTao;
    }

    public void setTodayTao(TodayTao todayTao) {
        this.todayTao = todayTao;
    }
}
