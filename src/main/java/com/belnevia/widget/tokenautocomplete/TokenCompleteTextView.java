package com.belnevia.widget.tokenautocomplete;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.MultiAutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A text field that turns what the user picks from its suggestions (or types and ends with a
 * comma) into tokens: each token is an object shown as the view getViewForObject makes for it.
 * Removing a token's text removes the object; the TokenListener hears of both.
 */
public abstract class TokenCompleteTextView extends MultiAutoCompleteTextView {

    /** What tapping a token does: nothing, or toggle its selection. */
    public enum TokenClickStyle {
        None, SelectDeselect
    }

    public interface TokenListener {
        void onTokenAdded(Object token);

        void onTokenRemoved(Object token);
    }

    private final List<Object> objects = new ArrayList<>();
    private boolean allowDuplicates = true;
    private TokenListener listener;
    private TokenClickStyle clickStyle = TokenClickStyle.None;
    private Object picked;

    public TokenCompleteTextView(Context context) {
        super(context);
        init();
    }

    public TokenCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TokenCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setTokenizer(new CommaTokenizer());
        addTextChangedListener(new TokenWatcher());
    }

    /** The view that shows object as a token. */
    protected abstract View getViewForObject(Object object);

    /** The object for text the user typed and ended without picking a suggestion (null: none). */
    protected abstract Object defaultObject(String completionText);

    public void allowDuplicates(boolean allow) {
        this.allowDuplicates = allow;
    }

    public void setTokenListener(TokenListener listener) {
        this.listener = listener;
    }

    public void setTokenClickStyle(TokenClickStyle style) {
        this.clickStyle = style;
    }

    /** Adds object as a token at the end (not again when duplicates are not allowed). */
    public void addObject(Object object) {
        if (object == null || (!allowDuplicates && objects.contains(object))) {
            return;
        }
        Editable text = getText();
        int start = text.length();
        text.append(" ,");
        text.setSpan(new TokenSpan(object), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        objects.add(object);
        if (listener != null) {
            listener.onTokenAdded(object);
        }
    }

    @Override
    protected CharSequence convertSelectionToString(Object selectedItem) {
        picked = selectedItem;
        return "";
    }

    /** A picked suggestion replaces the text being typed with its token. */
    @Override
    protected void replaceText(CharSequence text) {
        Editable editable = getText();
        int end = getSelectionEnd();
        int start = getTokenStart(editable, end);
        Object object = picked != null ? picked : defaultObject(editable.subSequence(start, end).toString());
        picked = null;
        editable.delete(start, end);
        addObject(object);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_COMMA || keyCode == KeyEvent.KEYCODE_ENTER) {
            Editable editable = getText();
            int end = getSelectionEnd();
            int start = getTokenStart(editable, end);
            String typed = editable.subSequence(start, end).toString().trim();
            if (!typed.isEmpty()) {
                Object object = defaultObject(typed);
                if (object != null) {
                    editable.delete(start, end);
                    addObject(object);
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && clickStyle != TokenClickStyle.None && getLayout() != null) {
            int offset = getOffsetForPosition(event.getX(), event.getY());
            TokenSpan[] spans = getText().getSpans(offset, offset, TokenSpan.class);
            if (spans.length > 0) {
                onTokenClick(spans[0]);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private void onTokenClick(TokenSpan span) {
        span.selected = !span.selected;
        invalidate();
    }

    private int getTokenStart(Editable text, int end) {
        int start = end;
        while (start > 0 && text.charAt(start - 1) != ',') {
            start--;
        }
        while (start < end && text.charAt(start) == ' ') {
            start++;
        }
        return start;
    }

    /** Notices tokens whose text was deleted and drops their objects. */
    private class TokenWatcher implements TextWatcher {
        private final List<TokenSpan> removing = new ArrayList<>();

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            removing.clear();
            if (count > 0 && s instanceof Spanned) {
                for (TokenSpan span : ((Spanned) s).getSpans(start, start + count, TokenSpan.class)) {
                    removing.add(span);
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            for (TokenSpan span : removing) {
                int spanStart = s.getSpanStart(span);
                if (spanStart < 0 || s.getSpanEnd(span) == spanStart) {
                    s.removeSpan(span);
                    objects.remove(span.object);
                    if (listener != null) {
                        listener.onTokenRemoved(span.object);
                    }
                }
            }
            removing.clear();
        }
    }

    /** Draws a token's view in place of its one character. */
    private class TokenSpan extends ReplacementSpan {
        final Object object;
        final View view;
        boolean selected;

        TokenSpan(Object object) {
            this.object = object;
            this.view = getViewForObject(object);
        }

        private void measureView() {
            int widthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight()),
                    MeasureSpec.AT_MOST);
            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            view.measure(widthSpec, heightSpec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            measureView();
            if (fm != null) {
                int height = view.getMeasuredHeight();
                fm.ascent = -height;
                fm.descent = 0;
                fm.top = fm.ascent;
                fm.bottom = 0;
            }
            return view.getMeasuredWidth();
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                Paint paint) {
            view.setSelected(selected);
            canvas.save();
            canvas.translate(x, bottom - view.getMeasuredHeight());
            view.draw(canvas);
            canvas.restore();
        }
    }
}
