/*
 * Event holding one flag, fixed by the constructor, which subscribers read through isSuccess to
 * act on the application result.
 */
package com.belnevia.solrifen.user.bean.event;

/**
 * 申请开通服务的结果：true 表示提交成功。
 */
public class ApplyOpenEvent {

    private boolean success;

    public ApplyOpenEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
