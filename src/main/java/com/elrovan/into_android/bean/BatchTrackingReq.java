/*
 * Pairs an eq_ids list with track_time_length. The length is held as a String, so no unit or range
 * is checked here.
 */
package com.elrovan.into_android.bean;

import java.util.List;

public class BatchTrackingReq {


    List<String> eq_ids;
    String track_time_length;

    public List<String> getEq_ids() {
        return eq_ids;
    }

    public void setEq_ids(List<String> eq_ids) {
        this.eq_ids = eq_ids;
    }

    public String getTrack_time_length() {
        return track_time_length;
    }

    public void setTrack_time_length(String track_time_length) {
        this.track_time_length = track_time_length;
    }
}
