// A stand-in for the Baidu location service: after start() it reports the fix set by the system property
// "location.fix" ("latitude,longitude,city"; default Shanghai, an empty city means a fix without one) on the main thread.
package com.baidu.location.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.List;

public class LocationService {
    private static final String DEFAULT_FIX = "31.230416,121.473701,上海市";
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Runnable report = new Runnable() {
        public void run() {
            String[] fix = (System.getProperty("location.fix", DEFAULT_FIX) + ",,").split(",", -1);
            BDLocation location = new BDLocation(BDLocation.TypeNetWorkLocation,
                    Double.parseDouble(fix[0].trim()), Double.parseDouble(fix[1].trim()), fix[2].trim());
            for (BDLocationListener listener : new ArrayList<>(listeners)) listener.onReceiveLocation(location);
        }
    };

    public LocationService(Context context) {
    }

    public LocationClientOption getDefaultLocationClientOption() {
        return new LocationClientOption();
    }

    public boolean setLocationOption(LocationClientOption option) {
        return option != null;
    }

    public boolean registerListener(BDLocationListener listener) {
        return listener != null && !listeners.contains(listener) && listeners.add(listener);
    }

    public void unregisterListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /** Starts locating: the fix reaches the registered listeners soon after, unless stop() comes first. */
    public void start() {
        main.removeCallbacks(report);
        main.post(report);
    }

    public void stop() {
        main.removeCallbacks(report);
    }
}
