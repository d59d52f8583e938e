package com.belnevia.solrifen.user.bean.event;

/**
 * 离开二手首页时发出，首页的二手卡片刷新。
 */
public class RefreshHomeTaoEvent {
}
