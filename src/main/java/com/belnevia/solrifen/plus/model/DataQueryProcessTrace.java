/*
 * Unwraps one level of the response: the page of ProcessTrace rows sits under queryProcessTrack.
 */
package com.belnevia.solrifen.plus.model;

/**
 * “我发起的”一页数据的外层。
 */
public class DataQueryProcessTrace {

    private QueryPageRows<ProcessTrace> queryProcessTrack;

    public QueryPageRows<ProcessTrace> getQueryProcessTrack() {
        return queryProcessTrack;
    }
}
