// Stand-in for the HighLight guide library's light shape: the highlighted area is cut out of the
// dimmed mask as a rounded rectangle.
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

public class TipStyle {
    private static final float RADIUS = 12f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TipStyle() {
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /** Clears the highlighted area from the mask drawn on canvas. */
    public void draw(Canvas canvas, RectF highlighted) {
        canvas.drawRoundRect(highlighted, RADIUS, RADIUS, paint);
    }
}
