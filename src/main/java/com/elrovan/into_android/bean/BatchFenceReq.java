/*
 * Request body for applying one fence definition to several devices at once: a list of eq_ids plus
 * the fence settings. Every setting, including the coordinates, radius and accuracy, is held as a
 * String.
 */
package com.elrovan.into_android.bean;

import java.util.List;

public class BatchFenceReq {


    /**
     * The getter returns the same list instance the setter received, not a copy.
     */
    List<String> eq_ids;
    String fence_type;
    String name;
    /**
     * Coordinates and radius are kept as raw strings, with no parsing or range check here.
     */
    String c_lon;
    String c_lat;
    String radius;
    String c_accuracy;
    String desc;
    String c_wifi_mac;
    String c_wifi_name;
    String other;

    public List<String> getEq_ids() {
        return eq_ids;
    }

    public void setEq_ids(List<String> eq_ids) {
        this.eq_ids = eq_ids;
    }

    public String getFence_type() {
        return fence_type;
    }

    public void setFence_type(String fence_type) {
        this.fence_type = fence_type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getC_lon() {
        return c_lon;
    }

    public void setC_lon(String c_lon) {
        this.c_lon = c_lon;
    }

    public String getC_lat() {
        return c_lat;
    }

    public void setC_lat(String c_lat) {
        this.c_lat = c_lat;
    }

    public String getRadius() {
        return radius;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    public String getC_accuracy() {
        return c_accuracy;
    }

    public void setC_accuracy(String c_accuracy) {
        this.c_accuracy = c_accuracy;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getC_wifi_mac() {
        return c_wifi_mac;
    }

    public void setC_wifi_mac(String c_wifi_mac) {
        this.c_wifi_mac = c_wifi_mac;
    }

    public String getC_wifi_name() {
        return c_wifi_name;
    }

    public void setC_wifi_name(String c_wifi_name) {
        this.c_wifi_name = c_wifi_name;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }
}
