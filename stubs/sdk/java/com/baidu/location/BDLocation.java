// Stand-in for the Baidu location SDK's BDLocation: one fix (or the failure to get one) as
// LocationClient reports it.
package com.baidu.location;

public class BDLocation {
    /** A fix from satellites. */
    public static final int TypeGpsLocation = 61;
    /** No fix could be had: no provider, no permission or no answer in time. */
    public static final int TypeCriteriaException = 62;
    /** A fix from the network or another provider. */
    public static final int TypeNetWorkLocation = 161;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final Address address;

    BDLocation(int locType, double latitude, double longitude, Address address) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    public int getLocType() {
        return locType;
    }

    /** 0 when there is no fix. */
    public double getLatitude() {
        // Unlike this stub's 0, the real SDK gives 4.9E-324 for a failed fix, so check getLocType
        // instead.
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Never null; its fields are null when no address was asked for or found. */
    public Address getAddress() {
        return address;
    }

    public String getCity() {
        return address.city;
    }
}
