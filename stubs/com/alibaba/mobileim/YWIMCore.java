// Stand-in for the Alibaba Baichuan IM SDK: the core of a kit (its account).
package com.alibaba.mobileim;

import com.alibaba.mobileim.lib.presenter.account.Account;

public class YWIMCore {
    private final YWIMKit kit;
    private final Account account;

    YWIMCore(YWIMKit kit) {
        this.kit = kit;
        this.account = new Account(kit.getUserContext().getShortUserId(), kit.getUserContext().getAppkey());
    }

    /** The signed-in account, or null while the kit's user is signed out. */
    public Account getWxAccount() {
        return kit.getLoginService().isLogin() ? account : null;
    }
}
