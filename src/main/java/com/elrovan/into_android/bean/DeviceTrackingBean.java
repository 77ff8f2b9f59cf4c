/*
 * Holds one device tracking session: the device id and MAC, the start and end times, the stored
 * duration, and a creation time. All seven fields are Strings, with a getter and setter each and
 * no logic, so every value is null until set.
 */
package com.elrovan.into_android.bean;

public class DeviceTrackingBean {


    /**
     *  id 主键
     *  eq_id 设备id
     *  device_mac 设备mac
     *  track_end_time 追踪结束时间
     *  track_start_time 追踪开始时间
     *  track_time_length 追踪时长
     *  create_time 数据创建时间
     */
    private String id;
    /**
     * Even id and the duration are Strings, so any arithmetic or ordering on them requires parsing
     * by the caller.
     */
    private String eq_id;
    private String device_mac;
    /**
     * The duration is stored on its own. Nothing here computes it from, or checks it against, the
     * start and end times.
     */
    private String track_time_length;
    private String track_start_time;
    private String track_end_time;
    private String create_time;


    /**
     * Accessor names copy the snake_case field names (getEq_id, getTrack_time_length), so renaming
     * a field also renames its public methods.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEq_id() {
        return eq_id;
    }

    public void setEq_id(String eq_id) {
        this.eq_id = eq_id;
    }

    public String getDevice_mac() {
        return device_mac;
    }

    public void setDevice_mac(String device_mac) {
        this.device_mac = device_mac;
    }

    public String getTrack_time_length() {
        return track_time_length;
    }

    public void setTrack_time_length(String track_time_length) {
        this.track_time_length = track_time_length;
    }

    public String getTrack_start_time() {
        return track_start_time;
    }

    public void setTrack_start_time(String track_start_time) {
        this.track_start_time = track_start_time;
    }

    public String getTrack_end_time() {
        return track_end_time;
    }

    public void setTrack_end_time(String track_end_time) {
        this.track_end_time = track_end_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
