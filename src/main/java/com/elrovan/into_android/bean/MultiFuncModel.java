/*
 * Holds one read-only status string; as text it needs equals, not ==, for a reliable comparison
 * with "1".
 */
package com.elrovan.into_android.bean;

/**
 * The state of one function on a device in a multi-select list: device_func_status is "1" when it
 * is on.
 */
public class MultiFuncModel {

    private String device_func_status;

    public String getDevice_func_status() {
        return device_func_status;
    }
}
