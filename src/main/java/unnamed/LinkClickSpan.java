package unnamed;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A clickable text span drawn in the given colour without an underline. Subclasses handle the
 * click.
 */
public abstract class LinkClickSpan extends ClickableSpan {

    private final int color;

    public LinkClickSpan(int color) {
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
