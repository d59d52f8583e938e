/*
 * A serializable bean with private fields and plain getters and setters. No accessor validates,
 * copies or transforms the value it handles, and setters do not affect any other field.
 */
package com.module.basis.comm.publicclazz;

import java.io.Serializable;

/**
 * 头饰（JSON bean）。selectedPosition 只在本地列表中使用，不来自服务端
 */
public class TopknotVo implements Serializable {
    private String id;
    private String name;
    private String icon;
    private String backgroundImg;
    /**
     * Starts at zero until set, like every int field here, because no field has an initializer.
     */
    private int cost;
    /**
     * 是否正在佩戴
     */
    private boolean swear;
    /**
     * 是否已购买
     */
    private boolean bought;
    /**
     * Defaults to 0, which is also the first list position, so this field alone cannot tell an
     * unset value from a real selection of the first item.
     */
    private int selectedPosition;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }

    public int getCost() {
        return cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public boolean isSwear() {
        return swear;
    }

    /**
     * Setting swear leaves bought unchanged; keeping the two consistent is up to callers.
     */
    public void setSwear(boolean swear) {
        this.swear = swear;
    }

    public boolean isBought() {
        return bought;
    }

    public void setBought(boolean bought) {
        this.bought = bought;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
