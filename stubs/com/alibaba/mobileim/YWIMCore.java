// Stand-in for the Alibaba Baichuan IM SDK: the core of a kit (account, services).
package com.alibaba.mobileim;

import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.IYWConversationService;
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

    public String getLoginUserId() {
        return kit.getUserContext().getShortUserId();
    }

    public IYWContactService getContactService() {
        return kit.getContactService();
    }

    public IYWConversationService getConversationService() {
        return kit.getConversationService();
    }
}
