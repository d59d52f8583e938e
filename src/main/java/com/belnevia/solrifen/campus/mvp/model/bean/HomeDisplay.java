package com.belnevia.solrifen.campus.mvp.model.bean;

/**
 * 首页展示的圈子
 */
public class HomeDisplay {

}
