/*
 * Groups the three parts of the headwear page. zipData marks each item of list with flags derived
 * from myList and the user's current topknot. It changes the TopknotVo objects in list in place,
 * so it should be called after all three parts are set and before the list is shown.
 */
package com.belnevia.solrifen.plus.model;

import android.text.TextUtils;

import com.module.basis.comm.publicclazz.TopknotVo;

import java.util.List;

/**
 * 头饰页一次加载的数据：用户资料（含正在佩戴的头饰）、已拥有的头饰和可兑换的头饰列表。
 */
public class HeadWearBean {

    private UserComplete userComplete;
    private List<TopknotVo> myList;
    private List<TopknotVo> list;

    public UserComplete getUserComplete() {
        return userComplete;
    }

    public void setUserComplete(UserComplete userComplete) {
        this.userComplete = userComplete;
    }

    public List<TopknotVo> getMyList() {
        return myList;
    }

    public void setMyList(List<TopknotVo> myList) {
        this.myList = myList;
    }

    public List<TopknotVo> getList() {
        return list;
    }

    public void setList(List<TopknotVo> list) {
        this.list = list;
    }

    /**
     * 把拥有和佩戴状态合并到头饰列表上：id 出现在已拥有列表中的标为已拥有，
     * 与用户正在佩戴的头饰 id 相同的标为佩戴中，其余标为未佩戴。
     */
    public void zipData() {
        if (list == null) {
            return;
        }
        // A missing user or topknot leaves wearingId null, which marks no item as worn.
        TopknotVo wearing = userComplete != null ? userComplete.getTopknot() : null;
        String wearingId = wearing != null ? wearing.getId() : null;
        for (TopknotVo vo : list) {
            if (vo == null) {
                continue;
            }
            // Only ever sets bought to true; items without a match keep whatever bought value they
            // already had.
            if (myList != null) {
                for (TopknotVo mine : myList) {
                    // Linear search that stops at the first matching id; with n items and m owned
                    // this takes up to n times m comparisons.
                    if (mine != null && TextUtils.equals(mine.getId(), vo.getId())) {
                        vo.setBought(true);
                        break;
                    }
                }
            }
            // Assigned on every run, unlike bought: a wearingId of "7" marks each item with id "7"
            // as worn and clears the flag on all the others.
            vo.setSwear(!TextUtils.isEmpty(wearingId) && TextUtils.equals(wearingId, vo.getId()));
        }
    }
}
