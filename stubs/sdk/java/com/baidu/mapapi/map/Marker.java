// Stand-in for the Baidu map SDK's Marker: a point on the map keeping the options it was added with.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    private final LatLng position;
    private final String title;
    private final int zIndex;
    private final Bundle extraInfo;
    private BitmapDescriptor icon;

    /**
     * Drops the options' yOffset and draggable; the real Marker keeps both.
     */
    Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
        zIndex = options.zIndex;
        extraInfo = options.extraInfo;
        icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public String getTitle() {
        return title;
    }

    public int getZIndex() {
        return zIndex;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }
}
