// Stand-in for the Alibaba Baichuan IM SDK: the signed-in account and its contact lists.
package com.alibaba.mobileim.lib.presenter.account;

import com.alibaba.mobileim.IMServer;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.lib.presenter.contact.IContactManager;

import java.util.ArrayList;
import java.util.List;

public class Account {
    private final String userId;
    private final String appKey;

    public Account(String userId, String appKey) {
        this.userId = userId;
        this.appKey = appKey;
    }

    public IContactManager getContactManager() {
        return new IContactManager() {
            @Override
            public List<Contact> getContacts(int type) {
                return type == TYPE_BLACK ? IMServer.get().blackList(userId) : new ArrayList<Contact>();
            }
        };
    }
}
