// A stand-in for the Baidu map SDK's CircleOptions: a filled circle of a radius in metres around a point.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.baidu.mapapi.model.LatLng;

public class CircleOptions extends OverlayOptions {
    private int fillColor = 0x4C000000;
    private LatLng center;
    private int radius;

    public CircleOptions fillColor(int color) {
        fillColor = color;
        return this;
    }

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(int metres) {
        radius = metres;
        return this;
    }

    LatLng position() {
        return center;
    }

    void draw(MapView view, Canvas canvas, Paint paint, PointF at, float pxPerMetre) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        canvas.drawCircle(at.x, at.y, radius * pxPerMetre, paint);
    }
}
