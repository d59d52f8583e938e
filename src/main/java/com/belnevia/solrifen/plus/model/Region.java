/*
 * Holder for a region's id, name and parent id. The no-argument constructor leaves all three null,
 * and the other constructor sets all three together.
 */
package com.belnevia.solrifen.plus.model;

/**
 * 地区（城市选择）。数据来自内置数据库的 region 表。
 */
public class Region {

    private String regionId;
    private String regionName;
    private String regionPid;

    public Region() {
    }

    public Region(String regionId, String regionName, String regionPid) {
        this.regionId = regionId;
        this.regionName = regionName;
        this.regionPid = regionPid;
    }

    public String getRegionId() {
        return regionId;
    }

    public String getRegionName() {
        return regionName;
    }
}
