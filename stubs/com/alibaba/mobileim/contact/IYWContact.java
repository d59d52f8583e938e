// Stand-in for the Alibaba Baichuan IM SDK: a contact (user id within an app key, with name and avatar).
package com.alibaba.mobileim.contact;

public interface IYWContact {
    String getUserId();

    String getAppKey();

    String getAvatarPath();

    String getShowName();
}
