package com.belnevia.solrifen.user.bean.event;

/**
 * 帖子在个人主页的置顶状态改变后发出。
 */
public class RefreshHomePageTopEvent {
}
