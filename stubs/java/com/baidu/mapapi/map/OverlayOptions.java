// A stand-in for the Baidu map SDK's OverlayOptions: something drawn on the map.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

public abstract class OverlayOptions {
    /** Draws the overlay; {@code at} is its point on the view, {@code pxPerMetre} the map scale. */
    abstract void draw(MapView view, Canvas canvas, Paint paint, PointF at, float pxPerMetre);

    abstract com.baidu.mapapi.model.LatLng position();
}
