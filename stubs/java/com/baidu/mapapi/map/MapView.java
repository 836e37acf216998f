// A stand-in for the Baidu map SDK's MapView: a plain placeholder view that draws its map's overlays to scale
// around the map's centre (no map tiles).
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFE8EEE0);
        if (map.overlays.isEmpty()) return;
        LatLng center = map.center != null ? map.center : map.overlays.get(0).position();
        // web-map scale: 256 px show the whole equator at zoom 0, and each zoom level doubles it
        double metresPerPx = 40075016.686 * Math.cos(Math.toRadians(center.latitude)) / (256 * Math.pow(2, map.zoom))
                / getResources().getDisplayMetrics().density;
        float pxPerMetre = (float) (1 / metresPerPx);
        for (OverlayOptions o : map.overlays) {
            LatLng p = o.position();
            if (p == null) continue;
            double dx = (p.longitude - center.longitude) * 111320 * Math.cos(Math.toRadians(center.latitude));
            double dy = (center.latitude - p.latitude) * 110574;
            o.draw(this, canvas, paint, new PointF(getWidth() / 2f + (float) (dx * pxPerMetre),
                    getHeight() / 2f + (float) (dy * pxPerMetre)), pxPerMetre);
        }
    }
}
