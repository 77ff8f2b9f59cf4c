// Stand-in for the Baidu navi SDK's IBNCommonSettingManager: navigation settings.
package com.baidu.navisdk.adapter;

public interface IBNCommonSettingManager {
    void setMultiRouteEnable(boolean enable);
}
