package com.belnevia.solrifen.campus.mvp.model.bean;

import java.io.Serializable;

/**
 * 新鲜事收到的表情及其数量
 */
public class Emotion implements Serializable {

    public String name;
    public String img;
    public int num;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
