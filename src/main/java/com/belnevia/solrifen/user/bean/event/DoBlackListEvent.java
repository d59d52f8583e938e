/*
 * Signal event built with a blacklist action type; its instances expose no fields to subscribers.
 */
package com.belnevia.solrifen.user.bean.event;

/**
 * 拉黑或取消拉黑后发出。type：1 拉黑，2 取消拉黑。
 */
public class DoBlackListEvent {

    public DoBlackListEvent(int type) {
    }
}
