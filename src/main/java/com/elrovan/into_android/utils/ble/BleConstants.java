package com.elrovan.into_android.utils.ble;

import java.util.UUID;

/**
 * UUIDs of the device's GATT service. The service and its two characteristics are 16-bit UUIDs on
 * the Bluetooth base UUID: FFF0 service, FFF1 notify, FFF2 write (see CentralSendManager.WRITE_UUID).
 */
public class BleConstants {
    // 服务 UUID
    public static final UUID SERVICE_UUID = UUID.fromString("0000FFF0-0000-1000-8000-00805f9b34fb");
    // 通知特征 UUID
    public static final UUID NOTIFY_CHARACTERISTIC_UUID = UUID.fromString("0000FFF1-0000-1000-8000-00805f9b34fb");
    // 写入特征 UUID
    public static final UUID WRITE_CHARACTERISTIC_UUID = UUID.fromString("0000FFF2-0000-1000-8000-00805f9b34fb");
    // 客户端特征配置描述符 UUID
    public static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
}
