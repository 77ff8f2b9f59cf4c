// Stand-in for the Baidu location SDK's LocationClientOption. Only the scan span and the address
// flag change what LocationClient does; the rest are kept for the calls' sake, as Android's
// LocationManager has no such settings.
package com.baidu.location;

public class LocationClientOption {
    int scanSpan;
    boolean needAddress;

    public enum LocationMode {
        Hight_Accuracy
    }

    public enum FirstLocType {
        ACCURACY_IN_FIRST_LOC
    }

    /** 0 (or under 1000 ms) gives one fix per start; otherwise a fix every scanSpan ms. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    /** Fills BDLocation's address and city through android.location.Geocoder. */
    public void setIsNeedAddress(boolean need) {
        needAddress = need;
    }

    public void setLocationMode(LocationMode mode) {
    }

    /**
     * Ignored here, so fixes stay in Android's coordinates; the real SDK converts to the type
     * asked for.
     */
    public void setCoorType(String coorType) {
    }

    public void setFirstLocType(FirstLocType type) {
    }

    public void setIsNeedLocationDescribe(boolean need) {
    }

    public void setOpenGnss(boolean open) {
    }

    public void setLocationNotify(boolean notify) {
    }

    public void setIsNeedLocationPoiList(boolean need) {
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }

    public void setNeedNewVersionRgc(boolean need) {
    }
}
