/*
 * Holds one power timer's id, times and status; with no constructor or setters, every field stays
 * null or 0 until it is filled from outside this class.
 */
package com.elrovan.into_android.ui.devices.setting.power_timer.model;

/**
 * One power timer: on_time and off_time as "HH:mm", status 1 for enabled and 0 for disabled.
 */
public class PowerTimerModel {

    private String id;
    private String on_time;
    private String off_time;
    private int status;

    public String getId() {
        return id;
    }

    public String getOn_time() {
        return on_time;
    }

    public String getOff_time() {
        return off_time;
    }

    public int getStatus() {
        return status;
    }
}
