package com.belnevia.solrifen.user.bean.event;

/**
 * 反馈入口遇到不支持的链接类型时发出。
 */
public class FeedBackEvent {
}
