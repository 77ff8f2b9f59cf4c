/*
 * Models one page of devices as nested read-only records: the outer list holds items, each item
 * links to its equipment, and the equipment links to its newest location and health figures. A
 * reader walks getData, then getGet_equipment, then getGet_new_location or getGet_sport_health,
 * and each link can be null since nothing here fills defaults. Only the equipment's mode has a
 * setter, so it is the one value callers can change in place.
 */
package com.elrovan.into_android.bean;

import java.util.ArrayList;

/**
 * One page of the user's devices; the list sits under data, as in FenceListBean. Every value below
 * is a String, including the numbers, which callers parse themselves.
 */
public class DeviceListBean {

    /**
     * Declared as ArrayList, and the getter returns the held list itself, so callers can add to or
     * remove from it directly.
     */
    private ArrayList<DeviceItem> data;

    public ArrayList<DeviceItem> getData() {
        return data;
    }

    /**
     * One bound device. get_equipment can be null, and callers check it before use.
     */
    public static class DeviceItem {

        /**
         * Parsed as a long by CustomPagerAdapter, so it must hold digits only.
         */
        private String eq_id;
        /**
         * No default object is made, so a missing equipment record stays null.
         */
        private Equipment get_equipment;

        public String getEq_id() {
            return eq_id;
        }

        public Equipment getGet_equipment() {
            return get_equipment;
        }
    }

    /**
     * The device itself: names, mode and its newest location and health figures.
     */
    public static class Equipment {

        private String another_name;
        private String device_mac;
        private String head_img;
        /**
         * A mode code as an integer string, parsed by DeviceModeFragment.
         */
        private String mode;
        private String mode_over_time;
        /**
         * Either record may be null, for the same reason as get_equipment.
         */
        private Location get_new_location;
        private SportHealth get_sport_health;

        public String getAnother_name() {
            return another_name;
        }

        public String getDevice_mac() {
            return device_mac;
        }

        public String getHead_img() {
            return head_img;
        }

        public String getMode() {
            return mode;
        }

        /**
         * Changes the held object, so every holder of this same Equipment sees the new mode
         * without reloading.
         */
        public void setMode(String mode) {
            this.mode = mode;
        }

        public String getMode_over_time() {
            return mode_over_time;
        }

        public Location getGet_new_location() {
            return get_new_location;
        }

        public SportHealth getGet_sport_health() {
            return get_sport_health;
        }
    }

    /**
     * The newest location. Same latitude, longitude and address as DeviceTrackBean, but chg and bat
     * are strings here, as DevicesFragment compares chg with "1" and parses bat.
     */
    public static class Location {

        /**
         * Coordinates are kept as text, so any numeric use parses them and must handle null.
         */
        private String latitude;
        private String longitude;
        private String address;
        private String chg;
        private String bat;
        private String motion_status;

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getAddress() {
            return address;
        }

        public String getChg() {
            return chg;
        }

        public String getBat() {
            return bat;
        }

        public String getMotion_status() {
            return motion_status;
        }
    }

    /**
     * The latest health figures, shown as text; sport_length is in metres. Same names as the
     * series of DeviceHealthListBean.
     */
    public static class SportHealth {

        /**
         * The capital S in sport_Steps is part of the field name and carries into the getter,
         * getSport_Steps.
         */
        private String sport_Steps;
        private String calorie;
        private String sport_length;
        private String sleep_quality;

        public String getSport_Steps() {
            return sport_Steps;
        }

        public String getCalorie() {
            return calorie;
        }

        public String getSport_length() {
            return sport_length;
        }

        public String getSleep_quality() {
            return sleep_quality;
        }
    }
}
