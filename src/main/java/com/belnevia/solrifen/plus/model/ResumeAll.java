package com.belnevia.solrifen.plus.model;

import java.util.List;

/**
 * 某一段简历的内容和简历完整度。
 */
public class ResumeAll {

    private String sectionId;
    private int resumePoint;
    private List<String> items;

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public int getResumePoint() {
        return resumePoint;
    }

    public void setResumePoint(int resumePoint) {
        this.resumePoint = resumePoint;
    }

    public List<String> getItems() {
        return items;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }
}
