package com.amap.flutter.map.biz.consignor.model;

/**
 * A site as sent from Flutter; it carries both a code and an id.
 */
public class SiteInfo {
    String code;
    String id;
    double lat;
    double lng;
    String title;
    String address;
    String subtitle;

    public String getCode() {
        return code;
    }

    public String getId() {
        return id;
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

    public String getAddress() {
        return address;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Present so notes in incoming data can be set, but they are discarded; there is no getter.
     */
    public void setNote(String note) {
        // 备注不保存
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
