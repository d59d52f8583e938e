/*
 * Base TextView for lists of clickable user names. The constructor reads a link colour and a
 * pressed colour from the PraiseListView attributes and installs a link movement that uses the
 * pressed colour. Subclasses build their text with appendUser, which joins names with a full-width
 * comma and wraps each one in a span from userSpan that opens that user's page.
 */
package com.belnevia.solrifen.spannable;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.belnevia.solrifen.R;

import unnamed.ActivityNavigator;
import unnamed.LinkTouchMovement;

/**
 * A line of user names, each opening that user's page. Styled by the PraiseListView attributes.
 */
public abstract class UserNameListView extends TextView implements MovementCanTranslateInterface {

    protected int itemColor;
    protected int itemSelectorColor;
    protected LinkTouchMovement movement;

    UserNameListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    UserNameListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Colour resources supply the defaults when the layout gives no value, and recycle in
        // finally frees the TypedArray even if reading throws.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.PraiseListView, 0, 0);
        try {
            itemColor = a.getColor(R.styleable.PraiseListView_item_color, getResources().getColor(R.color.praise_item_default));
            itemSelectorColor = a.getColor(R.styleable.PraiseListView_item_selector_color, getResources().getColor(R.color.praise_item_selector_default));
        } finally {
            a.recycle();
        }
        // Clickable spans receive taps only through a movement method, so it is installed here for
        // every subclass.
        movement = new LinkTouchMovement(itemSelectorColor, itemSelectorColor);
        setMovementMethod(movement);
    }

    protected SpannableString userSpan(String name, final String id, final String userRole) {
        SpannableString span = new SpannableString(name);
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ActivityNavigator.openUserPage(getContext(), id, userRole);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Names are drawn in itemColor, without the usual link underline.
                ds.setColor(itemColor);
                ds.setUnderlineText(false);
            }
        }, 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Appends one user's name (alias first), after a separator unless it is the first shown.
     */
    protected void appendUser(SpannableStringBuilder builder, int shown, String alias, String name, String id,
            String userRole) {
        // With users A then B the text becomes A，B; only the first name shown has no separator
        // before it.
        if (shown > 0) {
            builder.append("，");
        }
        // An empty alias falls back to the name, and a null result becomes an empty span because
        // SpannableString needs non-null text.
        String shownName = TextUtils.isEmpty(alias) ? name : alias;
        builder.append(userSpan(shownName == null ? "" : shownName, id, userRole));
    }

    @Override
    public void setMovementCanTranslate(boolean canTranslate) {
        movement.setRestoreBackground(canTranslate);
    }

    @Override
    public void accordTranslateTvBg() {
    }
}
