// Stand-in for the Baidu map SDK's MapStatusUpdate: a camera change, worked out against the map's
// current status and size when the map applies it.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    private final LatLng target;
    private final Float zoom;
    private final LatLngBounds bounds;
    private final int left, top, right, bottom;

    MapStatusUpdate(LatLng target, Float zoom, LatLngBounds bounds, int left, int top, int right, int bottom) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * A null target keeps the current centre. Bounds move the centre to the middle of the box and
     * pick the zoom (4 to 21) at which the box fills the view inside the padding, using 256-pixel
     * Mercator tiles; with a single point or a view not yet laid out the zoom stays.
     */
    MapStatus applyTo(MapStatus current, int width, int height) {
        if (bounds == null) {
            return new MapStatus(target != null ? target : current.target, zoom != null ? zoom : current.zoom);
        }
        float newZoom = current.zoom;
        double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
        double latSpan = mercator(bounds.northeast.latitude) - mercator(bounds.southwest.latitude);
        int w = width - left - right;
        int h = height - top - bottom;
        if (w > 0 && h > 0 && (lngSpan > 0 || latSpan > 0)) {
            double zx = lngSpan > 0 ? log2(w * 360.0 / (256 * lngSpan)) : 21;
            double zy = latSpan > 0 ? log2(h * 360.0 / (256 * latSpan)) : 21;
            newZoom = (float) Math.max(4, Math.min(21, Math.min(zx, zy)));
        }
        return new MapStatus(bounds.getCenter(), newZoom);
    }

    private static double mercator(double latitude) {
        return Math.toDegrees(Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2)));
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }
}
