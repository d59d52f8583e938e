package com.belnevia.scc.api.open.curriculum;

import java.util.List;

/**
 * A set of courses: the courses and when the server last changed them (ms).
 */
public class TCoursePage {
    private List<TCourse> items;
    private Long updateAt;

    public List<TCourse> getItems() {
        return items;
    }

    public Long getUpdateAt() {
        return updateAt;
    }
}
