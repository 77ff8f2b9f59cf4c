/*
 * Holds only mode_over_time as an unparsed String, the same name as a field of DeviceInfoBean.
 */
package com.elrovan.into_android.bean;

public class DeviceModeBean {
    String mode_over_time;

    public String getMode_over_time() {
        return mode_over_time;
    }

    public void setMode_over_time(String mode_over_time) {
        this.mode_over_time = mode_over_time;
    }
}
