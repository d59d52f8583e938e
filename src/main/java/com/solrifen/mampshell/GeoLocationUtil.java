/*
 * Wraps one Baidu LocationClient for a single callback owner. The constructor stores the callback,
 * then builds and immediately starts a client configured for GPS, high accuracy, bd09ll
 * coordinates, a 1000 ms scan span, a 5000 ms timeout, address and direction. Network and GPS
 * fixes are passed to the callback as they are, while the listed failure codes and a null location
 * are passed as null. After a success or a listed failure the client is stopped unless
 * isContinuous is true. onDestroy stops and unregisters the client; the static helpers query
 * provider state and device brand.
 */
package com.solrifen.mampshell;

import android.location.LocationManager;
import android.os.Build;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.module.basis.util.ui.UIUtils;

import com.module.basis.util.log.LogUtil;

/**
 * <pre>
 * 集成 百度SDK 地理位置信息采集工具类
 * 在构造方法中传入参数 OnGeoLocationResult
 * 在使用完毕后调用 stopLocation
 * </pre>
 */
public class GeoLocationUtil extends BDAbstractLocationListener {
	// 创建百度地图定位服务
	private LocationClient locationClient = null;
	// 定位结果回调，失败时回调null
	private OnGeoLocationResult resultListener;
	private boolean isContinuous;

	/**
	 * The callback is stored before initLocationClient starts the client, so the first result can
	 * already reach it; no separate start call is needed.
	 */
	public GeoLocationUtil(OnGeoLocationResult resultListener) {
		this.resultListener = resultListener;
		initLocationClient();
	}

	/**
	 * 判断GPS 位置服务是否开启
	 * 
	 * @return boolean
	 */
	public static boolean isLocationEnabled() {

		// "location" is the value of Context.LOCATION_SERVICE. The method returns true when either
		// the GPS or the network provider is enabled.
		LocationManager mLocationManager = (LocationManager) UIUtils
				.getContext().getSystemService("location");

		boolean gpsEnable = mLocationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);

		boolean networkEnable = mLocationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		return (gpsEnable || networkEnable);
	}

	public static boolean isVivoDevice() {
		// Compares Build.BRAND case-insensitively with a fixed brand string.
		return "vivo".equalsIgnoreCase(Build.BRAND);
	}

	// 初始化百度地图信息
	private void initLocationClient() {

		locationClient = new LocationClient(UIUtils.getContext());
		// 注册监听函数
		locationClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		option.setTimeOut(5000);
		option.setIgnoreKillProcess(true);
		option.setIsNeedAddress(true);// 地址信息，也就是國家省市等具體位置信息
		option.setNeedDeviceDirect(true);
		
		locationClient.setLocOption(option);
		startLocation();
	}

	// 开始获取定位信息
	public void startLocation() {
		// Stops before starting, so calling this on a running client restarts it. After onDestroy
		// the client is null and this does nothing.
		if (locationClient != null) {
			try {
				locationClient.stop();
				locationClient.start();
			} catch (Exception e) {
				LogUtil.i("startLocation: "+e.getMessage());
			}
		}
	}

	// 停止获取位置
	public void stopLocation() {
		if (locationClient != null) {
			try {
				locationClient.stop();
			} catch (Exception e) {
				LogUtil.i("stopLocation: "+e.getMessage());
			}
		}
	}

	/**
	 * 实现BDLocationListener 定位监听器
	 */
	@Override
	public void onReceiveLocation(BDLocation bdLocation) {
		if (bdLocation != null) {
			switch (bdLocation.getLocType()) {
			case BDLocation.TypeNetWorkLocation: // 网络定位结果
			case BDLocation.TypeGpsLocation: // GPS定位结果
				if (resultListener != null) {// 回调定位结果函数
					resultListener.getBDLocation(bdLocation);
				}
				if (!isContinuous) {
					stopLocation();
				}
				break;

			// 定位失败
			case 62:
			case 63:
			case 65:
			case 66:
			case 67:
			case 68:
			case 162:
			case 163:
			case 164:
			case 165:
			case 166:
			case 167:
				// For these codes the callback gets null, the same value it gets for a null
				// location, so callers cannot tell the two cases apart.
				if (resultListener != null) {// 回调定位结果函数
					resultListener.getBDLocation(null);
				}
				if (!isContinuous) {
					stopLocation();
				}
				break;
			// Any other type gets no callback and leaves the client running.
			default:
				break;
			}
		} else {
			// A null location reports null but does not stop the client.
			if (resultListener != null) {
				resultListener.getBDLocation(null);
			}
		}
	}

	public interface OnGeoLocationResult {
		void getBDLocation(BDLocation bdLocation);
	}

	/**
	 * 销毁时调用，释放定位客户端
	 */
	public void onDestroy() {
		// After this the client reference is null, so startLocation and stopLocation have no
		// effect.
		if (locationClient != null) {
			// Stops the client and removes this listener before dropping the reference.
			stopLocation();
			locationClient.unRegisterLocationListener(this);
			locationClient = null;
		}
	}
}
