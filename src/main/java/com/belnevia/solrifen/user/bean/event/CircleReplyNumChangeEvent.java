/*
 * Signal event whose instances expose no state, so subscribers learn only that a change happened.
 */
package com.belnevia.solrifen.user.bean.event;

/**
 * 校园圈新回复消息数量变化。
 */
public class CircleReplyNumChangeEvent {

    public CircleReplyNumChangeEvent(int num) {
    }
}
