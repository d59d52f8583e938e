/*
 * Event whose single flag is a public field, set by the constructor and read directly without a
 * getter.
 */
package com.belnevia.solrifen.plus.model;

/**
 * 校内帮服务申请提交成功后发出。isInner 表示申请是否从“我的服务”页内发起。
 */
public class MakerApplySucessEvent {

    public boolean isInner;

    public MakerApplySucessEvent(boolean isInner) {
        this.isInner = isInner;
    }
}
