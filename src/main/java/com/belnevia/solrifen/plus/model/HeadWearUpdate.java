package com.belnevia.solrifen.plus.model;

/**
 * 头饰兑换、佩戴或摘下后发出，显示头饰的页面重新加载。
 */
public class HeadWearUpdate {
}
