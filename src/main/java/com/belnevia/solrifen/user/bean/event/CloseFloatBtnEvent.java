package com.belnevia.solrifen.user.bean.event;

/**
 * 关闭校园圈的悬浮发布按钮。
 */
public class CloseFloatBtnEvent {
}
