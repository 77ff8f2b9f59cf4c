/*
 * A device record: eight string fields plus a nested DeviceDetailBean in get_device, made
 * Parcelable so the whole record can be put into a Parcel and rebuilt. writeToParcel writes the
 * strings in declaration order and then the nested bean. The Parcel constructor reads them back in
 * the same order and needs DeviceDetailBean's class loader for the nested object.
 */
package com.elrovan.into_android.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceInfoBean implements Parcelable {

    private String id;
    private String user_id;
    private String device_mac;
    private String head_img;
    private String another_name;
    private String mode;
    private String mode_over_time;
    private String before_mode;
    /**
     * May be null. writeParcelable records null, and readParcelable returns null in that case.
     */
    private DeviceDetailBean get_device;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getDevice_mac() {
        return device_mac;
    }

    public void setDevice_mac(String device_mac) {
        this.device_mac = device_mac;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getAnother_name() {
        return another_name;
    }

    public void setAnother_name(String another_name) {
        this.another_name = another_name;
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

    public String getBefore_mode() {
        return before_mode;
    }

    public void setBefore_mode(String before_mode) {
        this.before_mode = before_mode;
    }

    public DeviceDetailBean getGet_device() {
        return get_device;
    }

    public void setGet_device(DeviceDetailBean get_device) {
        this.get_device = get_device;
    }

    /**
     * The read order must match writeToParcel. The nested bean comes last in both, so a new string
     * field must be placed before it, or after it, in both methods alike.
     */
    protected DeviceInfoBean(Parcel in) {
        id = in.readString();
        user_id = in.readString();
        device_mac = in.readString();
        head_img = in.readString();
        another_name = in.readString();
        mode = in.readString();
        mode_over_time = in.readString();
        before_mode = in.readString();
        // The class loader lets the Parcel resolve DeviceDetailBean's CREATOR when it rebuilds the
        // nested object.
        get_device = in.readParcelable(DeviceDetailBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(user_id);
        dest.writeString(device_mac);
        dest.writeString(head_img);
        dest.writeString(another_name);
        dest.writeString(mode);
        dest.writeString(mode_over_time);
        dest.writeString(before_mode);
        // The flags are passed on so the nested bean is written under the same flags as this one.
        dest.writeParcelable(get_device, flags);
    }

    public DeviceInfoBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Public static CREATOR that the Parcel machinery uses to rebuild instances through the Parcel
     * constructor.
     */
    public static final Creator<DeviceInfoBean> CREATOR = new Creator<DeviceInfoBean>() {
        @Override
        public DeviceInfoBean createFromParcel(Parcel in) {
            return new DeviceInfoBean(in);
        }

        @Override
        public DeviceInfoBean[] newArray(int size) {
            return new DeviceInfoBean[size];
        }
    };
}
