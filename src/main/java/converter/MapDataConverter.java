package converter;

import com.amap.flutter.map.util.MapArgs;

import java.util.Map;

import model.CarInfo;

/**
 * Turns a car as Dart sends it for the my goods map into a CarInfo; a null argument yields null so
 * the caller can skip it.
 */
public class MapDataConverter {
    public static CarInfo toCarInfo(Object carInfo) {
        if (null == carInfo) {
            return null;
        }
        Map<?, ?> dataMap = MapArgs.toMap(carInfo);
        // A missing or null position throws. The other fields are optional, and numbers arrive as
        // text, e.g. temperature -20 becomes "-20".
        return new CarInfo(MapArgs.toLatLng(dataMap.get("position")),
                MapArgs.toString(dataMap.get("carLabel")),
                MapArgs.toString(dataMap.get("carDescription")),
                MapArgs.toString(dataMap.get("stationName")),
                MapArgs.toString(dataMap.get("temperature")),
                MapArgs.toString(dataMap.get("time")));
    }
}
