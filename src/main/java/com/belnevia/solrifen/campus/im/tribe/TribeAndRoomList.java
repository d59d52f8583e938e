/*
 * Maps one index onto two lists, tribes first, treating a null list as empty.
 */
package com.belnevia.solrifen.campus.im.tribe;

import com.alibaba.mobileim.gingko.model.tribe.YWTribe;

import java.util.List;

/**
 * 把群(tribe)列表和讨论组(room)列表连成一个列表来读：先群，后讨论组。
 * 只持有两个列表的引用，列表内容变了这里随之变化。
 */
public class TribeAndRoomList {

    private final List<YWTribe> mTribeList;
    private final List<YWTribe> mRoomsList;

    public TribeAndRoomList(List<YWTribe> tribeList, List<YWTribe> roomsList) {
        mTribeList = tribeList;
        mRoomsList = roomsList;
    }

    public int size() {
        return sizeOf(mTribeList) + sizeOf(mRoomsList);
    }

    /**
     * 第 position 项；越界时为 null
     */
    public Object getItem(int position) {
        int tribeCount = sizeOf(mTribeList);
        // Negative positions are out of range too.
        if (position < 0) {
            return null;
        }
        if (position < tribeCount) {
            return mTribeList.get(position);
        }
        // With 3 tribes, position 3 is room 0 and position 5 is room 2; past the last room the
        // result is null.
        int roomPosition = position - tribeCount;
        return roomPosition < sizeOf(mRoomsList) ? mRoomsList.get(roomPosition) : null;
    }

    private static int sizeOf(List<YWTribe> list) {
        return list == null ? 0 : list.size();
    }
}
