package com.belnevia.solrifen.user.bean.event;

/**
 * 打赏提示已展示过，列表中的提示标记刷新。
 */
public class RefreshRewardNoticeEvent {
}
