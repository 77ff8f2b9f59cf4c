/*
 * Base fragment for device detail pages that holds the selected device item; subclasses override
 * setDeviceItem to react to it, and syncData and syncUI are hooks with empty bodies here.
 */
package com.elrovan.into_android.ui.devices.device;

import androidx.fragment.app.Fragment;

import com.elrovan.into_android.bean.DeviceListBean;

public class DeviceBasicFragment extends Fragment {


    /**
     * Package-private so subclasses in this package, such as DeviceFenceFragment, read it
     * directly.
     */
    DeviceListBean.DeviceItem deviceItem;

    public DeviceListBean.DeviceItem getDeviceItem() {
        return deviceItem;
    }

    public void setDeviceItem(DeviceListBean.DeviceItem deviceItem) {
        this.deviceItem = deviceItem;
    }

    public void syncData() {

    }
    public void syncUI() {

    }




}
