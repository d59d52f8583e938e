// Stand-in for the HighLight guide library's tip-position callback: places a tip view below the
// highlighted view, moved by the given offsets (pixels).
package unnamed;

import android.graphics.RectF;

public class TipOffset {
    private final float offsetX;
    private final float offsetY;

    public TipOffset(float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    /** Left edge of the tip for a highlighted area. */
    public float left(RectF highlighted) {
        return highlighted.left + offsetX;
    }

    /** Top edge of the tip: just below the highlighted area. */
    public float top(RectF highlighted) {
        return highlighted.bottom + offsetY;
    }
}
