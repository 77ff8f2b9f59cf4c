/*
 * Carries one event: a mac string, which ActionsType it is, and a map of extra data. The fields
 * are final, but anyone holding the map can still change its contents.
 */
package com.elrovan.into_android.utils;

import java.util.HashMap;

public class MessageEvent {
    public enum ActionsType {
        SOS,
        REFRESH_ADDRESS,    // 刷新地址
        REFRESH_QUICK,
        REFRESH_MESSAGE,    // 刷新消息
        REFRESH_FENCE,      // 刷新电子围栏
        CHARGE_STATE,       // 充电状态
        DEVICE_MODE         // 设备模式
    }

    public final String mac;
    public final ActionsType action;
    public final HashMap<String, Object> data;

    public MessageEvent(String mac, ActionsType action, HashMap<String, Object> data) {
        this.mac = mac;
        this.action = action;
        this.data = data;
    }
}
