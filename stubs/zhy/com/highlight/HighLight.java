// Stand-in for the HighLight guide-overlay library (zhy.com.highlight): dims the anchor view with
// a translucent layer, cuts a lit shape around each highlighted view (unnamed.TipStyle, the app's
// name for the library's light shape) and shows a tip layout placed by unnamed.TipOffset (the
// app's name for its position callback). With enableNext() the highlights show one at a time:
// next() moves on and the overlay goes after the last; otherwise all show together. remove()
// takes the overlay away; with autoRemove a tap anywhere does that, and intercept keeps taps from
// the page below.
package zhy.com.highlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.TipOffset;
import unnamed.TipStyle;

public class HighLight {
    private static class Item {
        View view;
        int decorLayoutId;
        int clickId;
        View.OnClickListener clickListener;
        TipOffset posCallback;
        TipStyle shape;
    }

    private final Context context;
    private final List<Item> items = new ArrayList<>();
    private View anchor;
    private boolean autoRemove = true;
    private boolean intercept = true;
    private boolean next;
    private int shown = -1;
    private Layer layer;

    public HighLight(Context context) {
        this.context = context;
    }

    public HighLight autoRemove(boolean autoRemove) {
        this.autoRemove = autoRemove;
        return this;
    }

    public HighLight intercept(boolean intercept) {
        this.intercept = intercept;
        return this;
    }

    public HighLight enableNext() {
        this.next = true;
        return this;
    }

    public HighLight anchor(View anchor) {
        this.anchor = anchor;
        return this;
    }

    public HighLight addHighLight(View view, int decorLayoutId, int clickId, View.OnClickListener clickListener,
                                  TipOffset posCallback, TipStyle shape) {
        Item item = new Item();
        item.view = view;
        item.decorLayoutId = decorLayoutId;
        item.clickId = clickId;
        item.clickListener = clickListener;
        item.posCallback = posCallback;
        item.shape = shape;
        items.add(item);
        return this;
    }

    /** Whether next() still has a highlight to move to. */
    public boolean isNext() {
        return next && shown + 1 < items.size();
    }

    public void show() {
        if (items.isEmpty()) return;
        ViewGroup root = anchorGroup();
        if (root == null) return;
        if (layer == null) layer = new Layer(context);
        if (layer.getParent() == null) root.addView(layer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        shown = next ? 0 : items.size() - 1;
        layer.post(new Runnable() {
            @Override
            public void run() {
                layer.rebuild();
            }
        });
    }

    public void next() {
        if (!isNext()) {
            remove();
            return;
        }
        shown++;
        layer.rebuild();
    }

    public void remove() {
        if (layer != null && layer.getParent() instanceof ViewGroup) {
            ((ViewGroup) layer.getParent()).removeView(layer);
        }
        shown = -1;
    }

    private ViewGroup anchorGroup() {
        if (anchor instanceof ViewGroup) return (ViewGroup) anchor;
        if (context instanceof Activity) return (ViewGroup) ((Activity) context).getWindow().getDecorView();
        return null;
    }

    private List<Item> visible() {
        List<Item> list = new ArrayList<>();
        if (shown < 0) return list;
        if (next) list.add(items.get(shown));
        else list.addAll(items);
        return list;
    }

    private class Layer extends FrameLayout {
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Bitmap mask;

        Layer(Context context) {
            super(context);
            setWillNotDraw(false);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        private RectF rectOf(View v) {
            Rect r = new Rect();
            v.getDrawingRect(r);
            ((ViewGroup) getParent()).offsetDescendantRectToMyCoords(v, r);
            return new RectF(r);
        }

        void rebuild() {
            removeAllViews();
            if (getParent() == null) return;
            for (final Item item : visible()) {
                if (item.decorLayoutId == 0) continue;
                View tip = LayoutInflater.from(getContext()).inflate(item.decorLayoutId, this, false);
                RectF rect = rectOf(item.view);
                LayoutParams lp = new LayoutParams(tip.getLayoutParams() != null ? tip.getLayoutParams().width : -2,
                        tip.getLayoutParams() != null ? tip.getLayoutParams().height : -2);
                lp.gravity = android.view.Gravity.LEFT | android.view.Gravity.TOP;
                lp.leftMargin = (int) Math.max(0, item.posCallback != null ? item.posCallback.left(rect) : rect.left);
                lp.topMargin = (int) Math.max(0, item.posCallback != null ? item.posCallback.top(rect) : rect.bottom);
                addView(tip, lp);
                if (item.clickId != 0 && item.clickListener != null) {
                    View target = tip.findViewById(item.clickId);
                    if (target != null) target.setOnClickListener(item.clickListener);
                }
            }
            mask = null;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (getWidth() == 0 || getHeight() == 0) return;
            if (mask == null || mask.getWidth() != getWidth() || mask.getHeight() != getHeight()) {
                mask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(mask);
                // The mask colour is fixed to a dark translucent black in this stub, while the
                // HighLight library starts from the same colour but lets its maskColor option
                // change it.
                c.drawColor(0xCC000000);
                for (Item item : visible()) {
                    RectF rect = rectOf(item.view);
                    if (item.shape != null) item.shape.draw(c, rect);
                    else c.drawRect(rect, clear);
                }
            }
            canvas.drawBitmap(mask, 0, 0, null);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP && autoRemove) {
                if (isNext()) next(); else remove();
            }
            return intercept;
        }
    }
}
