/*
 * Sends a Bluetooth device's status, together with the phone's current location, to the server.
 * The one-device and list forms of uploadLocation only ask CentralSendManager for an UPLOAD_INFO
 * read. The form with a hex result string waits for a location fix, parses the status fields,
 * finds the device's eq_id by MAC and posts everything through NetWorkHelper. A missing result, no
 * fix or a network error is reported back to the device as an UPLOAD_FAILED operation, and a
 * success is announced as a REFRESH_ADDRESS event on EventBus.
 */
package com.elrovan.into_android.utils.upload;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.elrovan.into_android.MainApplication;
import com.elrovan.into_android.bean.DeviceListBean;
import com.elrovan.into_android.utils.MessageEvent;
import com.elrovan.into_android.utils.ble.BleDeviceExtension;
import com.elrovan.into_android.utils.ble.CentralSendManager;
import com.elrovan.into_android.utils.location.LocationHelper;
import com.elrovan.into_android.utils.net.NetWorkHelper;
import com.elrovan.into_android.utils.net.ResponseEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeviceUpload {
    /**
     * Created lazily by getInstance; the private constructor leaves that as the only way to get
     * one.
     */
    private static DeviceUpload instance;

    private DeviceUpload() {}

    /**
     * Double-checked: the second null test inside the lock stops two threads that both saw null
     * from each creating an instance.
     */
    public static DeviceUpload getInstance() {
        if (instance == null) {
            synchronized (LocationHelper.class) {
                if (instance == null) {
                    instance = new DeviceUpload();
                }
            }
        }
        return instance;
    }

    public void uploadLocation(ArrayList<BluetoothDevice> devices) {
        // Each device gets its own read request, with a null callback argument.
        devices.forEach(device -> CentralSendManager.getInstance().read(device, CentralSendManager.ReadType.UPLOAD_INFO, null));
    }

    public void uploadLocation(BluetoothDevice device) {
        CentralSendManager.getInstance().read(device, CentralSendManager.ReadType.UPLOAD_INFO, null);
    }

    public void uploadLocation(BluetoothDevice device, String result) {
        // Parsing and uploading happen inside the location callback, so the upload waits for a
        // fix.
        LocationHelper.getInstance(MainApplication.getContext()).start(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // A latitude or longitude of exactly 0 counts as no fix.
                if (result == null || location == null || location.getLatitude() == 0 || location.getLongitude() == 0) {
                    CentralSendManager.getInstance().operation(device, CentralSendManager.OperationType.UPLOAD_FAILED, new byte[0], null);
                    return;
                }
                // result is read as hex text in which characters 8–35 hold the fields, two
                // characters per byte, and the first 8 are skipped, so a result shorter than 36
                // characters throws. For example, "5A" at 8–10 gives charge 90, and "01F4" at
                // 16–20 gives 500 steps.
                int charge = Integer.parseInt(result.substring(8, 10), 16);
                int electric = Integer.parseInt(result.substring(10, 14), 16);
                int motionStatus = Integer.parseInt(result.substring(14, 16), 16);
                int sportSteps = Integer.parseInt(result.substring(16, 20), 16);
                int calorie = Integer.parseInt(result.substring(20, 24), 16);
                int sportLength = Integer.parseInt(result.substring(24, 28), 16);
                int deepSleepTime = Integer.parseInt(result.substring(28, 30), 16);
                int direction = Integer.parseInt(result.substring(30, 32), 16);
                int floor = Integer.parseInt(result.substring(32, 36), 16);
                // Local time of the upload, taken in the device's default time zone.
                String uploadTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

                // 获取 eq_id
                List<String> eq_ids = MainApplication.getDevices()
                        .stream()
                        .filter(it -> it.getGet_equipment().getDevice_mac()
                                .equals(BleDeviceExtension.getMac(device)))
                        .map(DeviceListBean.DeviceItem::getEq_id)
                        .collect(Collectors.toList());
                // With no matching device the method returns without sending UPLOAD_FAILED; with
                // several matches the first eq_id is used.
                if (eq_ids.size() == 0) return;

                NetWorkHelper.getService().uploadDeviceLocation(
                                eq_ids.get(0),
                                location.getLongitude(),
                                location.getLatitude(),
                                electric,
                                charge,
                                motionStatus,
                                sportSteps,
                                calorie,
                                sportLength,
                                deepSleepTime,
                                direction,
                                floor,
                                uploadTime)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<ResponseEntity>() {
                            // Completion needs no action, since success is handled in onNext.
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // The request runs on a new thread and these callbacks on the main
                                // thread; an error is logged and the device is told the upload
                                // failed.
                                Log.e("自动上传定位失败: ", String.valueOf(e.getMessage()));
                                CentralSendManager.getInstance().operation(device, CentralSendManager.OperationType.UPLOAD_FAILED, new byte[0], null);
                            }

                            @Override
                            public void onNext(ResponseEntity responseEntity) {
                                Log.e("自动上传定位成功: ", eq_ids.get(0));
                                String peripheralMac = BleDeviceExtension.getMac(device);
                                // The REFRESH_ADDRESS event carries the device's MAC and no
                                // payload.
                                EventBus.getDefault().post(new MessageEvent(peripheralMac,
                                        MessageEvent.ActionsType.REFRESH_ADDRESS, null));
                            }
                        });

            }
        });
    }
}
