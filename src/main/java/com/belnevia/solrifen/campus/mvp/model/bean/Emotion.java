package com.belnevia.solrifen.campus.mvp.model.bean;

import java.io.Serializable;

/**
 * 新鲜事收到的表情及其数量
 */
public class Emotion implements Serializable {

}
