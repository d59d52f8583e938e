/*
 * Holds the tenant's push tag strings in a public list field.
 */
package com.belnevia.solrifen.campus.mvp.model.bean;

import java.util.List;

/**
 * 租户配置：推送用的标签
 */
public class TenantTagConfig {

    public List<String> tags;
}
