/*
 * Carries one Bluetooth scan result between screens as a Parcelable. The public constructor fills
 * every field except battery. writeToParcel writes name, rssi, signalImageRes and device, and
 * CREATOR calls the Parcel constructor to read them back in that same order. The BluetoothDevice
 * is itself Parcelable, so it travels inside the same Parcel.
 */
package com.elrovan.into_android.ui.devices.bind;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One scanned device, passed from ScanDeviceActivity to BindDeviceActivity under the "device"
 * extra. The read order in the Parcel constructor must match the write order in writeToParcel.
 */
public class DeviceInfo implements Parcelable {

    private String name;
    /**
     * The scan's RSSI in dBm; rows are sorted by it, strongest first.
     */
    private int rssi;
    /**
     * The mipmap (rssi_1 to rssi_5) picked from the RSSI.
     */
    private int signalImageRes;
    /**
     * Never set, so it reads 0; it is not written to the Parcel.
     */
    private int battery;
    private BluetoothDevice device;

    public DeviceInfo(String name, int rssi, int signalImageRes, BluetoothDevice device) {
        this.name = name;
        this.rssi = rssi;
        this.signalImageRes = signalImageRes;
        this.device = device;
    }

    protected DeviceInfo(Parcel in) {
        name = in.readString();
        rssi = in.readInt();
        signalImageRes = in.readInt();
        // BluetoothDevice's class loader is given so readParcelable can find the class to rebuild.
        device = in.readParcelable(BluetoothDevice.class.getClassLoader());
    }

    public static final Creator<DeviceInfo> CREATOR = new Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel in) {
            return new DeviceInfo(in);
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };

    public String getName() {
        return name;
    }

    /**
     * Returns the raw rssi, not the image resource.
     */
    public int getSignal() {
        return rssi;
    }

    public int getSignalImageRes() {
        return signalImageRes;
    }

    public int getBattery() {
        return battery;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(rssi);
        dest.writeInt(signalImageRes);
        // flags are passed through so the device is written under the same flags as this object.
        dest.writeParcelable(device, flags);
    }
}
