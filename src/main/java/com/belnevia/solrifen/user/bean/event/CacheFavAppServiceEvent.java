package com.belnevia.solrifen.user.bean.event;

/**
 * 常用应用的本地缓存已更新，订阅者重新读取缓存。
 */
public class CacheFavAppServiceEvent {
}
