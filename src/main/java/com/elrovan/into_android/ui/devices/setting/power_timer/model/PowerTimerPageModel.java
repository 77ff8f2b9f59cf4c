/*
 * Wraps one page of PowerTimerModel entries; getData returns the list itself, or null if it was
 * never filled.
 */
package com.elrovan.into_android.ui.devices.setting.power_timer.model;

import java.util.ArrayList;

/**
 * One page of power timers; the list sits under data, as in FenceListBean.
 */
public class PowerTimerPageModel {

    private ArrayList<PowerTimerModel> data;

    public ArrayList<PowerTimerModel> getData() {
        return data;
    }
}
