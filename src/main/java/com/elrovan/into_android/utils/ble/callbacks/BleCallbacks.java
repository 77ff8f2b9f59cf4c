package com.elrovan.into_android.utils.ble.callbacks;

import android.bluetooth.BluetoothDevice;

/**
 * BLE 回调接口
 */
public class BleCallbacks {
    /**
     * 数据传输回调接口
     */
    public interface OnDataListener {
        /**
         * 数据接收回调
         *
         * @param data 接收到的数据
         */
        void onDataReceived(byte[] data);

        /**
         * 数据发送状态回调
         *
         * @param success 发送是否成功
         */
        void onDataSent(boolean success);
    }

    /**
     * 扫描结果回调接口
     */
    public interface OnScanListener {
        /**
         * 扫描开始回调
         */
        void onScanStart();

        /**
         * 发现设备回调
         *
         * @param device 发现的设备
         * @param rssi   信号强度
         */
        void onScanResult(BluetoothDevice device, int rssi);

        /**
         * 扫描失败回调
         *
         * @param errorCode 错误码
         */
        void onScanFailed(int errorCode);

        /**
         * 扫描完成回调
         */
        void onScanComplete();
    }

    /**
     * 连接状态变化回调接口
     */
    public interface OnConnectionListener {
        /**
         * 连接成功回调
         *
         * @param device 连接的设备
         */
        void onConnected(BluetoothDevice device);

        /**
         * 连接中回调
         *
         * @param device 连接中的设备
         */
        void onConnecting(BluetoothDevice device);

        /**
         * 连接断开回调
         *
         * @param device 断开的设备
         */
        void onDisconnected(BluetoothDevice device);

        /**
         * 连接失败回调
         *
         * @param device    连接失败的设备
         * @param errorCode 错误码
         */
        void onConnectFailed(BluetoothDevice device, int errorCode);
    }
}
