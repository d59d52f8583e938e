/*
 * Holds one fetched page of app messages; Page exposes only total and no other paging fields.
 */
package com.belnevia.solrifen.campus.mvp.model.bean;

import java.util.List;

/**
 * 拉取应用消息的一页结果
 */
public class AppMessageResult {

    /**
     * 本页的新消息
     */
    public List<AppMessage> msgsNew;
    public Page page;
    /**
     * 服务端时间戳（秒），下次从这里开始拉取
     */
    public long timestamp;

    public static class Page {
        public int total;
    }
}
