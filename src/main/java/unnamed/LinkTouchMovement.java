/*
 * Highlights the ClickableSpan under a finger while a TextView is pressed and fires that span's
 * onClick on release. A press stores clickableSpans and highlightSpan, and the following up or
 * cancel event reads them and removes the highlight from the buffer, so those events rely on the
 * down of the same gesture. Every event is then handed to Touch.onTouchEvent, which keeps the text
 * scrollable.
 */
package unnamed;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.method.Touch;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.belnevia.njxzxy.R;
import com.module.basis.util.ui.UIUtils;

public class LinkTouchMovement extends BaseMovementMethod {
    public final String TAG = LinkTouchMovement.class.getSimpleName();
    /**
     * False while the current press started on a link, true otherwise; read through getClickable.
     */
    private boolean clickable = true;
    private int backgroundColor;
    private int highlightColor;
    private boolean restoreBackground = true;
    private BackgroundColorSpan highlightSpan;
    private ClickableSpan[] clickableSpans;

    public LinkTouchMovement() {
        backgroundColor = UIUtils.getContext().getResources().getColor(R.color.transparent);
        highlightColor = UIUtils.getContext().getResources().getColor(com.belnevia.njxzxy.R.color.grey_lv7);
    }

    public LinkTouchMovement(int highlightColor) {
        this.highlightColor = highlightColor;
        backgroundColor = UIUtils.getContext().getResources().getColor(R.color.transparent);
    }

    /**
     * Unlike the other two constructors, reads no resources, so both colors come from the caller.
     */
    public LinkTouchMovement(int highlightColor, int backgroundColor) {
        this.backgroundColor = backgroundColor;
        this.highlightColor = highlightColor;
    }

    public boolean getClickable() {
        return clickable;
    }

    private void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setRestoreBackground(boolean restoreBackground) {
        this.restoreBackground = restoreBackground;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer,  MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Maps view coordinates into the text layout: with 20 px left padding and 30 px
            // horizontal scroll, a touch at x = 50 becomes 50 − 20 + 30 = 60.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            clickableSpans = buffer.getSpans(off, off, ClickableSpan.class);
            // Only the first span found at that offset is selected, highlighted over its whole
            // range and later clicked.
            if (clickableSpans.length > 0) {
                setClickable(false);
                Selection.setSelection(buffer,
                        buffer.getSpanStart(clickableSpans[0]),
                        buffer.getSpanEnd(clickableSpans[0]));
                highlightSpan = new BackgroundColorSpan(highlightColor);
                buffer.setSpan(highlightSpan, buffer.getSpanStart(clickableSpans[0]),
                        buffer.getSpanEnd(clickableSpans[0]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                setClickable(true);
                widget.setBackgroundColor(backgroundColor);
            }

        } else if (action == MotionEvent.ACTION_UP) {
            // Clicks on release, not on press, and only when the press landed on a span.
            if (clickableSpans.length > 0) {
                clickableSpans[0].onClick(widget);
                if (highlightSpan != null) {
                    buffer.removeSpan(highlightSpan);
                }
            }
            Selection.removeSelection(buffer);
            if (restoreBackground)
                widget.setBackgroundResource(R.color.transparent);
        } else if (action == MotionEvent.ACTION_MOVE) {

        } else {
            // Any other action, such as ACTION_CANCEL, drops the highlight without clicking.
            if (highlightSpan != null) {
                buffer.removeSpan(highlightSpan);
            }
            if (restoreBackground)
                widget.setBackgroundResource(R.color.transparent);
        }

        return Touch.onTouchEvent(widget, buffer, event);
    }

}
