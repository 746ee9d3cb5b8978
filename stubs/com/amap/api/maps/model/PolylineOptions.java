// Stand-in for the AMap maps SDK's PolylineOptions (the SDK is a renderer; its served jar needs Android-only native libraries).
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
    private List<LatLng> points = new ArrayList<>();
    private float width = 10;
    private boolean useTexture;
    private List<BitmapDescriptor> customTextureList;
    private List<Integer> customTextureIndex;
    private LineCapType lineCapType;
    private LineJoinType lineJoinType;

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public void setUseTexture(boolean useTexture) {
        this.useTexture = useTexture;
    }

    public void setCustomTextureList(List<BitmapDescriptor> textures) {
        customTextureList = textures;
    }

    public void setCustomTextureIndex(List<Integer> indexes) {
        customTextureIndex = indexes;
    }

    public PolylineOptions lineCapType(LineCapType type) {
        lineCapType = type;
        return this;
    }

    public PolylineOptions lineJoinType(LineJoinType type) {
        lineJoinType = type;
        return this;
    }

    /**
     * Each enum here holds only its round value, while the SDK's enums list more cap and join
     * types.
     */
    public enum LineCapType {
        LineCapRound
    }

    public enum LineJoinType {
        LineJoinRound
    }
}
