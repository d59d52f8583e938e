package com.belnevia.solrifen.plus.model;

/**
 * 是否已填写求职意向。
 */
public class CheckJobIntent {

}
