/*
 * Read-only holder for one process instance. It keeps the instance id, name, status text, start
 * date, app id and a mobile URL, all as strings, and exposes them only through getters.
 */
package com.belnevia.solrifen.plus.model;

/**
 * 公有云的流程实例（我发起的）。
 */
public class ProcessTracePublic {

    private String processInstanceId;
    private String processName;
    /**
     * Status is kept as raw text; nothing here checks it or maps it to fixed values.
     */
    private String processInstanceStatus;
    private String startDate;
    private String appId;
    private String mobileUrl;

    public String getProcessInstanceId() {
        return processInstanceId;
    }

    public String getProcessName() {
        return processName;
    }

    public String getProcessInstanceStatus() {
        return processInstanceStatus;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getAppId() {
        return appId;
    }

    public String getMobileUrl() {
        return mobileUrl;
    }
}
