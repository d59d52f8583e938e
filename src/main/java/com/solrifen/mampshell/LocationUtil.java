/*
 * Process-wide singleton around one lazily created Baidu LocationClient. startLocation builds it
 * with default options and startLocationWithOptions builds it with caller-supplied ones; if a
 * client already exists, either one just restarts it. Both then store the callback and start the
 * client. Every non-null result is cached as lastLocation and forwarded to the callback whatever
 * its type, and the client stops unless continuous mode is on. Network and GPS fixes are also sent
 * as a "refresh_location" tracking event. onDestroy drops the client, so the next start builds a
 * new one.
 */
package com.solrifen.mampshell;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.module.basis.comm.ModuleCommImpl;
import com.module.basis.system.boot.BasisApplication;
import com.module.basis.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationUtil extends BDAbstractLocationListener {
	// 创建百度地图定位服务
	private LocationClient locationClient = null;
	/**
	 * Holds one callback at a time: each start call replaces it and stopLocation clears it, so
	 * only the most recent caller receives results.
	 */
	private onLocationChanger changeListener;
	/**
	 * Set by startLocation directly and by configureLocationClient; startLocationWithOptions
	 * changes it only when it creates a new client.
	 */
	private boolean isContinuous;
	// 增加保存最新位置信息，以备使用。
	private BDLocation lastLocation;

	private LocationUtil() {
	}

	/**
	 * The holder class is initialized on first access, so INSTANCE is created lazily and exactly
	 * once under the JVM's class-initialization locking.
	 */
	public static final LocationUtil getInstance() {
		return InstanceHolder.INSTANCE;
	}

	public static class InstanceHolder {
		private final static LocationUtil INSTANCE = new LocationUtil();
	}

	// 初始化百度地图信息
	private void initLocationClient() {

		// Default options are a 1000 ms scan span, a 5000 ms timeout, GPS on and high accuracy.
		locationClient = new LocationClient(BasisApplication.getApplication());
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
	}

	// 初始化百度地图信息
	private void configureLocationClient(int scanSpan, boolean isGPS, int timeout, boolean isContinuous) {

		// A negative scanSpan falls back to 1000 ms and a negative timeout to 5000 ms. With
		// scanSpan -1, isGPS false and timeout -1, the client polls every 1000 ms in
		// Battery_Saving mode with GPS off and a 5000 ms timeout.
		locationClient = new LocationClient(BasisApplication.getApplication());
		// 注册监听函数
		locationClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");
		if (scanSpan >= 0) {
			// 定位间隔
			option.setScanSpan(scanSpan);
		} else {
			option.setScanSpan(1000);
		}
		if (isGPS) {
			//打开gps
			option.setOpenGps(true);
			// 设置定位模式
			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		} else {
			//关闭gps 省电
			option.setOpenGps(false);
			// 设置定位模式
			option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
		}
		if (timeout >= 0) {
			option.setTimeOut(timeout);
		} else {
			option.setTimeOut(5000);
		}
		this.isContinuous = isContinuous;
		option.setIgnoreKillProcess(true);
		option.setIsNeedAddress(true);// 地址信息，也就是國家省市等具體位置信息
		option.setNeedDeviceDirect(true);
		locationClient.setLocOption(option);
	}

	// 开始获取定位信息
	/**
	 * @param changer   用于获取定位结果的回调实现
	 * @param continuous   是否为持续定位，true为不断刷新当前位置结果，false为只定位一次，得到结果后自动停止
	 */
	public void startLocation(onLocationChanger changer, boolean continuous) {
		// An existing client is only restarted, so it keeps whatever options it was built with,
		// defaults or custom.
		isContinuous = continuous;
		if (null == locationClient) {
			initLocationClient();
		} else
			locationClient.restart();
		try {
			changeListener = changer;
			locationClient.start();
		} catch (Exception e) {

		}
	}
	// 开始获取定位信息
	/**
	 * @param changer   用于获取定位结果的回调实现
	 * @param scanSpan   发起定位间隔
	 * @param isGPS   是否打开gps 
	 * @param timeout   定位超时时间
	 * @param continuous   是否为持续定位，true为不断刷新当前位置结果，false为只定位一次，得到结果后自动停止
	 */
	public void startLocationWithOptions(onLocationChanger changer, int scanSpan, boolean isGPS,  int timeout ,boolean continuous) {
		
		// Custom options and the continuous flag apply only when no client exists yet; otherwise
		// the existing client restarts with its old settings.
		if (null == locationClient) {
			configureLocationClient(scanSpan, isGPS, timeout,  continuous);
		} else
			locationClient.restart();
		try {
			// The callback is stored inside the try after creation or restart; a failing start is
			// swallowed and the callback stays set.
			changeListener = changer;
			locationClient.start();
		} catch (Exception e) {

		}
	}

	// 停止获取位置
	public void stopLocation() {
		if (locationClient != null) {
			try {
				locationClient.stop();
				// Clearing the callback means a later start must pass a new one; results that
				// arrive after stopping reach nobody.
				changeListener = null;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 实现BDLocationListener 定位监听器
	 */
	@Override
	public void onReceiveLocation(BDLocation bdLocation) {
		if (bdLocation != null) {
			// Cached even for failure types, so getLastLocation can return a failed result.
			lastLocation = bdLocation;
			switch (bdLocation.getLocType()) {
			case BDLocation.TypeNetWorkLocation: // 网络定位结果
			case BDLocation.TypeGpsLocation: // GPS定位结果
				if (changeListener != null) {// 回调定位结果函数
					changeListener.getBDLocation(bdLocation);
				}
				if (!isContinuous) {
					// Runs after the callback, so the caller sees the fix before the callback is
					// cleared; the tracking report follows regardless.
					stopLocation();
				}
				//上报坐标用于埋点
				reportLocation(bdLocation);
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
				// Unlike the success path, no tracking event is sent; callers must check
				// getLocType to spot a failure, because the object itself is passed.
				if (changeListener != null) {// 回调定位结果函数
					changeListener.getBDLocation(bdLocation);
				}
				if (!isContinuous) {
					stopLocation();
				}
				break;
			default:
				// Unknown types are handled like results: the callback is invoked and one-shot
				// mode stops the client.
				if (changeListener != null) {// 回调定位结果函数
					changeListener.getBDLocation(bdLocation);
				}
				if (!isContinuous) {
					stopLocation();
				}
				break;
			}
		}
	}

	/**
	 * 销毁时调用，停止并释放定位客户端
	 */
	public void onDestroy() {
		if (locationClient != null) {
			// Neither the callback nor lastLocation is cleared here, so getLastLocation still
			// returns the cached value.
			locationClient.stop();
			locationClient = null;
		}
	}

	public interface onLocationChanger {
		void getBDLocation(BDLocation bdLocation);
	}

	/**
	 * 获取最新的位置信息
	 * 
	 * @return
	 */
	public BDLocation getLastLocation() {
		// Returns null until the first non-null result arrives.
		return lastLocation;
	}
	/**
	 * 上报定位
	 */
	private void reportLocation(BDLocation bdLocation) {
		// Sends {"lon": …, "lat": …}; a JSONException is logged only in debug mode, and the event
		// is then skipped.
		JSONObject params = new JSONObject();
		try {
			params.put("lon", bdLocation.getLongitude());
			params.put("lat", bdLocation.getLatitude());
			ModuleCommImpl.getInstance().trackEvent("refresh_location", params);
		} catch (JSONException e) {
			if (LogUtil.DEBUG_MODE) {
				LogUtil.w(e.getMessage(), e);
			}
		}
	}
}
