// Stand-in for the walking-route overlay helper that ships beside the Baidu map SDK: draws a
// walking route (its line and start/end markers) on a BaiduMap.
package unnamed;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.WalkingRouteLine;

import java.util.ArrayList;
import java.util.List;

public class BaseWalkingRouteOverlay implements BaiduMap.OnMarkerClickListener {
    protected final BaiduMap baiduMap;
    private final List<Overlay> overlays = new ArrayList<>();
    private WalkingRouteLine routeLine;

    public BaseWalkingRouteOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public void setRouteLine(WalkingRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    /** Picture of the start marker; null draws the map's default pin. */
    public BitmapDescriptor getStartMarker() {
        return null;
    }

    /** Picture of the end marker; null draws the map's default pin. */
    public BitmapDescriptor getEndMarker() {
        return null;
    }

    public int getLineColor() {
        return 0xFF3A7BD5;
    }

    private List<LatLng> points() {
        List<LatLng> points = new ArrayList<>();
        if (routeLine == null) return points;
        for (WalkingRouteLine.WalkingStep step : routeLine.getAllStep()) {
            for (LatLng p : step.getWayPoints()) {
                if (points.isEmpty() || !points.get(points.size() - 1).equals(p)) points.add(p);
            }
        }
        return points;
    }

    public void addToMap() {
        removeFromMap();
        if (routeLine == null || baiduMap == null) return;
        List<LatLng> points = points();
        if (points.size() >= 2) {
            overlays.add(baiduMap.addOverlay(new PolylineOptions().width(6).color(getLineColor()).points(points)));
        }
        if (routeLine.getStarting() != null && routeLine.getStarting().getLocation() != null) {
            overlays.add(baiduMap.addOverlay(new MarkerOptions().position(routeLine.getStarting().getLocation())
                    .icon(getStartMarker()).title(routeLine.getStarting().getTitle())));
        }
        if (routeLine.getTerminal() != null && routeLine.getTerminal().getLocation() != null) {
            overlays.add(baiduMap.addOverlay(new MarkerOptions().position(routeLine.getTerminal().getLocation())
                    .icon(getEndMarker()).title(routeLine.getTerminal().getTitle())));
        }
    }

    public void removeFromMap() {
        for (Overlay o : overlays) o.remove();
        overlays.clear();
    }

    /** Centres and zooms the map so that the whole route shows. */
    public void zoomToSpan() {
        if (baiduMap == null || overlays.isEmpty()) return;
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng p : points()) builder.include(p);
        LatLngBounds bounds = builder.build();
        if (bounds != null) baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
    }

    /** Taps on this overlay's markers are consumed here. */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return overlays.contains(marker);
    }
}
