// Stand-in for the AMap maps SDK's CustomMapStyleOptions (the SDK is a renderer; its served jar needs Android-only native libraries).
package com.amap.api.maps.model;

/** A custom map style, kept as plain state. */
public final class CustomMapStyleOptions {
    private boolean enable;
    private byte[] styleData;
    private byte[] styleExtraData;

    public CustomMapStyleOptions setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    public CustomMapStyleOptions setStyleData(byte[] data) {
        styleData = data;
        return this;
    }

    public CustomMapStyleOptions setStyleExtraData(byte[] data) {
        styleExtraData = data;
        return this;
    }
}
