/*
 * Holds a topic's id, title, image, description and a page of posts. Every field has a setter, and
 * all of them except id also have a getter.
 */
package com.belnevia.solrifen.user.bean;

import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;

import java.util.List;

/**
 * 今日话题及其下的一页帖子。
 */
public class TopicBean {

    private String id;
    private String title;
    private String img;
    private String descr;
    private List<FreshItem> freshList;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public List<FreshItem> getFreshList() {
        return freshList;
    }

    /**
     * Stores the list passed in, not a copy, so later changes by the caller show through
     * getFreshList.
     */
    public void setFreshList(List<FreshItem> freshList) {
        this.freshList = freshList;
    }
}
