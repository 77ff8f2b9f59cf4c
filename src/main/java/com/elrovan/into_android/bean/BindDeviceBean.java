/*
 * Holds one int device_number, which is 0 until set, unlike DeviceDetailBean, whose device_number
 * is a String.
 */
package com.elrovan.into_android.bean;

public class BindDeviceBean {

    private int device_number;

    public int getDevice_number() {
        return device_number;
    }

    public void setDevice_number(int device_number) {
        this.device_number = device_number;
    }
}
