/*
 * Shows a map in one of two modes, chosen by the intent extras. When "markersKey" is present, each
 * "lon:lat:title" entry becomes a marker and the map centers on the first one. Otherwise a walking
 * route is requested between the from and to coordinates, and the search answers asynchronously in
 * onGetWalkingRouteResult, which draws it. A location client polls the device position into the
 * lon and lat fields. The lifecycle methods forward to the MapView, and onDestroy stops the
 * location client, the route search and the map.
 */
package com.solrifen.mampshell;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.module.basis.ui.activity.BaseActivity;
import com.module.basis.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseWalkingRouteOverlay;

/**
 * getContentViewId returns 0 and the other BaseActivity hooks are empty, so all setup is done
 * directly in onCreate.
 */
public class BaiduMapActivity extends BaseActivity implements OnGetRoutePlanResultListener {
    LocationClient mLocClient;
    /**
     * Registered with mLocClient in initMap. Field initializers run before onCreate, so it already
     * exists when initMap runs ahead of super.onCreate.
     */
    public MyLocationListener myListener = new MyLocationListener();
    private MapView mapView;
    private BaiduMap mBaiduMap;
    private ImageView back;
    //定位规划路线
    public RoutePlanSearch mSearch = null;// 搜索模块
    //传来的标题数组
    String[] markTitleArr = new String[0];
    //传来的经度数组
    double[] lonArr = new double[0];
    //传来的纬度数组
    double[] latArr = new double[0];
    //地图更新地图时间
    int updateLocationTime = 60 * 1000;
    /**
     * Latest device longitude and latitude as written by MyLocationListener; they stay 0.0 until
     * the first fix arrives.
     */
    double lon = 0.0;
    double lat = 0.0;

    @Override
    protected int getContentViewId() {
        return 0;
    }

    @Override
    public void initView() {

    }

    /**
     * 子类处理业务逻辑
     */
    @Override
    protected void executePageLogic() {

    }

    @Override
    public void init(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //定位初始化在super.onCreate 之前
        initMap();
        super.onCreate(savedInstanceState);
        //在使用SDK各组件之前初始化context信息，传入ApplicationContext
        SDKInitializer.initialize(getApplicationContext());

        // SDKInitializer runs just before this, so the SDK is initialized before the layout's
        // MapView is inflated here.
        setContentView(R.layout.baidu_map_main);

        /**
         * 后退按钮监听
         */
        back = (ImageView) findViewById(R.id.back_map);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Needs the layout inflated for findViewById, and must run before drawImg or walkingRoute,
        // which use mBaiduMap and mSearch.
        initBaiduMapView();

        //markers=[经度:纬度:标题,经度:纬度:标题]
        String[] markers = getIntent().getStringArrayExtra("markersKey");
        // Each entry is split on ':'; "116.40:39.91:Gate" gives lon 116.40, lat 39.91 and title
        // "Gate". A null entry leaves lon and lat at 0.0 and the title null.
        if (markers != null) {
            lonArr = new double[markers.length];
            latArr = new double[markers.length];
            markTitleArr = new String[markers.length];
            int len = markers.length;
            for (int i = 0; i < len; i++) {
                if (markers[i] != null) {
                    String[] lonLat = markers[i].split(":");
                    // A one-field entry such as "116.40" gets latitude 0.0 and an empty title.
                    if (lonLat.length == 1) {
                        lonArr[i] = parseLocation(lonLat[0]);
                        latArr[i] = parseLocation("0.0");
                        markTitleArr[i] = "";
                    } else if (lonLat.length == 2) {
                        lonArr[i] = parseLocation(lonLat[0]);
                        latArr[i] = parseLocation(lonLat[1]);
                        markTitleArr[i] = "";
                    } else if (lonLat.length >= 3) {
                        lonArr[i] = parseLocation(lonLat[0]);
                        latArr[i] = parseLocation(lonLat[1]);
                        markTitleArr[i] = lonLat[2];

                    }
                }
            }
            // Runs only when the extra array exists; an empty array draws nothing and leaves the
            // camera where it is.
            drawImg();

        } else {//反之则从两点画路线图
            // A missing extra gives 0.0, and so does an unparseable one, via parseLocation.
            double toLat = getIntent().getStringExtra("toLatKey") == null ? 0.0 : parseLocation(getIntent()
                    .getStringExtra("toLatKey"));
            double toLon = getIntent().getStringExtra("toLonKey") == null ? 0.0 : parseLocation(getIntent()
                    .getStringExtra("toLonKey"));
            double fromLat = getIntent().getStringExtra("fromLatKey") == null ? 0.0 : parseLocation(getIntent()
                    .getStringExtra("fromLatKey"));
            double fromLon = getIntent().getStringExtra("fromLonKey") == null ? 0.0 : parseLocation(getIntent()
                    .getStringExtra("fromLonKey"));
            // Arguments go destination first, then origin, matching walkingRoute's parameter
            // order.
            walkingRoute(toLat, toLon, fromLat, fromLon);
        }


    }

    @Override
    protected BaseFragment createFragment(int targetTabPosition, boolean isClickTabHost) {
        return null;

    }

    /**
     * Returns 0 for input Double.parseDouble rejects, such as "abc" or an empty string. A null
     * argument throws NullPointerException inside the try, which is caught the same way, so it
     * also yields 0.
     */
    private double parseLocation(String lonOrlat) {
        double result = 0;
        try {
            result = Double.parseDouble(lonOrlat);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Runs before super.onCreate. It enables GPS, requests bd09ll coordinates and sets the scan
     * span to updateLocationTime, 60 * 1000 = 60000 ms, then starts the client at once.
     */
    private void initMap() {
        mLocClient = new LocationClient(this);
        //注册位置监听
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(updateLocationTime);
        mLocClient.setLocOption(option);
        mLocClient.start();

    }

    /**
     * 初始化地图View,绑定BaiduMap
     */
    private void initBaiduMapView() {
        // Fixes zoom level 12 before any marker or route is drawn. It also registers this activity
        // as the route search listener, so walkingSearch results reach onGetWalkingRouteResult.
        mapView = (MapView) findViewById(R.id.baidu_mapView);
        mBaiduMap = mapView.getMap();
        //设置地图层级
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(12f);
        mBaiduMap.setMapStatus(msu);
        // 初始化搜索模块，注册事件监听
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);
    }


    /**
     * 绘制覆盖物
     *
     * @param point
     * @param resId
     */
    private void drawOverlayItem(LatLng point, int resId, String title) {
        // The icon comes from a drawable resource, and the title is attached to the marker.
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(resId);
        // 在地图上添加Marker，并显示
        OverlayOptions option = new MarkerOptions().position(point).icon(bitmap).title(title);
        mBaiduMap.addOverlay(option);
    }

    /**
     * 绘制两点连线
     *
     * @param startGP
     * @param endGp
     */
    private void getPoints(LatLng startGP, LatLng endGp, int distance) {
        drawLine(startGP, endGp, distance);
    }


    /**
     * Adds a 3-pixel polyline between exactly two points. The color 0xaaFF0000 is ARGB, giving
     * semi-transparent red.
     */
    private void drawLine(LatLng pt1, LatLng pt2, int distance) {
        List<LatLng> rPoints = new ArrayList<LatLng>();
        rPoints.add(pt1);
        rPoints.add(pt2);
        OverlayOptions ooRoundPolyline = new PolylineOptions()
                .width(3)
                .color(0xaaFF0000).points(rPoints);
        mBaiduMap.addOverlay(ooRoundPolyline);
    }

    private void drawLines(LatLng pt1, LatLng pt2, int num) {
        getPoints(pt1, pt2, num);
    }


    /**
     * Animates the camera to the point at zoom 17. It does nothing when the MapView was never
     * bound.
     */
    private void getMyLocation(double lat, double lon) {
        if (mapView == null) {
            return;
        }
        LatLng cenpt = new LatLng(lat, lon);
        //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(cenpt, 17);
        //改变地图状态
        mBaiduMap.animateMapStatus(mMapStatusUpdate);

    }

    /**
     * Only stores the coordinates; it neither moves the map nor redraws markers.
     */
    class MyLocationListener implements BDLocationListener {
        private MyLocationListener() {
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            lon = location.getLongitude();
            lat = location.getLatitude();
        }
    }


    @Override
    protected void onResume() {
        // The MapView resumes after the activity, while onPause below pauses it before the
        // activity.
        super.onResume();
        //在activity执行onResume时必须调用mapView. onResume ()
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        //在activity执行onPause时必须调用mapView. onPause ()
        if (mapView != null) {
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Releases the location client, the route search and the MapView, in that order, before
        // the activity's own teardown.
        if (mLocClient != null) {
            mLocClient.stop();
        }
        mSearch.destroy();
        //在activity执行onDestroy时必须调用mapView.onDestroy()
        mapView.onDestroy();
        super.onDestroy();

    }

    /**
     * 绘制地图元素
     */
    private void drawImg() {
        // LatLng takes latitude first, so the arrays are passed in the reverse of the "lon:lat"
        // input order. Every marker uses map_icon3, and the camera then centers on entry 0 at zoom
        // 17.
        int len = lonArr.length;
        for (int i = 0; i < len; i++) {
            drawOverlayItem(new LatLng(latArr[i], lonArr[i]),
                    R.drawable.map_icon3, markTitleArr[i]);
        }
        if (len > 0) {
            getMyLocation(latArr[0], lonArr[0]);
        }
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {

    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult result) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult result) {

    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        // A null result or any error code shows a toast and stops here, so nothing is drawn.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            return;
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            //起终点或途经点地址有岐义
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // The overlay is also set as the marker click listener so it receives taps on its own
            // markers.
            WalkingRouteOverlay overlay = new WalkingRouteOverlay(mBaiduMap);
            mBaiduMap.setOnMarkerClickListener(overlay);
            // Only the first route line is drawn, even when the search returns several.
            overlay.setRouteLine(result.getRouteLines().get(0));
            overlay.addToMap();
            overlay.zoomToSpan();
        }

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult result) {

    }

    /**
     * Builds coordinate plan nodes and starts an asynchronous walking search; the result arrives
     * later in onGetWalkingRouteResult.
     */
    private void walkingRoute(double toLat, double toLon, double fromLat, double fromLon) {
        PlanNode fromLocation = PlanNode.withLocation(new LatLng(fromLat, fromLon));
        PlanNode toLocation = PlanNode.withLocation(new LatLng(toLat, toLon));
        mSearch.walkingSearch((new WalkingRoutePlanOption()).from(fromLocation).to(toLocation));
    }

    /**
     * 修改起终点图标
     */
    class WalkingRouteOverlay extends BaseWalkingRouteOverlay {

        /**
         * Overlay subclass that swaps in the pin_start and pin_end drawables for the route's start
         * and end markers.
         */
        public WalkingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.pin_start);
        }

        @Override
        public BitmapDescriptor getEndMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.pin_end);
        }
    }

}
