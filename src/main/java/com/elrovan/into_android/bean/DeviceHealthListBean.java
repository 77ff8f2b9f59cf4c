/*
 * Groups four DeviceHealthBean values, one each under sport_Steps, calorie, sport_length and
 * sleep_quality. Each is null until set, so a reader must handle a missing metric. The first
 * field's capital S differs from the style of the other names.
 */
package com.elrovan.into_android.bean;

public class DeviceHealthListBean {

    private DeviceHealthBean sport_Steps;
    private DeviceHealthBean calorie;
    private DeviceHealthBean sport_length;
    private DeviceHealthBean sleep_quality;

    public DeviceHealthBean getSport_Steps() {
        return sport_Steps;
    }

    public void setSport_Steps(DeviceHealthBean sport_Steps) {
        this.sport_Steps = sport_Steps;
    }

    public DeviceHealthBean getCalorie() {
        return calorie;
    }

    public void setCalorie(DeviceHealthBean calorie) {
        this.calorie = calorie;
    }

    public DeviceHealthBean getSport_length() {
        return sport_length;
    }

    public void setSport_length(DeviceHealthBean sport_length) {
        this.sport_length = sport_length;
    }

    public DeviceHealthBean getSleep_quality() {
        return sleep_quality;
    }

    public void setSleep_quality(DeviceHealthBean sleep_quality) {
        this.sleep_quality = sleep_quality;
    }
}
