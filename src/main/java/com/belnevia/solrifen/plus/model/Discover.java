/*
 * Uses the campus Circle bean; the list stays null until something fills it.
 */
package com.belnevia.solrifen.plus.model;

import com.belnevia.solrifen.campus.mvp.model.bean.Circle;

import java.util.List;

/**
 * 发现页数据：可加入的圈子。与 TopCircle 是同一接口的返回。
 */
public class Discover {

    private List<Circle> circles;

    public List<Circle> getCircles() {
        return circles;
    }
}
