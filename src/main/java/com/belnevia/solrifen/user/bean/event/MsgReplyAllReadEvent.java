package com.belnevia.solrifen.user.bean.event;

/**
 * 校园圈回复消息已全部读完。
 */
public class MsgReplyAllReadEvent {
}
