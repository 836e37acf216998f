// A stand-in for the Baidu search SDK's PoiSearch: a city search answers, on the main thread, the requested page of the
// local places in that city whose name or address holds the keyword.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.LocalPlaces;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** Releases the search: answers still on their way reach no listener. */
    public void destroy() {
        listener = null;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        if (option == null || option.keyword == null || option.city == null) return false;
        String city = option.city.replaceAll("市$", "");
        List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo p : LocalPlaces.all()) {
            if (p.city.replaceAll("市$", "").equals(city)
                    && (p.name.contains(option.keyword) || p.address.contains(option.keyword))) found.add(p);
        }
        int from = Math.min(found.size(), option.pageNum * option.pageCapacity);
        final List<PoiInfo> page = found.subList(from, Math.min(found.size(), from + option.pageCapacity));
        main.post(new Runnable() {
            public void run() {
                if (listener != null) listener.onGetPoiResult(new PoiResult(page.isEmpty() ? null : page));
            }
        });
        return true;
    }
}
