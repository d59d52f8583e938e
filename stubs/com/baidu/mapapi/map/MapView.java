// Stand-in for the Baidu map SDK's MapView (map drawing is a plain stand-in): draws a plain
// grid background with the map's polylines and markers placed in Web-Mercator projection around
// the map's centre, and reports taps on markers to BaiduMap's OnMarkerClickListener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
    private static final int TILE = 256;

    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private boolean destroyed;

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        setClickable(true);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Unlike the SDK, which resumes map rendering here, this stub only makes the view visible
     * again.
     */
    public void onResume() {
        setVisibility(VISIBLE);
    }

    /**
     * Unlike the SDK, which pauses map rendering here, this stub only hides the view, which still
     * keeps its layout space.
     */
    public void onPause() {
        setVisibility(INVISIBLE);
    }

    public void onDestroy() {
        destroyed = true;
        map.clear();
    }

    private double worldSize(float zoom) {
        return TILE * density * Math.pow(2, zoom);
    }

    private static double mercX(double lon) {
        return (lon + 180.0) / 360.0;
    }

    private static double mercY(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, lat))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    /** Screen position of a point with the current centre and zoom. */
    public PointF toScreen(LatLng p) {
        double w = worldSize(map.getZoom());
        LatLng c = map.getTarget();
        float x = (float) ((mercX(p.longitude) - mercX(c.longitude)) * w + getWidth() / 2.0);
        float y = (float) ((mercY(p.latitude) - mercY(c.latitude)) * w + getHeight() / 2.0);
        return new PointF(x, y);
    }

    /** The largest zoom at which the bounds fit into this view (with a margin). */
    float zoomToFit(LatLngBounds b) {
        double dx = Math.abs(mercX(b.northeast.longitude) - mercX(b.southwest.longitude));
        double dy = Math.abs(mercY(b.northeast.latitude) - mercY(b.southwest.latitude));
        double wpx = Math.max(1, getWidth() * 0.8), hpx = Math.max(1, getHeight() * 0.8);
        double need = Math.max(dx / wpx, dy / hpx) * TILE * density;
        if (need <= 0) return BaiduMap.MAX_ZOOM - 3;
        float z = (float) (Math.log(1 / need) / Math.log(2));
        return Math.max(BaiduMap.MIN_ZOOM, Math.min(BaiduMap.MAX_ZOOM, z));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int h = hMode == MeasureSpec.UNSPECIFIED ? (int) (300 * density)
                : MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    /**
     * The SDK draws base-map tiles; this stub paints only a flat grid, then every polyline and
     * every marker on top of it.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xF2, 0xEF, 0xE9));
        if (destroyed) return;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(Color.rgb(0xDD, 0xD8, 0xCF));
        float step = 64 * density;
        for (float x = 0; x < getWidth(); x += step) canvas.drawLine(x, 0, x, getHeight(), paint);
        for (float y = 0; y < getHeight(); y += step) canvas.drawLine(0, y, getWidth(), y, paint);

        List<Overlay> overlays = new ArrayList<>(map.getOverlays());
        for (Overlay o : overlays) {
            if (!(o instanceof Polyline)) continue;
            Polyline line = (Polyline) o;
            Path path = new Path();
            boolean first = true;
            for (LatLng p : line.getPoints()) {
                PointF s = toScreen(p);
                if (first) path.moveTo(s.x, s.y); else path.lineTo(s.x, s.y);
                first = false;
            }
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth() * density);
            canvas.drawPath(path, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        for (Overlay o : overlays) {
            if (!(o instanceof Marker)) continue;
            Marker m = (Marker) o;
            PointF s = toScreen(m.getPosition());
            Bitmap bmp = m.getIcon() != null ? m.getIcon().getBitmap(getContext()) : null;
            if (bmp != null) {
                canvas.drawBitmap(bmp, s.x - bmp.getWidth() / 2f, s.y - bmp.getHeight(), null);
            } else {
                paint.setColor(Color.rgb(0xE8, 0x4C, 0x3D));
                canvas.drawCircle(s.x, s.y - 8 * density, 8 * density, paint);
            }
            if (m.getTitle() != null) {
                paint.setColor(Color.DKGRAY);
                paint.setTextSize(12 * density);
                canvas.drawText(m.getTitle(), s.x + 10 * density, s.y, paint);
            }
        }
    }

    /**
     * Only a finger-up on a marker is handled here; this stub has none of the SDK's drag and pinch
     * gestures for moving or zooming the map.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && map.getOnMarkerClickListener() != null) {
            List<Overlay> overlays = new ArrayList<>(map.getOverlays());
            for (int i = overlays.size() - 1; i >= 0; i--) {
                if (!(overlays.get(i) instanceof Marker)) continue;
                Marker m = (Marker) overlays.get(i);
                PointF s = toScreen(m.getPosition());
                Bitmap bmp = m.getIcon() != null ? m.getIcon().getBitmap(getContext()) : null;
                float hw = bmp != null ? bmp.getWidth() / 2f : 8 * density;
                float h = bmp != null ? bmp.getHeight() : 16 * density;
                if (event.getX() >= s.x - hw && event.getX() <= s.x + hw
                        && event.getY() >= s.y - h && event.getY() <= s.y) {
                    if (map.getOnMarkerClickListener().onMarkerClick(m)) return true;
                    break;
                }
            }
        }
        return super.onTouchEvent(event);
    }
}
