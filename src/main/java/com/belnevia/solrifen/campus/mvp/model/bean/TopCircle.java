/*
 * Wraps a list of Circle objects; BizProtocol reads it from the discovery response.
 */
package com.belnevia.solrifen.campus.mvp.model.bean;

import java.util.List;

/**
 * 同学圈首页置顶的圈子
 */
public class TopCircle {

    public List<Circle> circles;
}
