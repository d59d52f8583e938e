package com.belnevia.solrifen.user.bean.event;

/**
 * “我的”页面需要重新读取统计数据。
 */
public class RefreshMeFragmentEvent {
}
