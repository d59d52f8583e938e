package com.belnevia.solrifen.spannable;

/**
 * A text view whose link movement can be told to keep or drop the pressed background while a
 * copy pop-up is shown over it.
 */
public interface MovementCanTranslateInterface {

    /**
     * @param canTranslate false while a pop-up covers the view, true again once it is gone
     */
    void setMovementCanTranslate(boolean canTranslate);

    /**
     * Puts the text background back to match the pop-up state.
     */
    void accordTranslateTvBg();
}
