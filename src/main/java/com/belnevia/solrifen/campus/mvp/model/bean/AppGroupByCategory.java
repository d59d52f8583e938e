/*
 * Pairs a category with its app list for grouped display. The name-and-list constructor leaves
 * categoryId null, which getInfo() then prints as "null".
 */
package com.belnevia.solrifen.campus.mvp.model.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个分类及其下的应用
 */
public class AppGroupByCategory {

    private String categoryId;
    private String categoryName;
    private List<AppService> apps;

    public AppGroupByCategory() {
    }

    public AppGroupByCategory(String categoryName, List<AppService> apps) {
        this.categoryName = categoryName;
        this.apps = apps;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public List<AppService> getApps() {
        // Lazily creates an empty list and keeps it, so callers may add to the result without a
        // null check and the additions land in the stored list.
        if (apps == null) {
            apps = new ArrayList<>();
        }
        return apps;
    }

    public void setApps(List<AppService> apps) {
        this.apps = apps;
    }

    /**
     * 日志用的概要：分类名和应用数
     */
    public String getInfo() {
        // Counts 0 apps when no list was ever set, without creating one as getApps() would.
        return "category " + categoryId + " " + categoryName + ": " + (apps == null ? 0 : apps.size()) + " apps";
    }
}
