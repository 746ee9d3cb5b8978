/*
 * Holds one point parsed from Flutter data and serves as both an area summary marker and a single
 * warehouse marker. code identifies it for drill-down and selection, count appears only on area
 * markers, title labels it, and lat and lng place it.
 */
package com.amap.flutter.map.biz.consignor.model;

public class WarehouseMarker {
    private String code;
    private int count;
    private double lat;
    private double lng;
    private String title;


    public int getCount() {
        return count;
    }

    public String getCode() {
        return code;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getTitle() {
        return title;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this .lng = lng;
    }

    public void setTitle(String title) {
        this .title = title;
    }
}
