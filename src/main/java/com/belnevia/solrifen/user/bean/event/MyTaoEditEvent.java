/*
 * Pairs an item with the edit made to it in the user's list, either OPTION_OUT_SHELF (1) or
 * OPTION_DELETE (2). The option is a plain int, so the constructor and setOption accept any value
 * without checking it against these two constants.
 */
package com.belnevia.solrifen.user.bean.event;

import com.belnevia.solrifen.plus.model.TodayTao;

//我的淘列表编辑
public class MyTaoEditEvent {
    public static final int OPTION_OUT_SHELF = 1;
    public static final int OPTION_DELETE = 2;
    private TodayTao todayTao;
    private int option;

    public MyTaoEditEvent(TodayTao todayTao, int option) {
        this.todayTao = todayTao;
        this.option = option;
    }

    public int getOption() {
        return option;
    }

    public void setOption(int option) {
        this.option = option;
    }

    public TodayTao getTodayTao() {
        return todayTao;
    }

    public void setTodayTao(TodayTao todayTao) {
        this.todayTao = todayTao;
    }
}
