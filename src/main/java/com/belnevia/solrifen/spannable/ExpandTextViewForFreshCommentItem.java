package com.belnevia.solrifen.spannable;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The folding text of a comment row in a fresh's comment list. The row sets its own link movement
 * on {@link #getContentText()}.
 */
public class ExpandTextViewForFreshCommentItem extends ExpandTextView {

    public ExpandTextViewForFreshCommentItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
