/*
 * Pairs two string lists by index; the getters return the held lists themselves, so callers share
 * them.
 */
package com.elrovan.into_android.bean;

import java.util.List;

/**
 * One health series: data[i] is the value, as a string, for the day date[i].
 */
public class DeviceHealthBean {

    private List<String> data;
    private List<String> date;

    public List<String> getData() {
        return data;
    }

    public List<String> getDate() {
        return date;
    }
}
