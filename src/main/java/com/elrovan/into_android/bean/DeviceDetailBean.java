/*
 * Holds twelve string attributes of one device and implements Parcelable, so an instance can be
 * put into a Parcel and rebuilt from it. writeToParcel writes the fields in a fixed order, and the
 * Parcel constructor reads them back in that same order. CREATOR is the entry point Android uses
 * to call that constructor when unparceling. A new field must be added at the same position in
 * both methods, or every later field will be read into the wrong slot.
 */
package com.elrovan.into_android.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceDetailBean implements Parcelable {

    /**
     * Field declaration order matches the parcel order used below; the getter order does not.
     */
    private String mac;
    private String device_number;
    private String firmware_version;
    private String software_version;
    private String hardware_version;
    private String spu_id;
    private String power_status;
    private String iccid;
    private String imei;
    private String active_status;
    private String active_time;
    private String warranty_date;

    public String getHardware_version() {
        return hardware_version;
    }

    public void setHardware_version(String hardware_version) {
        this.hardware_version = hardware_version;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getDevice_number() {
        return device_number;
    }

    public void setDevice_number(String device_number) {
        this.device_number = device_number;
    }

    public String getFirmware_version() {
        return firmware_version;
    }

    public void setFirmware_version(String firmware_version) {
        this.firmware_version = firmware_version;
    }

    public String getSoftware_version() {
        return software_version;
    }

    public void setSoftware_version(String software_version) {
        this.software_version = software_version;
    }

    public String getSpu_id() {
        return spu_id;
    }

    public void setSpu_id(String spu_id) {
        this.spu_id = spu_id;
    }

    public String getPower_status() {
        return power_status;
    }

    public void setPower_status(String power_status) {
        this.power_status = power_status;
    }

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getActive_status() {
        return active_status;
    }

    public void setActive_status(String active_status) {
        this.active_status = active_status;
    }

    public String getActive_time() {
        return active_time;
    }

    public void setActive_time(String active_time) {
        this.active_time = active_time;
    }

    public String getWarranty_date() {
        return warranty_date;
    }

    public void setWarranty_date(String warranty_date) {
        this.warranty_date = warranty_date;
    }

    /**
     * Reads must mirror writeToParcel exactly. Because every field is a String, a mismatch fails
     * silently. For example, swapping the iccid and imei reads would put the imei value into iccid
     * with no error.
     */
    protected DeviceDetailBean(Parcel in) {
        mac = in.readString();
        device_number = in.readString();
        firmware_version = in.readString();
        software_version = in.readString();
        hardware_version = in.readString();
        spu_id = in.readString();
        power_status = in.readString();
        iccid = in.readString();
        imei = in.readString();
        active_status = in.readString();
        active_time = in.readString();
        warranty_date = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mac);
        dest.writeString(device_number);
        dest.writeString(firmware_version);
        dest.writeString(software_version);
        dest.writeString(hardware_version);
        dest.writeString(spu_id);
        dest.writeString(power_status);
        dest.writeString(iccid);
        dest.writeString(imei);
        dest.writeString(active_status);
        dest.writeString(active_time);
        dest.writeString(warranty_date);
    }

    /**
     * Leaves every field null. writeString accepts null, and readString returns null for it, so an
     * empty bean still round-trips.
     */
    public DeviceDetailBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must be a public static field named CREATOR for the Parcel machinery to find it.
     */
    public static final Creator<DeviceDetailBean> CREATOR = new Creator<DeviceDetailBean>() {
        @Override
        public DeviceDetailBean createFromParcel(Parcel in) {
            return new DeviceDetailBean(in);
        }

        @Override
        public DeviceDetailBean[] newArray(int size) {
            return new DeviceDetailBean[size];
        }
    };
}
