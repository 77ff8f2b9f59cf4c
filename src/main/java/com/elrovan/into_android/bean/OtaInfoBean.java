/*
 * Holds over-the-air update details: an int update flag, a version string, a description and a
 * creation time, each with a plain getter and setter.
 */
package com.elrovan.into_android.bean;

/**
 * ota信息
 */
public class OtaInfoBean {

    /**
     * The flag is a bare int that defaults to 0 when unset. No meaning is assigned to its values
     * in this class.
     */
    private int device_update_flag;
    private String ota_version;
    private String ota_desc;
    private String create_time;

    public int getDevice_update_flag() {
        return device_update_flag;
    }

    public void setDevice_update_flag(int device_update_flag) {
        this.device_update_flag = device_update_flag;
    }

    public String getOta_version() {
        return ota_version;
    }

    public void setOta_version(String ota_version) {
        this.ota_version = ota_version;
    }

    public String getOta_desc() {
        return ota_desc;
    }

    public void setOta_desc(String ota_desc) {
        this.ota_desc = ota_desc;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
