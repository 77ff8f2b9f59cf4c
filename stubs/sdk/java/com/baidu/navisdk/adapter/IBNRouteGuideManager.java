// Stand-in for the Baidu navi SDK's IBNRouteGuideManager: the turn-by-turn guidance screen.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.view.View;

import com.baidu.navisdk.adapter.struct.BNGuideConfig;

public interface IBNRouteGuideManager {
    View onCreate(Activity activity, BNGuideConfig config);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy(boolean isQuit);

    void setNaviListener(IBNaviListener listener);
}
