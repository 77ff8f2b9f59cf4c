// Stand-in for the Baidu navi SDK's BaiduNaviManagerFactory and its managers: init reports success
// at once, routePlan measures the straight-line route through its nodes and answers on the given
// Handler, and the guidance screen is a plain text view naming the route. The real SDK is a native
// navigation engine that cannot run here; performGuideEnd plays the arrival.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.baidu.navisdk.adapter.struct.BNGuideConfig;
import com.baidu.navisdk.adapter.struct.BNaviInitConfig;

import java.util.ArrayList;
import java.util.List;

public class BaiduNaviManagerFactory {
    private static List<BNRoutePlanNode> route = new ArrayList<>();
    private static IBNaviListener naviListener;

    private static final IBaiduNaviManager NAVI_MANAGER = (context, config) -> {
        IBaiduNaviManager.INaviInitListener listener = config.getNaviInitListener();
        if (listener != null) {
            listener.initStart();
            listener.onAuthResult(0, "success");
            listener.initSuccess();
        }
    };

    /**
     * Unlike the navi SDK, which turns the planning of alternative routes on or off, this stub
     * ignores the flag.
     */
    private static final IBNCommonSettingManager SETTING_MANAGER = enable -> {
    };

    private static final IBNRoutePlanManager ROUTE_PLAN_MANAGER = new IBNRoutePlanManager() {
        /** A route needs a start and an end; fewer nodes answer MSG_NAVI_ROUTE_PLAN_FAILED. */
        @Override
        public boolean routePlan(List<BNRoutePlanNode> nodes, int preference, Bundle params, Handler handler) {
            boolean planned = nodes != null && nodes.size() >= 2;
            if (planned) {
                route = new ArrayList<>(nodes);
            }
            handler.obtainMessage(planned ? MSG_NAVI_ROUTE_PLAN_TO_NAVI : MSG_NAVI_ROUTE_PLAN_FAILED).sendToTarget();
            return planned;
        }

        /** "distance": the planned route's straight-line length in metres. */
        @Override
        public Bundle getRoutePlanInfo() {
            Bundle info = new Bundle();
            info.putInt("distance", distance());
            return info;
        }
    };

    private static final IBNRouteGuideManager ROUTE_GUIDE_MANAGER = new IBNRouteGuideManager() {
        @Override
        public View onCreate(Activity activity, BNGuideConfig config) {
            TextView view = new TextView(activity);
            view.setGravity(Gravity.CENTER);
            String end = route.isEmpty() ? "" : route.get(route.size() - 1).getName();
            view.setText("模拟导航：前往" + end + "，全程约" + distance() + "米");
            return view;
        }

        @Override
        public void setNaviListener(IBNaviListener listener) {
            naviListener = listener;
        }

        // The simulated guidance has no state to follow the screen's lifecycle.
        @Override
        public void onStart() {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onDestroy(boolean isQuit) {
        }
    };

    public static IBaiduNaviManager getBaiduNaviManager() {
        return NAVI_MANAGER;
    }

    public static IBNCommonSettingManager getCommonSettingManager() {
        return SETTING_MANAGER;
    }

    public static IBNRoutePlanManager getRoutePlanManager() {
        return ROUTE_PLAN_MANAGER;
    }

    public static IBNRouteGuideManager getRouteGuideManager() {
        return ROUTE_GUIDE_MANAGER;
    }

    /** Plays the guidance reaching its end: the listener set on the guide manager hears onNaviGuideEnd. */
    public static void performGuideEnd() {
        if (naviListener != null) {
            naviListener.onNaviGuideEnd();
        }
    }

    private static int distance() {
        float metres = 0;
        float[] result = new float[1];
        for (int i = 1; i < route.size(); i++) {
            BNRoutePlanNode a = route.get(i - 1), b = route.get(i);
            Location.distanceBetween(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude(), result);
            metres += result[0];
        }
        return Math.round(metres);
    }
}
