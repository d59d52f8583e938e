// Stand-in for the Alibaba Baichuan IM SDK: the tribes of the signed-in user. Results go to the callback on the main thread:
// a list of YWTribe, a YWTribe, or a list of YWTribeMember as result[0].
package com.alibaba.mobileim.tribe;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;

import java.util.List;

public interface IYWTribeService {
    List<YWTribe> getAllTribes();

    void getAllTribesFromServer(IWxCallback callback);

    YWTribe getTribe(long tribeId);

    void getTribeFromServer(IWxCallback callback, long tribeId);

    void getMembers(IWxCallback callback, long tribeId);

    void getMembersFromServer(IWxCallback callback, long tribeId);
}
