/*
 * Holds four read-only strings for one location; latitude and longitude stay text, so a caller
 * needing numbers must parse them and cope with null or malformed values.
 */
package com.elrovan.into_android.bean;

/**
 * A device's newest location. Follows DeviceTrackBean's location fields: latitude and longitude as
 * strings to be parsed, address, and the snake_case location_time.
 */
public class DeviceAddressBean {

    private String latitude;
    private String longitude;
    private String address;
    private String location_time;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public String getLocation_time() {
        return location_time;
    }
}
