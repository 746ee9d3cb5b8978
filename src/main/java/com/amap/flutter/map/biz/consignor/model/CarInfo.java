package com.amap.flutter.map.biz.consignor.model;

import com.amap.api.maps.model.LatLng;
import com.amap.flutter.map.biz.consignor.MarkerKind;

/**
 * A vehicle or endpoint marker with its position and whether it is selected; type says which kind
 * of marker it is.
 */
public class CarInfo {
    private MarkerKind type;
    private LatLng position;
    private String name;
    private String address;
    private boolean selected;
    private String carCode;

    public MarkerKind getType() {
        return type;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getCarCode() {
        return carCode;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setType(MarkerKind type) {
        this.type = type;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setCarCode(String carCode) {
        this.carCode = carCode;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Accepts the note field but ignores it, so notes are never read back.
     */
    public void setNote(String note) {
        // 备注不保存
    }

    public void setName(String name) {
        this.name = name;
    }
}
