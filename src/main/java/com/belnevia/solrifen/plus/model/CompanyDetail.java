/*
 * A name and a description with getters only; both stay null until something fills them.
 */
package com.belnevia.solrifen.plus.model;

/**
 * 公司主页信息。
 */
public class CompanyDetail {

    private String name;
    private String descr;

    public String getName() {
        return name;
    }

    public String getDescr() {
        return descr;
    }
}
