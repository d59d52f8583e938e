/*
 * Read-only holder that pairs a list of newly arrived users with a long time value. Both stay null
 * or 0 until the fields are filled.
 */
package com.belnevia.solrifen.plus.model;

import com.belnevia.solrifen.campus.mvp.model.bean.UserSimple;

import java.util.List;

/**
 * 新访客信息：新来访用户，以及上次查看访客的时间。
 */
public class NewVisitor {

    private List<UserSimple> newVisitUser;
    private long preTimeValue;

    public List<UserSimple> getNewVisitUser() {
        return newVisitUser;
    }

    public long getPreTimeValue() {
        return preTimeValue;
    }
}
