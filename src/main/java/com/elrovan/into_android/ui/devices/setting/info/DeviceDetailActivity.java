/*
 * Shows a read-only summary of one device from the Parcelable "device_info" extra, which
 * DeviceInfoActivity supplies from its last successful load. The fields of the nested device
 * record are copied into the text views only when that record is present.
 */
package com.elrovan.into_android.ui.devices.setting.info;

import android.os.Bundle;

import com.elrovan.into_android.bean.DeviceDetailBean;
import com.elrovan.into_android.bean.DeviceInfoBean;
import com.elrovan.into_android.databinding.ActivityDeviceDetailBinding;
import com.elrovan.into_android.utils.navigation.BaseActivity;

public class DeviceDetailActivity extends BaseActivity {

    private ActivityDeviceDetailBinding binding;
    private DeviceInfoBean deviceInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDeviceDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitleText("设备信息");
        deviceInfoBean = getIntent().getParcelableExtra("device_info");

        DeviceDetailBean device = deviceInfoBean.getGet_device();
        if (device != null) {
            binding.deviceSpu.setText(device.getDevice_number());
            binding.deviceMac.setText(device.getMac());
            binding.deviceIccid.setText(device.getIccid());
            binding.deviceImei.setText(device.getImei());
            binding.deviceInintTime.setText(device.getActive_time());
            binding.deviceExpireTime.setText(device.getWarranty_date());
            // Hardware and firmware versions are joined with no separator, so "H1" and "F2" show
            // as "H1F2".
            String deviceVersionText = device.getHardware_version() + device.getFirmware_version();
            binding.deviceVersion.setText(deviceVersionText);
        }
    }

}
