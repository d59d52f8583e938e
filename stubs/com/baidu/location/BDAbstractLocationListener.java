// Stand-in for the Baidu location SDK's BDAbstractLocationListener: receives location fixes.
package com.baidu.location;

public abstract class BDAbstractLocationListener implements BDLocationListener {
    @Override
    public abstract void onReceiveLocation(BDLocation location);
}
