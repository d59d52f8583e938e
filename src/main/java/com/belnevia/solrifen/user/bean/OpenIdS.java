package com.belnevia.solrifen.user.bean;

import java.util.List;

/**
 * 按 openId 批量查询用户基本信息时的请求体。
 */
public class OpenIdS {

    public List<String> openIds;
}
