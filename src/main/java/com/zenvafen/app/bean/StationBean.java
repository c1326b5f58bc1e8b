package com.zenvafen.app.bean;

/**
 * A charging station near the given point. distance is in km, as the server sends it.
 */
public class StationBean {

    private String stationName;
    private String street;
    private String distance;
    private int deviceTotalCount;
    private int deviceFreeCount;
    private double latitude;
    private double longitude;

    public String getStationName() {
        return stationName;
    }

    public String getStreet() {
        return street;
    }

    public String getDistance() {
        return distance;
    }

    public int getDeviceTotalCount() {
        return deviceTotalCount;
    }

    public int getDeviceFreeCount() {
        return deviceFreeCount;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
