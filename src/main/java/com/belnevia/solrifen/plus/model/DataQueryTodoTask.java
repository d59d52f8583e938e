package com.belnevia.solrifen.plus.model;

/**
 * 待办任务一页数据的外层。
 */
public class DataQueryTodoTask {

    private QueryPageRows<TodoTask> queryTodoTask;

    public QueryPageRows<TodoTask> getQueryTodoTask() {
        return queryTodoTask;
    }
}
