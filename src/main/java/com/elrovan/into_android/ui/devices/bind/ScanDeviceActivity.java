/*
 * Scans for nearby BLE devices, lists them by signal strength, and opens BindDeviceActivity for a
 * tapped device once the server reports it unbound. Scanning starts in each onStart, and the scan
 * listener is removed in onStop, so the list updates only while the screen is visible. The
 * listener and the adapter share one deviceList object, which is why every change is followed by
 * notifyDataSetChanged.
 */
package com.elrovan.into_android.ui.devices.bind;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrovan.into_android.MainApplication;
import com.elrovan.into_android.R;
import com.elrovan.into_android.bean.DeviceCheckBindBean;
import com.elrovan.into_android.databinding.ActivityScanDeviceBinding;
import com.elrovan.into_android.utils.Toast.LottieLoadingDialog;
import com.elrovan.into_android.utils.Toast.ToastUtils;
import com.elrovan.into_android.utils.ble.BleDeviceExtension;
import com.elrovan.into_android.utils.ble.BleManager;
import com.elrovan.into_android.utils.ble.callbacks.BleCallbacks;
import com.elrovan.into_android.utils.navigation.BaseActivity;
import com.elrovan.into_android.utils.net.NetWorkHelper;
import com.elrovan.into_android.utils.net.ResponseEntity;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ScanDeviceActivity extends BaseActivity {

    private ActivityScanDeviceBinding binding;
    private ScanDeviceAdapter adapter;
    /**
     * Holds at most one entry per Bluetooth address; the adapter is given this exact list, so it
     * must be changed in place, never replaced.
     */
    private List<DeviceInfo> deviceList = new ArrayList<>();
    private BleManager bleManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityScanDeviceBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        bleManager = BleManager.getInstance(this);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to this screen, including coming back from BindDeviceActivity.
        startScan();
    }



    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the listener keeps results from reaching a hidden screen; startScan installs a
        // new one on the next onStart.
        bleManager.setScanListener(null);
    }

    private void initView() {
        titleText = "绑定新设备";
        // 设置recyview的布局
        RecyclerView recyclerView = binding.deviceList;
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ScanDeviceAdapter(deviceList);
        recyclerView.setAdapter(adapter);

        // position indexes deviceList as currently sorted, since the adapter shows that same list.
        adapter.setOnItemClickListener(position ->{
            // 检查设备绑定状态
            checkDeviceState(deviceList.get(position));
        });

    }

    private void checkDeviceState(DeviceInfo deviceInfo) {
        NetWorkHelper.getService().checkDeviceState(BleDeviceExtension.getMac(deviceInfo.getDevice()))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseEntity<DeviceCheckBindBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseEntity<DeviceCheckBindBean> deviceCheckBindBeanResponseEntity) {
                        // A false isResult() means the device is free; only then is the DeviceInfo
                        // parcelled into the "device" extra that BindDeviceActivity reads.
                        if(deviceCheckBindBeanResponseEntity.getData().isResult() == false){
                            LottieLoadingDialog.dismissLoading();
                            Intent intent = new Intent(getApplicationContext(),BindDeviceActivity.class);
                            intent.putExtra("device",deviceInfo);
                            startActivity(intent);
                        }else{
                            ToastUtils.showShort("设备已被绑定");
                        }
                    }
                });
    }


    private void startScan(){
        bleManager.startScan();
        bleManager.setScanListener(new BleCallbacks.OnScanListener() {
            @Override
            public void onScanStart() {

            }

            @Override
            public void onScanResult(BluetoothDevice device, int rssi) {
                // Without BLUETOOTH_CONNECT the result is dropped before device.getName() is
                // called.
                if (ActivityCompat.checkSelfPermission(MainApplication.getContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                DeviceInfo deviceInfo = new DeviceInfo(device.getName(),rssi,convertRssiToImage(rssi),device);
                // Devices are matched by address, so a repeat sighting replaces the old entry with
                // a fresh RSSI and icon instead of adding a duplicate.
                int existingIndex = -1;
                for (int i = 0; i < deviceList.size(); i++) {
                    DeviceInfo existingDeviceInfo = deviceList.get(i);
                    if (existingDeviceInfo.getDevice().getAddress().equals(device.getAddress())) {
                        existingIndex = i;
                        break;
                    }
                }
                // 如果设备已存在，替换数据；否则，添加到列表中
                if (existingIndex != -1) {
                    deviceList.set(existingIndex, deviceInfo);
                } else {
                    deviceList.add(deviceInfo);
                }
                // 根据信号强度进行降序排序
                deviceList.sort((o1, o2) -> Integer.compare(o2.getSignal(),o1.getSignal()));
                // The list was re-sorted strongest first (for example, -50 ahead of -70), so any
                // row may have moved, and the whole list is redrawn.
                adapter.notifyDataSetChanged();
                Log.d("扫描页面新设备 -> ",device.getName());
            }

            @Override
            public void onScanFailed(int errorCode) {

            }

            @Override
            public void onScanComplete() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding = null;
        bleManager.setConnectionListener(null);
    }

    // 按信号强度分为五档信号图标
    private int convertRssiToImage(int rssi) {
        // Strict thresholds 10 dBm apart: -40 gives rssi_5, -48 and -50 give rssi_4, -60 gives
        // rssi_3, -70 gives rssi_2, and -78 or lower gives rssi_1.
        if(rssi > -48){
            return R.mipmap.rssi_5;
        }
        else if(rssi > -58){
            return R.mipmap.rssi_4;
        }
        else if(rssi > -68){
            return R.mipmap.rssi_3;
        }
        else if(rssi > -78){
            return R.mipmap.rssi_2;
        }else{
            return R.mipmap.rssi_1;
        }
    }
}
