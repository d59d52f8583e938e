// Stand-in for the Alibaba Baichuan IM SDK: the account's contact lists.
package com.alibaba.mobileim.lib.presenter.contact;

import com.alibaba.mobileim.lib.model.contact.Contact;

import java.util.List;

public interface IContactManager {
    int TYPE_BLACK = 1;

    /** The contacts of a list; TYPE_BLACK is the black list. Other lists are not kept here. */
    List<Contact> getContacts(int type);
}
