package com.belnevia.solrifen.plus.model;

/**
 * 是否已填写求职意向。
 */
public class CheckJobIntent {

    private boolean hasIntent;

    public boolean isHasIntent() {
        return hasIntent;
    }

    public void setHasIntent(boolean hasIntent) {
        this.hasIntent = hasIntent;
    }
}
