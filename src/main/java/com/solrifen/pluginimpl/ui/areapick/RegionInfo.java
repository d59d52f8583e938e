/*
 * An immutable region entry holding a name, an id and a parent id. It can be used directly as a
 * picker option; the picker shows its name, and getRegionId gives the id behind the choice.
 */
package com.solrifen.pluginimpl.ui.areapick;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * 地区（省、市）的一项，可直接作为选择器的选项
 */
public class RegionInfo implements IPickerViewData {
    private final String name;
    private final String regionId;
    private final String parentId;

    public RegionInfo(String name, String regionId, String parentId) {
        this.name = name;
        this.regionId = regionId;
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public String getRegionId() {
        return regionId;
    }


    @Override
    public String getPickerViewText() {
        return name;
    }
}
