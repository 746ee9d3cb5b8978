package model;

import com.amap.api.maps.model.LatLng;

/**
 * A car on the my goods map: where it is, its label and description, the station it belongs to,
 * its temperature reading and the time of that reading.
 */
public class CarInfo {
    /**
     * Fields are set once in the constructor. Any text field may be null when Dart leaves it out;
     * position is never null when built by MapDataConverter.
     */
    private final LatLng position;
    private final String carLabel;
    private final String carDescription;
    private final String stationName;
    /**
     * Kept as the text Dart sent, not as a number.
     */
    private final String temperature;
    private final String time;

    public CarInfo(LatLng position, String carLabel, String carDescription, String stationName, String temperature, String time) {
        this.position = position;
        this.carLabel = carLabel;
        this.carDescription = carDescription;
        this.stationName = stationName;
        this.temperature = temperature;
        this.time = time;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getCarLabel() {
        return carLabel;
    }

    public String getCarDescription() {
        return carDescription;
    }

    public String getStationName() {
        return stationName;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getTime() {
        return time;
    }
}
