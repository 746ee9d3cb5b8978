/*
 * Converts loosely typed argument maps from Flutter into marker models: station markers become
 * CarInfo objects and warehouse entries become WarehouseMarker objects. Each key is read only when
 * present, so missing keys leave the model's defaults. A null input yields null rather than an
 * empty model.
 */
package com.amap.flutter.map.biz.common;

import com.amap.flutter.map.biz.consignor.MarkerKind;
import com.amap.flutter.map.biz.consignor.model.CarInfo;
import com.amap.flutter.map.biz.consignor.model.WarehouseMarker;
import com.amap.flutter.map.util.MapArgs;

import java.util.Map;

public class MapDataParser {
    public static CarInfo parseStationMarker(Object markerInfo) {
        if (null == markerInfo){
            return null;
        }
        Map<?, ?> dataMap = MapArgs.toMap(markerInfo);
        CarInfo station = new CarInfo();
        Object title = dataMap.get("title");
        if (null != title) {
            station.setTitle(MapArgs.toString(title));
        }
        Object snippet = dataMap.get("snippet");
        if (null != snippet) {
            station.setSnippet(MapArgs.toString(snippet));
        }
        Object status = dataMap.get("status");
        if (null != status) {
            station.setStatus(MapArgs.toString(status));
        }
        Object markerType = dataMap.get("markerType");
        if (null != markerType) {
            // markerType is an ordinal into MarkerKind: 0 selects the first constant, and a value
            // outside the range throws ArrayIndexOutOfBoundsException.
            int index = MapArgs.toInt(markerType);
            station.setType(MarkerKind.values()[index]);
        }
        Object infoWindowEnable = dataMap.get("infoWindowEnable");
        if (null != infoWindowEnable) {
            boolean enable = MapArgs.toBoolean(infoWindowEnable);
            station.setInfoWindowEnabled(enable);
        }
        Object position = dataMap.get("position");
        if (null != position) {
            station.setPosition(MapArgs.toLatLng(position));
        }
        // The id must be a String. A null id throws IllegalArgumentException after the other
        // fields are read, and a non-string value fails the cast with ClassCastException.
        String markerId = (String) dataMap.get("id");
        if (null == markerId) throw new IllegalArgumentException("markerId was null");
        station.setId(markerId);

        return station;
    }

    public static WarehouseMarker parseWarehouse(Object markerInfo){
        if (null == markerInfo) return null;
        final Map<?, ?> dataMap = MapArgs.toMap(markerInfo);
        WarehouseMarker marker = new WarehouseMarker();
        Object name = dataMap.get("name");
        if (null != name){
            String str = MapArgs.toString(name);
            marker.setTitle(str);
        }

        // warehouseName is applied after name, so when both keys exist the title comes from
        // warehouseName.
        Object warehouse = dataMap.get("warehouseName");
        if (null != warehouse){
            String str = MapArgs.toString(warehouse);
            marker.setTitle(str);
        }

        Object cnt = dataMap.get("cnt");
        if (null != cnt){
            int c = MapArgs.toInt(cnt);
            marker.setCount(c);
        }
        Object lat = dataMap.get("latitude");
        if (null != lat){
            // Latitude may arrive as text or as a Double. Other types, such as an Integer, are
            // ignored and leave the default, and a non-numeric string throws
            // NumberFormatException.
            if (lat instanceof String){
                double d = Double.parseDouble(MapArgs.toString(lat));
                marker.setLat(d);
            } else if (lat instanceof Double){
                marker.setLat(MapArgs.toDouble(lat));
            }
        }
        Object lon = dataMap.get("longitude");
        if (null != lon){
            // Longitude follows the same rules as latitude.
            if (lon instanceof String){
                double d = Double.parseDouble(MapArgs.toString(lon));
                marker.setLng(d);
            }else if (lon instanceof Double){
                marker.setLng(MapArgs.toDouble(lon));
            }
        }
        Object id = dataMap.get("id");
        if (null != id){
            // A numeric id becomes the code as its decimal string, for example 42 gives "42"; a
            // code key read afterwards overrides it.
            int integer = MapArgs.toInt(id);
            marker.setCode(String.valueOf(integer));
        }

        Object code = dataMap.get("code");
        if (null != code){
            String str = MapArgs.toString(code);
            marker.setCode(str);
        }

        return marker;
    }
}
