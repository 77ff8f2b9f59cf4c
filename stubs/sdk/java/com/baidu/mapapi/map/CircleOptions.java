// Stand-in for the Baidu map SDK's CircleOptions: the centre, radius and look of a circle to add.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class CircleOptions extends OverlayOptions {
    LatLng center;
    int radius;
    boolean gradient;
    boolean clickable;
    int centerColor;
    int sideColor;
    Stroke stroke;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    /** Radius in metres. */
    public CircleOptions radius(int radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions setIsGradientCircle(boolean gradient) {
        this.gradient = gradient;
        return this;
    }

    public CircleOptions setClickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public CircleOptions setCenterColor(int color) {
        this.centerColor = color;
        return this;
    }

    public CircleOptions setSideColor(int color) {
        this.sideColor = color;
        return this;
    }

    public CircleOptions stroke(Stroke stroke) {
        this.stroke = stroke;
        return this;
    }

    @Override
    Overlay createOverlay() {
        return new Circle(this);
    }
}
