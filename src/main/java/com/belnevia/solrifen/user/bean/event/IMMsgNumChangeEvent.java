package com.belnevia.solrifen.user.bean.event;

/**
 * 待办数量变化后发出，订阅者重新计算消息角标。
 */
public class IMMsgNumChangeEvent {
}
