// Part of the Baidu search stand-in: the short local list of places that the geocoder and the POI search answer from.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class LocalPlaces {
    private static final String[][] PLACES = {
            {"人民广场", "上海市黄浦区人民大道", "上海市", "31.231706", "121.475164"},
            {"南京东路步行街", "上海市黄浦区南京东路", "上海市", "31.238460", "121.480800"},
            {"康宁大药房", "上海市黄浦区西藏中路168号", "上海市", "31.233000", "121.476000"},
            {"外滩", "上海市黄浦区中山东一路", "上海市", "31.240000", "121.490000"},
            {"陆家嘴", "上海市浦东新区陆家嘴环路", "上海市", "31.239700", "121.499800"},
            {"静安寺", "上海市静安区南京西路1686号", "上海市", "31.223600", "121.445600"},
            {"仁和药房", "上海市静安区北京西路88号", "上海市", "31.236000", "121.468000"},
            {"徐家汇", "上海市徐汇区漕溪北路", "上海市", "31.195000", "121.437000"},
            {"西二旗", "北京市海淀区西二旗大街", "北京市", "40.053000", "116.312500"},
            {"上地药店", "北京市海淀区上地十街1号", "北京市", "40.050000", "116.305000"},
            {"中关村", "北京市海淀区中关村大街", "北京市", "39.983400", "116.316100"},
            {"天安门", "北京市东城区东长安街", "北京市", "39.908700", "116.397500"},
    };

    /** The distance between two points in metres. */
    public static double distance(LatLng a, LatLng b) {
        // Distance is the haversine formula on a sphere of radius 6371000 m. For example, 人民广场 to
        // 南京东路步行街 is about 0.0068° of latitude and 0.0056° of longitude apart, which gives about
        // 920 m.
        double rad = Math.PI / 180, dLat = (b.latitude - a.latitude) * rad, dLng = (b.longitude - a.longitude) * rad;
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(a.latitude * rad) * Math.cos(b.latitude * rad) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** Every place, in list order. */
    public static List<PoiInfo> all() {
        List<PoiInfo> list = new ArrayList<>();
        for (String[] p : PLACES) {
            PoiInfo info = new PoiInfo();
            info.name = p[0];
            info.address = p[1];
            info.city = p[2];
            info.location = new LatLng(Double.parseDouble(p[3]), Double.parseDouble(p[4]));
            list.add(info);
        }
        return list;
    }
}
