// Stand-in for the Baidu map SDK's BitmapDescriptorFactory: makes marker pictures.
package com.baidu.mapapi.map;

import com.baidu.mapapi.SDKInitializer;

public class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resId) {
        BitmapDescriptor descriptor = new BitmapDescriptor(resId, null);
        descriptor.getBitmap(SDKInitializer.getContext());
        return descriptor;
    }
}
