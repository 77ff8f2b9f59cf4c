/*
 * Hosts a full-screen Baidu route-guidance screen. onCreate sets up the window, builds the guide
 * config and asks the route guide manager for its view. It wraps that view in a frame with a map
 * approval-number label, then registers a navigation listener. Each lifecycle callback is passed
 * to the same manager after the super call. When guidance ends, a short toast is shown and the
 * activity finishes after a delay. After a successful re-route, route plan info is requested.
 */
package com.elrovan.into_android.ui.devices.device;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBNaviListener;
import com.baidu.navisdk.adapter.struct.BNGuideConfig;
import com.elrovan.into_android.R;
import com.elrovan.into_android.utils.DelayUtils;
import com.elrovan.into_android.utils.Toast.ToastUtils;

public class MapNavActivity extends FragmentActivity {
    /**
     * Only supportFullScreen reads this, to choose dark status-bar icons. Nothing in this class
     * assigns it, so it stays DAY.
     */
    private IBNaviListener.DayNightMode mMode = IBNaviListener.DayNightMode.DAY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the guide manager's onCreate, because its result goes into the config.
        // It also changes the window flags as a side effect, and it returns true in every case.
        boolean isFull = supportFullScreen();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_support_full_screen", isFull);
        BNGuideConfig config = new BNGuideConfig.Builder().params(bundle).build();
        // When the manager returns null, no content view is set, but the navigation listener below
        // is still registered.
        View view = BaiduNaviManagerFactory.getRouteGuideManager().onCreate(this, config);
        if (view != null) {
            FrameLayout content = new FrameLayout(this);
            content.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            content.addView(view);
            TextView approval = new TextView(this);
            approval.setText(getString(R.string.map_approval_number));
            approval.setTextColor(getResources().getColor(R.color.white));
            approval.setTextSize(8f);
            approval.setPadding(dp(8), dp(4), dp(8), dp(4));
            // ARGB colour with alpha 0x80, which gives a half-transparent black background so the
            // white text stays readable over the map.
            approval.setBackgroundColor(0x80000000);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.START | Gravity.BOTTOM;
            lp.leftMargin = dp(12);
            lp.bottomMargin = dp(12);
            // Added after the guide view, so the label is drawn on top of it in the bottom-start
            // corner, 12 dp in from each edge.
            content.addView(approval, lp);
            setContentView(content);
        }

        routeGuideEvent();
    }

    @Override
    protected void onStart() {
        super.onStart();
        BaiduNaviManagerFactory.getRouteGuideManager().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaiduNaviManagerFactory.getRouteGuideManager().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        BaiduNaviManagerFactory.getRouteGuideManager().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        BaiduNaviManagerFactory.getRouteGuideManager().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaiduNaviManagerFactory.getRouteGuideManager().onDestroy(false);
    }

    private boolean supportFullScreen() {
        Window window = getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        int uiOptions = window.getDecorView().getSystemUiVisibility();
        if (mMode == IBNaviListener.DayNightMode.DAY) {
            uiOptions |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(uiOptions);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        return true;
    }

    private int dp(int v) {
        // Rounds to the nearest pixel for positive input. For example, with v=12 and density 1.5,
        // 18.0+0.5 gives 18, and with v=8 and density 2.75, 22.0+0.5 gives 22.
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    private void routeGuideEvent() {
        BaiduNaviManagerFactory.getRouteGuideManager().setNaviListener(new IBNaviListener() {

            @Override
            public void onNaviGuideEnd() {
                ToastUtils.showShort("导航结束");
                // finish is passed to DelayUtils with 1000 instead of being called directly, so
                // the guidance view stays on screen until the delay runs out.
                DelayUtils.delay(() -> {
                    finish();
                }, 1000);
            }

            @Override
            public void onYawingSuccess() {
                super.onYawingSuccess();
                // The default handling runs first, then the route plan manager is asked for the
                // newly planned route's info.
                BaiduNaviManagerFactory.getRoutePlanManager().getRoutePlanInfo();
            }
        });
    }
}
