// Stand-in for the Baidu location SDK's LocationClient (a device part). A fix comes from the
// system properties baidu.location.latitude / baidu.location.longitude (with optional
// baidu.location.province, .city, .district, .street, .streetNumber), else from the platform
// LocationManager's last known location; with neither, listeners get TypeCriteriaException (62).
// Fixes are delivered on the main thread: one after start(), then every scanSpan ms when the
// scan span is 1000 ms or more, until stop().
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    public static final String PROP_PREFIX = "baidu.location.";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            BDLocation location = locate();
            for (BDLocationListener l : new ArrayList<>(listeners)) {
                l.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        registerLocationListener((BDLocationListener) listener);
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) this.option = option;
    }

    public void start() {
        if (started) return;
        started = true;
        handler.post(tick);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(tick);
    }

    public void restart() {
        stop();
        start();
    }

    /**
     * Fixes here come only from the baidu.location.* system properties or the platform's last
     * known location, and the address only from the same properties, with no new positioning
     * request; the Baidu SDK works out each fix, and its address, through its own positioning
     * service.
     */
    private BDLocation locate() {
        BDLocation location = new BDLocation();
        String lat = System.getProperty(PROP_PREFIX + "latitude");
        String lon = System.getProperty(PROP_PREFIX + "longitude");
        if (lat != null && lon != null) {
            try {
                location.setLatitude(Double.parseDouble(lat.trim()));
                location.setLongitude(Double.parseDouble(lon.trim()));
                // The type here follows only the openGps option, not where the numbers came from;
                // the Baidu SDK reports 61 only for a fix that came from GPS.
                location.setLocType(option.openGps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
            } catch (NumberFormatException e) {
                location.setLocType(BDLocation.TypeCriteriaException);
                return location;
            }
        } else {
            Location last = lastKnown();
            if (last == null) {
                location.setLocType(BDLocation.TypeCriteriaException);
                return location;
            }
            location.setLatitude(last.getLatitude());
            location.setLongitude(last.getLongitude());
            location.setSpeed(last.getSpeed());
            location.setRadius(last.getAccuracy());
            location.setDirection(last.getBearing());
            location.setLocType(LocationManager.GPS_PROVIDER.equals(last.getProvider())
                    ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        }
        if (option.needAddress) {
            location.setAddress(System.getProperty(PROP_PREFIX + "province"),
                    System.getProperty(PROP_PREFIX + "city"),
                    System.getProperty(PROP_PREFIX + "district"),
                    System.getProperty(PROP_PREFIX + "street"),
                    System.getProperty(PROP_PREFIX + "streetNumber"));
        }
        return location;
    }

    private Location lastKnown() {
        if (context == null) return null;
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (lm == null) return null;
            Location gps = option.openGps ? lm.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
            return gps != null ? gps : lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
