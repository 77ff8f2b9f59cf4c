// Stand-in for the Baidu navi SDK's IBNaviListener: guidance events, each a no-op unless
// overridden.
package com.baidu.navisdk.adapter;

public class IBNaviListener {

    public enum DayNightMode {
        DAY
    }

    public void onNaviGuideEnd() {
    }

    public void onYawingSuccess() {
    }
}
