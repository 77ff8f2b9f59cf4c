/*
 * Holds one read-only flag; being a primitive boolean, it reads false when never assigned.
 */
package com.elrovan.into_android.bean;

/**
 * Reply of device/checkBind: result is true when the device is already bound.
 */
public class DeviceCheckBindBean {

    private boolean result;

    public boolean isResult() {
        return result;
    }
}
