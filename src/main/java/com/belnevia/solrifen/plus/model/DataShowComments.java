/*
 * The list holds the workflow Comment type from this package, not the campus Comment bean.
 */
package com.belnevia.solrifen.plus.model;

import java.util.List;

/**
 * 流程沟通记录的外层。
 */
public class DataShowComments {

    private List<Comment> showComments;

    public List<Comment> getShowComments() {
        return showComments;
    }
}
