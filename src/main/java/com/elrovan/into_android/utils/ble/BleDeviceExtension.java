/*
 * Keeps extra per-device values (signal strength, two command bytes, two address strings, an
 * address byte and a charge state) in one process-wide map keyed by each BluetoothDevice's
 * address. Any code holding a device object can attach or read these values without changing the
 * device class. Every static accessor goes through getOrCreateProperties, which creates an empty
 * entry the first time an address is touched, so reads add entries just as writes do. Entries stay
 * until clear or clearAll removes them.
 */
package com.elrovan.into_android.utils.ble;

import android.bluetooth.BluetoothDevice;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 蓝牙设备扩展类
 * 使用 ConcurrentHashMap 线程安全地存储设备的扩展属性
 */
public class BleDeviceExtension {

    /**
     * Keyed by getAddress() rather than by the device object, so two BluetoothDevice instances
     * with the same address share one DeviceProperties entry.
     */
    private static final ConcurrentHashMap<String, DeviceProperties> devicePropertiesMap = new ConcurrentHashMap<>();

    /**
     * 设备属性内部类
     */
    public static class DeviceProperties {
        private int rssiV; // 信号强度值
        private byte aCmd; // A命令状态
        private byte dCmd; // D命令状态
        private String mac; // MAC地址
        private String symbolMac; // 标识MAC地址
        private byte macLastByte; // MAC地址最后一个字节
        private String chargeState; // 充电状态
        
        public int getRssiV() {
            return rssiV;
        }
        
        public void setRssiV(int rssiV) {
            this.rssiV = rssiV;
        }
        
        public byte getACmd() {
            return aCmd;
        }
        
        public void setACmd(byte aCmd) {
            this.aCmd = aCmd;
        }
        
        public byte getDCmd() {
            return dCmd;
        }
        
        public void setDCmd(byte dCmd) {
            this.dCmd = dCmd;
        }
        
        public String getMac() {
            return mac;
        }
        
        public void setMac(String mac) {
            this.mac = mac;
        }
        
        public String getSymbolMac() {
            return symbolMac;
        }
        
        public void setSymbolMac(String symbolMac) {
            this.symbolMac = symbolMac;
        }
        
        public byte getMacLastByte() {
            return macLastByte;
        }
        
        public void setMacLastByte(byte macLastByte) {
            this.macLastByte = macLastByte;
        }
        
        public String getChargeState() {
            return chargeState;
        }
        
        public void setChargeState(String chargeState) {
            this.chargeState = chargeState;
        }
    }

    /**
     * 获取或创建设备属性对象
     * @param device 蓝牙设备
     * @return 设备属性对象
     */
    private static DeviceProperties getOrCreateProperties(BluetoothDevice device) {
        // A null device yields null. Each caller turns that into a no-op for setters or a fixed
        // default for getters.
        if (device == null) {
            return null;
        }
        // computeIfAbsent inserts atomically, so concurrent first calls for one address end up
        // sharing a single instance instead of replacing each other's entry.
        return devicePropertiesMap.computeIfAbsent(device.getAddress(), k -> new DeviceProperties());
    }

    // ========== RSSI 相关方法
    /**
     * 设置设备的信号强度值
     * @param device 蓝牙设备
     * @param rssiV 信号强度值
     */
    public static void setRssiV(BluetoothDevice device, int rssiV) {
        DeviceProperties props = getOrCreateProperties(device);
        if (props != null) {
            props.setRssiV(rssiV);
        }
    }

    /**
     * 获取设备的信号强度值
     * @param device 蓝牙设备
     * @return 信号强度值
     */
    public static int getRssiV(BluetoothDevice device) {
        // Even a read creates an entry for an address that has not been seen before, so polling
        // many devices grows the map until clear or clearAll is called.
        DeviceProperties props = getOrCreateProperties(device);
        // Returns 0 both for a null device and for a device whose value was never set, so callers
        // cannot tell the two cases apart.
        return props != null ? props.getRssiV() : 0;
    }

    // ========== 命令状态相关方法
    /**
     * 设置设备的A命令状态
     * @param device 蓝牙设备
     * @param value A命令值
     */
    public static void setACmd(BluetoothDevice device, byte value) {
        DeviceProperties props = getOrCreateProperties(device);
        if (props != null) {
            props.setACmd(value);
        }
    }

    /**
     * 获取设备的A命令状态
     * @param device 蓝牙设备
     * @return A命令值
     */
    public static byte getACmd(BluetoothDevice device) {
        DeviceProperties props = getOrCreateProperties(device);
        return props != null ? props.getACmd() : 0;
    }

    /**
     * 设置设备的D命令状态
     * @param device 蓝牙设备
     * @param value D命令值
     */
    public static void setDCmd(BluetoothDevice device, byte value) {
        DeviceProperties props = getOrCreateProperties(device);
        if (props != null) {
            props.setDCmd(value);
        }
    }

    /**
     * 获取设备的D命令状态
     * @param device 蓝牙设备
     * @return D命令值
     */
    public static byte getDCmd(BluetoothDevice device) {
        DeviceProperties props = getOrCreateProperties(device);
        return props != null ? props.getDCmd() : 0;
    }

    // ========== MAC 地址相关方法
    /**
     * 设置设备的MAC地址
     * @param device 蓝牙设备
     * @param mac MAC地址
     */
    public static void setMac(BluetoothDevice device, String mac) {
        DeviceProperties props = getOrCreateProperties(device);
        if (props != null) {
            props.setMac(mac);
        }
    }

    /**
     * 获取设备的MAC地址
     * @param device 蓝牙设备
     * @return MAC地址
     */
    public static String getMac(BluetoothDevice device) {
        DeviceProperties props = getOrCreateProperties(device);
        // The empty-string default applies only to a null device. For a real device with no stored
        // value, the fresh entry's null field is returned, so getMac on a new address gives null,
        // not the empty string.
        return props != null ? props.getMac() : "";
    }

    /**
     * 设置设备的标识MAC地址
     * @param device 蓝牙设备
     * @param tempMac 标识MAC地址
     */
    public static void setSymbolMac(BluetoothDevice device, String tempMac) {
        DeviceProperties props = getOrCreateProperties(device);
        if (props != null) {
            props.setSymbolMac(tempMac);
        }
    }

    /**
     * 获取设备的标识MAC地址
     * @param device 蓝牙设备
     * @return 标识MAC地址
     */
    public static String getSymbolMac(BluetoothDevice device) {
        DeviceProperties props = getOrCreateProperties(device);
        // Follows the same rule as getMac: an empty string for a null device, and null for a
        // device whose symbol address was never set.
        return props != null ? props.getSymbolMac() : "";
    }

    /**
     * 设置MAC地址最后一个字节
     * @param device 蓝牙设备
     * @param macLastByte MAC地址最后一个字节
     */
    public static void setMacLastByte(BluetoothDevice device, byte macLastByte) {
        DeviceProperties props = getOrCreateProperties(device);
        if (props != null) {
            props.setMacLastByte(macLastByte);
        }
    }

    /**
     * 获取MAC地址最后一个字节
     * @param device 蓝牙设备
     * @return MAC地址最后一个字节
     */
    public static byte getMacLastByte(BluetoothDevice device) {
        DeviceProperties props = getOrCreateProperties(device);
        return props != null ? props.getMacLastByte() : 0;
    }

    // ========== 充电状态相关方法
    /**
     * 设置设备的充电状态
     * @param device 蓝牙设备
     * @param chargeState 充电状态
     */
    public static void setChargeState(BluetoothDevice device, String chargeState) {
        DeviceProperties props = getOrCreateProperties(device);
        if (props != null) {
            props.setChargeState(chargeState);
        }
    }

    /**
     * 获取设备的充电状态
     * @param device 蓝牙设备
     * @return 充电状态
     */
    public static String getChargeState(BluetoothDevice device) {
        DeviceProperties props = getOrCreateProperties(device);
        // Unlike the two address getters, this returns null for a null device, which matches an
        // unset field, so callers must null-check the result in both cases.
        return props != null ? props.getChargeState() : null;
    }

    /**
     * 清除设备的扩展属性
     * @param device 蓝牙设备
     */
    public static void clear(BluetoothDevice device) {
        if (device == null) {
            return;
        }
        // Removes only the entry for this address. A later get or set creates a fresh empty entry,
        // so the earlier values cannot be recovered.
        devicePropertiesMap.remove(device.getAddress());
    }

    /**
     * 清除所有设备的扩展属性
     */
    public static void clearAll() {
        // Empties the shared map for every address, so all getters afterwards return fresh default
        // values until new values are set.
        devicePropertiesMap.clear();
    }
}
