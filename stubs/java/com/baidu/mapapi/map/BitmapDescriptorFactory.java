// A stand-in for the Baidu map SDK's BitmapDescriptorFactory: marker images from drawables.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId);
    }
}
