// Stand-in for the Alibaba Baichuan IM SDK: contact profiles and the black list of the signed-in user.
package com.alibaba.mobileim.contact;

import com.alibaba.mobileim.channel.event.IWxCallback;

import java.util.List;

public interface IYWContactService {
    void addBlackContact(String userId, String appKey, IWxCallback callback);

    void removeBlackContact(String userId, String appKey, IWxCallback callback);

    /** The profile: from the app's callback, else from fetched profiles, else bare id and app key. */
    IYWContact getContactProfileInfo(String userId, String appKey);

    /** Keeps these profiles for later getContactProfileInfo calls. */
    void getCrossContactProfileInfos(List<IYWContact> contacts);

    void setCrossContactProfileCallback(IYWCrossContactProfileCallback callback);
}
