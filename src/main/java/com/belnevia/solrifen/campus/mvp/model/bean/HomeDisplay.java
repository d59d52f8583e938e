package com.belnevia.solrifen.campus.mvp.model.bean;

import java.util.List;

/**
 * 首页展示的圈子：circles 为旧版圈子，newCircles 为新版圈子
 */
public class HomeDisplay {

    public List<Circle> circles;
    public List<Circle> newCircles;

    public List<Circle> getCircles() {
        return circles;
    }

    public void setCircles(List<Circle> circles) {
        this.circles = circles;
    }

    public List<Circle> getNewCircles() {
        return newCircles;
    }

    public void setNewCircles(List<Circle> newCircles) {
        this.newCircles = newCircles;
    }
}
