/*
 * Represents a device that can be ticked in a multi-select list. It stores the device's id,
 * display name, MAC, mode, mode end time and a MultiFuncModel, and implements the SelectableItem
 * interface of CheckDevicesTooltipsFragment through isSelected/setSelected.
 */
package com.elrovan.into_android.bean;

import com.elrovan.into_android.utils.tooltips.CheckDevicesTooltipsFragment;

public class MultiSelectDeviceBean implements CheckDevicesTooltipsFragment.SelectableItem {

    private String id;
    private String another_name;
    private String device_mac;
    private String mode;
    private String mode_over_time;
    /**
     * Its accessors are named getGet_one_func/setGet_one_func because they are built from this
     * field name.
     */
    private MultiFuncModel get_one_func;

    /**
     * Selection state starts false for every new instance and changes only through setSelected.
     */
    private boolean isSelected = false;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAnother_name() {
        return another_name;
    }

    public void setAnother_name(String another_name) {
        this.another_name = another_name;
    }

    public String getDevice_mac() {
        return device_mac;
    }

    public void setDevice_mac(String device_mac) {
        this.device_mac = device_mac;
    }

    public MultiFuncModel getGet_one_func() {
        return get_one_func;
    }

    public void setGet_one_func(MultiFuncModel get_one_func) {
        this.get_one_func = get_one_func;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getMode_over_time() {
        return mode_over_time;
    }

    public void setMode_over_time(String mode_over_time) {
        this.mode_over_time = mode_over_time;
    }

    /**
     * These two overrides are the interface's view of the selection flag. They read and write the
     * same field with no side effects.
     */
    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
