/*
 * Fetches full profiles for a comma-separated list of user ids in one GET. It returns the parsed
 * list, or null when the request fails or the result is not a list.
 */
package com.belnevia.solrifen.campus.mvp.model.net;

import com.belnevia.solrifen.plus.model.UserComplete;

import java.util.List;

/**
 * 用户资料的批量查询
 */
public class UserBizProtocol extends BaseCpdailyProtocol {

    /**
     * @param userIds 以逗号分隔的用户 id
     */
    public List<UserComplete> batchGetUserInfo(String userIds) {
        return asList(doGet("v3/user/profiles/userId", params("userIds", userIds), UserComplete.class, true));
    }
}
