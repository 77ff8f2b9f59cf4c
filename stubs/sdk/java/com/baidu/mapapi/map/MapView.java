// Stand-in for the Baidu map SDK's MapView: a plain view that keeps what is drawn on it in its
// BaiduMap; the real SDK is a native renderer that cannot run here.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap map;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new BaiduMap(this);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** This view draws no zoom controls. */
    public void showZoomControls(boolean show) {
    }

    // No renderer runs, so there is nothing to resume, pause, free or save.
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
