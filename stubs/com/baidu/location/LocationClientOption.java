// Stand-in for the Baidu location SDK's LocationClientOption: the options of a LocationClient.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving }

    String coorType = "gcj02";
    int scanSpan;
    int timeOut = 12000;
    boolean openGps;
    boolean needAddress;
    boolean needDeviceDirect;
    boolean locationNotify;
    boolean ignoreKillProcess = true;
    boolean ignoreCacheException = true;
    long wifiCacheTimeOut;
    LocationMode locationMode = LocationMode.Hight_Accuracy;

    public void setCoorType(String coorType) { this.coorType = coorType; }
    /** Interval between fixes in ms; below 1000 means one fix only. */
    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }
    public void setTimeOut(int timeOut) { this.timeOut = timeOut; }
    public void setOpenGps(boolean openGps) { this.openGps = openGps; }
    public void setIsNeedAddress(boolean needAddress) { this.needAddress = needAddress; }
    public void setNeedDeviceDirect(boolean needDeviceDirect) { this.needDeviceDirect = needDeviceDirect; }
    public void setLocationNotify(boolean locationNotify) { this.locationNotify = locationNotify; }
    public void setIgnoreKillProcess(boolean ignoreKillProcess) { this.ignoreKillProcess = ignoreKillProcess; }
    public void SetIgnoreCacheException(boolean ignoreCacheException) { this.ignoreCacheException = ignoreCacheException; }
    public void setWifiCacheTimeOut(int wifiCacheTimeOut) { this.wifiCacheTimeOut = wifiCacheTimeOut; }
    public void setLocationMode(LocationMode locationMode) { this.locationMode = locationMode; }
}
