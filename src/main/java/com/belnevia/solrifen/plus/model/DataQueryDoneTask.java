/*
 * Holds one page of DoneTask rows under queryDoneTask, with a plain getter and setter.
 */
package com.belnevia.solrifen.plus.model;

public class DataQueryDoneTask {

    QueryPageRows<DoneTask> queryDoneTask;

    public QueryPageRows<DoneTask> getQueryDoneTask() {
        return queryDoneTask;
    }

    public void setQueryDoneTask(QueryPageRows<DoneTask> queryDoneTask) {
        this.queryDoneTask = queryDoneTask;
    }
}
