/*
 * Holds one guard period for a device: an id, a device id, a guard type, start and end times, a
 * length, a status and a creation time, all as Strings. It can travel through Android Parcels.
 * writeToParcel and the Parcel constructor handle the eight fields in the same fixed order, which
 * is the whole contract for rebuilding an instance.
 */
package com.elrovan.into_android.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GuardSchoolBean implements Parcelable {

    private String id;
    private String eq_id;
    private String time_length;
    private String start_time;
    private String end_time;
    private String status;
    private String create_time;
    private String guard_type;

    /**
     * Reads guard_type second, right after id, even though it is declared last. writeToParcel
     * writes it at the same position, and the two orders must stay identical because a Parcel is
     * read purely by position.
     */
    protected GuardSchoolBean(Parcel in) {
        id = in.readString();
        guard_type = in.readString();
        eq_id = in.readString();
        time_length = in.readString();
        start_time = in.readString();
        end_time = in.readString();
        status = in.readString();
        create_time = in.readString();
    }

    /**
     * The no-arg constructor lets callers build an instance by hand and fill it through setters;
     * every field then starts as null.
     */
    public GuardSchoolBean() {

    }

    public static final Creator<GuardSchoolBean> CREATOR = new Creator<GuardSchoolBean>() {
        @Override
        public GuardSchoolBean createFromParcel(Parcel in) {
            return new GuardSchoolBean(in);
        }

        @Override
        public GuardSchoolBean[] newArray(int size) {
            // Returns an array of nulls of the given size for Android's Parcelable array handling.
            return new GuardSchoolBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(guard_type);
        dest.writeString(eq_id);
        dest.writeString(time_length);
        dest.writeString(start_time);
        dest.writeString(end_time);
        dest.writeString(status);
        dest.writeString(create_time);
    }

    public String getGuard_type() {
        return guard_type;
    }

    public void setGuard_type(String guard_type) {
        this.guard_type = guard_type;
    }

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

    public String getTime_length() {
        return time_length;
    }

    public void setTime_length(String time_length) {
        this.time_length = time_length;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
