package com.belnevia.solrifen.user.bean.event;

/**
 * 群公告发布成功后发出，公告列表刷新。
 */
public class PublishTribeNoticeEvent {
}
