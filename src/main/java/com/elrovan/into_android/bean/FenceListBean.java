/*
 * Represents one page of fences, with a page marker and a list of nested FenceBean entries, and
 * lets both be passed through Android Parcels. The outer writeToParcel writes the page marker and
 * then the list via writeTypedList. The Parcel constructor reads them back in that order,
 * rebuilding each element with FenceBean.CREATOR, which calls FenceBean's own Parcel constructor.
 * Each class reads fields in exactly the order its writeToParcel writes them, so adding or moving
 * a field means editing both methods in step.
 */
package com.elrovan.into_android.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FenceListBean implements Parcelable {

    /**
     * The page marker is a String, not a number, so callers parse it before doing page arithmetic.
     */
    private String current_page;
    private List<FenceBean> data;

    public String getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(String current_page) {
        this.current_page = current_page;
    }

    public List<FenceBean> getData() {
        return data;
    }

    public void setData(List<FenceBean> data) {
        this.data = data;
    }

    /**
     * This Parcel constructor is the class's only constructor, so within this code instances come
     * from CREATOR or a subclass. A null list written by writeTypedList comes back as null rather
     * than empty.
     */
    protected FenceListBean(Parcel in) {
        current_page = in.readString();
        data = in.createTypedArrayList(FenceBean.CREATOR);
    }

    /**
     * Android looks up this static CREATOR by name to rebuild the object. newArray only allocates
     * an array of nulls of the requested size.
     */
    public static final Creator<FenceListBean> CREATOR = new Creator<FenceListBean>() {
        @Override
        public FenceListBean createFromParcel(Parcel in) {
            return new FenceListBean(in);
        }

        @Override
        public FenceListBean[] newArray(int size) {
            return new FenceListBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because neither class writes file descriptors into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(current_page);
        dest.writeTypedList(data);
    }

    /**
     * One fence: a centre point (c_lon/c_lat as text) with an int radius, Wi-Fi identifiers, a
     * name, a type code, free-text fields and ids, including both a single eq_id and a list
     * eq_ids. Its Parcel form is a flat sequence of strings and ints in a fixed order.
     */
    public static class FenceBean implements Parcelable {

        private String id;
        private String eq_id;
        private List<String> eq_ids;
        private String name;
        /**
         * fence_type and radius are the only int fields and are parceled with writeInt/readInt.
         * Every other field goes through the String or String-list calls.
         */
        private int fence_type;
        private String c_lon;
        private String c_lat;
        private int radius;
        private String c_wifi_mac;
        private String c_wifi_name;
        private String other;
        private String desc;
        private String create_time;
        private String fence_id;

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

        public List<String> getEq_ids() {
            return eq_ids;
        }

        public void setEq_ids(List<String> eq_ids) {
            this.eq_ids = eq_ids;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getFence_type() {
            return fence_type;
        }

        public void setFence_type(int fence_type) {
            this.fence_type = fence_type;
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

        public int getRadius() {
            return radius;
        }

        public void setRadius(int radius) {
            this.radius = radius;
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

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getFence_id() {
            return fence_id;
        }

        public void setFence_id(String fence_id) {
            this.fence_id = fence_id;
        }

        /**
         * The read order puts desc right after radius and before the Wi-Fi fields, unlike the
         * declaration order. This is correct only because writeToParcel writes desc at the same
         * position; the Parcel has no field names to realign a mismatch.
         */
        public FenceBean(Parcel in) {
            id = in.readString();
            eq_id = in.readString();
            // createStringArrayList mirrors writeStringList, so a null eq_ids list is restored as
            // null, not as an empty list.
            eq_ids = in.createStringArrayList();
            name = in.readString();
            fence_type = in.readInt();
            c_lon = in.readString();
            c_lat = in.readString();
            radius = in.readInt();
            desc = in.readString();
            c_wifi_mac = in.readString();
            c_wifi_name = in.readString();
            other = in.readString();
            create_time = in.readString();
            fence_id = in.readString();
        }

        public static final Creator<FenceBean> CREATOR = new Creator<FenceBean>() {
            @Override
            public FenceBean createFromParcel(Parcel in) {
                return new FenceBean(in);
            }

            @Override
            public FenceBean[] newArray(int size) {
                return new FenceBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(eq_id);
            dest.writeStringList(eq_ids);
            dest.writeString(name);
            dest.writeInt(fence_type);
            dest.writeString(c_lon);
            dest.writeString(c_lat);
            dest.writeInt(radius);
            dest.writeString(desc);
            dest.writeString(c_wifi_mac);
            dest.writeString(c_wifi_name);
            dest.writeString(other);
            dest.writeString(create_time);
            dest.writeString(fence_id);
        }
    }
}
