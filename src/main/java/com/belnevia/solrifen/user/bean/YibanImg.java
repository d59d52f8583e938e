/*
 * A single public field holds the image address and is null until assigned.
 */
package com.belnevia.solrifen.user.bean;

/**
 * 易班动态中的一张图片。
 */
public class YibanImg {

    public String imageUrl;
}
