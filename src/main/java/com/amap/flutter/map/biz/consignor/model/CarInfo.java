package com.amap.flutter.map.biz.consignor.model;

import com.amap.api.maps.model.LatLng;
import com.amap.flutter.map.biz.consignor.MarkerKind;

/**
 * A station marker with its position, title, snippet and status, and whether its info window
 * opens; type says which kind of marker it is.
 */
public class CarInfo {
    private MarkerKind type;
    private LatLng position;
    private String title;
    private String status;
    private boolean infoWindowEnabled;
    private String snippet;

    public MarkerKind getType() {
        return type;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public boolean isInfoWindowEnabled() {
        return infoWindowEnabled;
    }

    public void setInfoWindowEnabled(boolean infoWindowEnabled) {
        this.infoWindowEnabled = infoWindowEnabled;
    }

    public void setType(MarkerKind type) {
        this.type = type;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Accepts the marker id but ignores it, so the id is never read back.
     */
    public void setId(String id) {
        // 备注不保存
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
