// A stand-in for the Baidu search SDK's GeoCoder: reverse geocoding answers, on the main thread, the local places
// within 3 km of the point, nearest first.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.LocalPlaces;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GeoCoder {
    private static final double NEAR_METRES = 3000;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Releases the search: answers still on their way reach no listener. */
    public void destroy() {
        listener = null;
    }

    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        if (option == null || option.location == null) return false;
        final List<PoiInfo> near = new ArrayList<>();
        for (PoiInfo p : LocalPlaces.all()) {
            if (LocalPlaces.distance(p.location, option.location) <= NEAR_METRES) near.add(p);
        }
        Collections.sort(near, new Comparator<PoiInfo>() {
            public int compare(PoiInfo a, PoiInfo b) {
                return Double.compare(LocalPlaces.distance(a.location, option.location),
                        LocalPlaces.distance(b.location, option.location));
            }
        });
        main.post(new Runnable() {
            public void run() {
                if (listener != null) listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(near.isEmpty() ? null : near));
            }
        });
        return true;
    }
}
