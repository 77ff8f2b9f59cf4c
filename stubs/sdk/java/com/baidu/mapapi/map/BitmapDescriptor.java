// Stand-in for the Baidu map SDK's BitmapDescriptor: the image of a marker or info window, kept as
// the resource id, bitmap or view it was made from.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.view.View;

public final class BitmapDescriptor {
    private final int resourceId;
    private final Bitmap bitmap;
    private final View view;

    BitmapDescriptor(int resourceId, Bitmap bitmap, View view) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
        this.view = view;
    }

    /** The resource given to fromResource, else 0. */
    public int getResourceId() {
        return resourceId;
    }

    /** The bitmap given to fromBitmap or drawn by fromView, else null. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The view given to fromView, else null. */
    public View getView() {
        return view;
    }
}
