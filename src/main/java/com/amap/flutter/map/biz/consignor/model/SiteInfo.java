package com.amap.flutter.map.biz.consignor.model;

/**
 * A position fix of a car as sent from Flutter: where and when it was taken, the address there,
 * the car's speed and the range of its temperature readings.
 */
public class SiteInfo {
    String address;
    String gpsTime;
    double lat;
    double lng;
    String maxTemperature;
    String minTemperature;
    String speed;

    public String getAddress() {
        return address;
    }

    public String getGpsTime() {
        return gpsTime;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getMaxTemperature() {
        return maxTemperature;
    }

    public String getMinTemperature() {
        return minTemperature;
    }

    public String getSpeed() {
        return speed;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setGpsTime(String gpsTime) {
        this.gpsTime = gpsTime;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setMaxTemperature(String maxTemperature) {
        this.maxTemperature = maxTemperature;
    }

    public void setMinTemperature(String minTemperature) {
        this.minTemperature = minTemperature;
    }

    /**
     * Present so the licence plate in incoming data can be set, but it is discarded; there is no
     * getter.
     */
    public void setLicensePlate(String licensePlate) {
        // 备注不保存
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }
}
