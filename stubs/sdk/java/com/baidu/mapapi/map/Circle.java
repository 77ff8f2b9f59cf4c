// Stand-in for the Baidu map SDK's Circle: a circle on the map keeping the options it was added with.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Circle extends Overlay {
    private final LatLng center;
    private final int radius;
    final boolean clickable;

    /**
     * Drops the colours and stroke, which the real Circle keeps.
     */
    Circle(CircleOptions options) {
        center = options.center;
        radius = options.radius;
        clickable = options.clickable;
    }

    public LatLng getCenter() {
        return center;
    }

    /** Radius in metres. */
    public int getRadius() {
        return radius;
    }
}
