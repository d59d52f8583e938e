/*
 * Exposes the hidden profile items through a getter only; the list is null for an instance made
 * with the default constructor.
 */
package com.belnevia.solrifen.user.bean.event;

import java.util.List;

/**
 * 个人主页中隐藏的资料项变化后发出，携带新的隐藏项列表。
 */
public class RefreshShowItemEvent {

    private List<String> hideItems;

    public List<String> getHideItems() {
        return hideItems;
    }
}
