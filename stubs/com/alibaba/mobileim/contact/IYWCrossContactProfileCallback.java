// Stand-in for the Alibaba Baichuan IM SDK: lets the app supply the profile (name, avatar) of a contact.
package com.alibaba.mobileim.contact;

public interface IYWCrossContactProfileCallback {
    /** The profile of the contact, or null when the app does not know it. */
    IYWContact onFetchContactInfo(String userId, String appKey);
}
