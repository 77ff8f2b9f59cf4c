/*
 * Holds one function entry: string id, name, description, code and icon path, plus an int status,
 * all read-only here.
 */
package com.elrovan.into_android.bean;

/**
 * One one-key function of a device. device_func_status is 1 for on and 0 for off; id is what
 * setDeviceQuick sends as device_func_id.
 */
public class QuickListBean {

    private String id;
    private String func_name;
    private String func_desc;
    private String device_func_code;
    /**
     * A primitive int, so a status that was never set reads as 0, the same as off.
     */
    private int device_func_status;
    /**
     * A path on the server, appended to a host by the callers.
     */
    private String icon;

    public String getId() {
        return id;
    }

    public String getFunc_name() {
        return func_name;
    }

    public String getFunc_desc() {
        return func_desc;
    }

    public String getDevice_func_code() {
        return device_func_code;
    }

    public int getDevice_func_status() {
        return device_func_status;
    }

    public String getIcon() {
        return icon;
    }
}
