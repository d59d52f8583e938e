package com.belnevia.solrifen.user.bean.event;

/**
 * 二手商品擦亮成功后发出，列表重新加载。
 */
public class PolishSuccessEvent {
}
