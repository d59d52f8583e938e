/*
 * Holds one video address of a Yiban post in a public field that can be changed.
 */
package com.belnevia.solrifen.user.bean;

/**
 * 易班动态中的一段视频。
 */
public class YibanVideo {

    public String videoUrl;
}
