package com.belnevia.solrifen.plus.model;

/**
 * 新手任务完成情况。
 */
public class UserNewbieTaskInfo {

}
