/*
 * Shows the update notes for the device whose MAC arrives in the "deviceMac" extra and lets the
 * user trigger an over-the-air update through Bluetooth. The notes request starts before the
 * layout is inflated. This works because its result is delivered on the main thread, which cannot
 * run the callback until onCreate has returned and contentView is set.
 */
package com.elrovan.into_android.ui.devices.setting.info;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.widget.TextView;

import com.elrovan.into_android.bean.OtaInfoBean;
import com.elrovan.into_android.databinding.ActivityDeviceOtaactivityBinding;
import com.elrovan.into_android.utils.Toast.ToastUtils;
import com.elrovan.into_android.utils.ble.BleManager;
import com.elrovan.into_android.utils.ble.CentralSendManager;
import com.elrovan.into_android.utils.navigation.BaseActivity;
import com.elrovan.into_android.utils.net.NetWorkHelper;
import com.elrovan.into_android.utils.net.ResponseEntity;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeviceOTAActivity extends BaseActivity {

    private ActivityDeviceOtaactivityBinding binding;
    private TextView contentView;
    private String deviceMac = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the empty default with the extra; it is used both for the notes request and to
        // look up the device for the update.
        deviceMac = getIntent().getStringExtra("deviceMac");

        setTitleText("云端OTA");
        otaInfoRequest();
        binding = ActivityDeviceOtaactivityBinding.inflate(getLayoutInflater());
        contentView = binding.otaInfo;

        binding.updateBtn.setOnClickListener(v -> {
            BleManager bleManager = BleManager.getInstance(this);
            BluetoothDevice target = bleManager.getDeviceWithMac(deviceMac);
            if (target != null) {
                // The OTA operation is sent with an empty payload and no callback, so this screen
                // gets no progress or result from it.
                CentralSendManager.getInstance().operation(
                        target,
                        CentralSendManager.OperationType.OTA,
                        new byte[]{},
                        null);
                ToastUtils.showShort("设备开始升级，请不要关闭设备");
            } else {
                ToastUtils.showShort("设备未连接，设备将在空闲时自动进行升级");
            }
        });
        setContentView(binding.getRoot());
    }

    private void otaInfoRequest() {
        NetWorkHelper.getService().getOtaInfo(deviceMac
                ).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseEntity<OtaInfoBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request shows the error message and leaves the notes text
                        // unchanged.
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseEntity<OtaInfoBean> resp) {
                        OtaInfoBean bean = resp.getData();
                        String desc = bean.getOta_desc();
                        // A missing or empty description is replaced with a placeholder.
                        if (desc == null || desc.length() == 0) {
                            desc = "暂无内容";
                        }
                        contentView.setText(desc);
                    }
                });
    }
}
