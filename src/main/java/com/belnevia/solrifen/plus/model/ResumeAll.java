/*
 * Read-only holder for a completeness score and a list of text items, returned as stored.
 */
package com.belnevia.solrifen.plus.model;

import java.util.List;

/**
 * 某一段简历的内容和简历完整度。
 */
public class ResumeAll {

    private int resumePoint;
    private List<String> items;

    public int getResumePoint() {
        return resumePoint;
    }

    public List<String> getItems() {
        return items;
    }
}
