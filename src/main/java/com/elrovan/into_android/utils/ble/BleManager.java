/*
 * Singleton that runs the app's Bluetooth LE central side. It scans, keeps only devices whose name
 * contains "into", connects to them, and connects automatically to MACs listed in autoConnectMacs.
 * Data goes out through one service's write characteristic and comes back through its notify
 * characteristic. Scan and GATT callbacks update the connecting and connected lists, then post
 * most listener calls to the main-thread handler. After service discovery it enables notifications
 * and asks CentralSendManager for authentication. Incoming notifications are hex-encoded, checked
 * for charge, location and SOS reports, and matched against the BleTasks that sendData queued; a
 * timer rescheduled every second ages those tasks out, and an adapter-state receiver tears
 * connections down or restarts scanning.
 */
package com.elrovan.into_android.utils.ble;

import android.Manifest;
import android.Manifest.permission;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.RequiresPermission;
import androidx.core.app.ActivityCompat;

import com.elrovan.into_android.MainApplication;
import com.elrovan.into_android.utils.DelayUtils;
import com.elrovan.into_android.utils.MessageEvent;
import com.elrovan.into_android.utils.Toast.ToastUtils;
import com.elrovan.into_android.utils.ble.callbacks.BleCallbacks;
import com.elrovan.into_android.utils.upload.DeviceUpload;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

public class BleManager {
    /**
     * The context from the first getInstance call. The adapter-state receiver is registered on it,
     * and getActivity falls back to it when it is an Activity.
     */
    private final Context context;
    private final BluetoothAdapter bluetoothAdapter;
    private final BluetoothLeScanner bleScanner;
    /**
     * GATT callback results are posted through this main-looper handler, so connection and data
     * listener calls run on the main thread. It also holds the pending timed scan stop.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Each listener slot holds one listener, and a setter call replaces the previous one. Every
     * use checks for null, so setting null turns those notifications off.
     */
    private BleCallbacks.OnScanListener scanListener;
    private BleCallbacks.OnConnectionListener connectionListener;

    private HashMap<BluetoothDevice, BleCallbacks.OnConnectionListener> connectingDeviceCallbacks;

    private BleCallbacks.OnDataListener dataListener;

    // 自动连接MAC地址列表
    private final List<String> autoConnectMacs = new ArrayList<>();

    /**
     * Devices are added on STATE_CONNECTED and removed on disconnect, on connection failure and
     * when the adapter turns off. sendData with expectations refuses any device not in this list.
     * GATT callbacks change it on their own thread, so it is copy-on-write.
     */
    private final List<BluetoothDevice> connectedDevices = new CopyOnWriteArrayList<>();

    /**
     * Held weakly so a finished Activity can be collected. getActivity checks it first.
     */
    private WeakReference<Activity> currentActivity;

    // 保存设备的GATT对象
    private final Map<String, BluetoothGatt> bluetoothGattMap = new HashMap<>();

    /**
     * Set just before the platform scan starts and cleared by stopScan and onScanFailed. startScan
     * returns early while it is true, so a second start is ignored.
     */
    private boolean isScanning = false;

    /**
     * Created once by getInstance. The static isConnected(BluetoothDevice) reads it directly, so
     * getInstance must have run before that call.
     */
    private static BleManager instance;

    /**
     * Kept for the platform GATT connection-state query in the static isConnected.
     */
    private final BluetoothManager bluetoothManager;

    /**
     * Devices between connect and their first connection-state callback. connect refuses a device
     * found here or in connectedDevices, so repeated scan hits do not open a second GATT. It is
     * copy-on-write for the same threading reason as connectedDevices.
     */
    private final List<BluetoothDevice> connectingDevices = new CopyOnWriteArrayList<>();

    /**
     * Holds tasks added by sendData with expectations. A task leaves when all its expected
     * substrings have been seen, or when checkTasks finds it timed out. Notifications match it on
     * the GATT callback thread while the main thread adds and times out tasks, so it is
     * copy-on-write and tasks leave it by taskPool.remove.
     */
    private final List<BleTask> taskPool = new CopyOnWriteArrayList<>();
    /**
     * 1000 * 60 * 40 = 2,400,000 ms, so a scan stops itself after 40 minutes unless it is stopped
     * sooner.
     */
    private static final long SCAN_PERIOD = 1000 * 60 * 40; //扫描时长,单位毫秒
    /** One instance, so removeCallbacks finds the stop that startScan queued. */
    private final Runnable stopScanRunnable = this::stopScan;
    /**
     * Runs taskRunnable on the main looper; release removes it from here.
     */
    private final Handler taskHandler = new Handler(Looper.getMainLooper());

    @SuppressLint("MissingPermission")
    private BleManager(Context context) {
        this.context = context;
        // currentActivity is still unset here, so getActivity gives the context if it is an
        // Activity, or else MainApplication's main activity. If neither exists, this call throws a
        // NullPointerException.
        bluetoothManager = (BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        // getBluetoothLeScanner returns null while the adapter is off, so getBleScanner queries
        // again whenever this field is null.
        bleScanner = bluetoothAdapter.getBluetoothLeScanner();

        // 开启任务计时器
        initTaskTimer();

        final IntentFilter mFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        // When the adapter turns off, scanning stops, the stored GATTs are closed and both device
        // lists are emptied, with no onDisconnected call made here. When it turns on, scanning
        // restarts.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();

                if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                    // A missing extra maps to ERROR, which falls into the default branch.
                    // Intermediate states such as turning on or turning off are ignored as well.
                    final int mState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                    switch (mState) {
                        case BluetoothAdapter.STATE_OFF:
                            // The adapter is already off here, so stopScan skips the platform stop
                            // call but still reports onScanComplete.
                            stopScan();
                            disconnectAll();
                            connectedDevices.clear();
                            connectingDevices.clear();
                            break;
                        case BluetoothAdapter.STATE_ON:
                            // 开启扫描
                            startScan();
                            break;
                        default:
                            break;
                    }
                }
            }
        }, mFilter);
    }

    @SuppressLint("MissingPermission")
    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            BluetoothDevice device = result.getDevice();
            device.getName();
            // 在这里过滤设备
            if (device != null && device.getName() != null && device.getName().toLowerCase().contains("into")) {
                // The MAC kept on the device is the platform address with its six octets reversed,
                // and autoConnectMacs is compared against this reversed form.
                String deviceMac = reverseBluetoothAddress(device.getAddress());
                BleDeviceExtension.setMac(device, deviceMac);
                BleDeviceExtension.setSymbolMac(device, deviceMac);

                // Parses the first octet of the unreversed address, which is the last octet of the
                // reversed MAC. For "A1:..." this gives 0xA1, stored as the signed byte -95.
                byte last = (byte) Integer.parseInt(device.getAddress().split(":")[0], 16);
                BleDeviceExtension.setMacLastByte(device, last);
                // 如果是要自动连接的设备，并未连接，则去连接
                if (autoConnectMacs.contains(deviceMac) && !connectedDevices.contains(device)) {
                    connect(device);
                }

                if (scanListener != null) {
                    // Called directly rather than through handler, once for every result that
                    // passes the filter, including repeats of the same device.
                    scanListener.onScanResult(device, result.getRssi());
                }
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            // Clearing the flag lets startScan try again. The timed stop stays queued until the
            // next startScan or stopScan removes it.
            isScanning = false;
            if (scanListener != null) {
                scanListener.onScanFailed(errorCode);
            }
        }
    };

    @SuppressLint("MissingPermission")
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Status 0 means the state change itself succeeded, and newState then tells a connect
            // from a disconnect. Any other status is handled below as a failure, whatever newState
            // is.
            if (status == BluetoothGatt.GATT_SUCCESS) {

                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    if (!connectedDevices.contains(gatt.getDevice())) {
                        connectedDevices.add(gatt.getDevice());
                    }
                    connectingDevices.remove(gatt.getDevice());

                    // If the permission is missing, the device stays in connectedDevices, but
                    // services are not discovered and onConnected is never sent.
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                        BlePermissionUtil.requestBlePermissions(getActivity());
                        return;
                    }
                    // Discovery finishes in onServicesDiscovered, which enables notifications and
                    // starts authentication. Until then, sendData finds no service to write to.
                    gatt.discoverServices();

                    handler.post(() -> {
                        if (connectionListener != null) {
                            connectionListener.onConnected(gatt.getDevice());
                        }
                    });

                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    Log.e("设备断开连接", BleDeviceExtension.getMac(gatt.getDevice()));
                    connectedDevices.remove(gatt.getDevice());
                    connectingDevices.remove(gatt.getDevice());
                    // 释放GATT客户端，重连时会新建一个
                    gatt.close();

                    handler.post(() -> {
                        if (connectionListener != null) {
                            connectionListener.onDisconnected(gatt.getDevice());
                        }
                    });

                }
                Log.e("GATT_SUCCESS", " state:" + status + "| newState:" + newState + new Date());

            } else { // 当除0以外的其它值，则认为出现异常
                // 连接失败，恢复成未连接状态
                connectingDevices.remove(gatt.getDevice());
                // The device is also dropped from connectedDevices, so a failure arriving after
                // STATE_CONNECTED leaves neither list holding it.
                connectedDevices.remove(gatt.getDevice());
                gatt.close();

                handler.post(() -> {
                    if (connectionListener != null) {
                        connectionListener.onConnectFailed(gatt.getDevice(), status);
                    }
                });

                Log.e("GATT_ERROR", " state:" + status + "| newState:" + newState + new Date());
            }

        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // On a failed discovery, nothing is enabled and no authentication is sent.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // 服务发现成功，启用通知特征
                BluetoothGattService service = gatt.getService(BleConstants.SERVICE_UUID);
                if (service != null) {
                    BluetoothGattCharacteristic characteristic =
                            service.getCharacteristic(BleConstants.NOTIFY_CHARACTERISTIC_UUID);
                    if (characteristic != null) {
                        // 启用通知
                        enableNotification(gatt, characteristic);
                    }
                }

                // Authentication sends an empty payload, scheduled through DelayUtils.delay with
                // 1000. Its reply dCmd, or null, is only logged, and nothing else here waits on
                // it.
                byte[] data = new byte[0];
                DelayUtils.delay(() -> {
                    CentralSendManager.getInstance().operation(gatt.getDevice(), CentralSendManager.OperationType.AUTHENTICATION, data, new BleTask.BleTaskCallback() {
                        @Override
                        public void onResponse(BluetoothDevice device, String dCmd, BleError error) {
                            Log.d("授权申请 -> ", dCmd == null ? "null" : dCmd);
                        }
                    });
                }, 1000);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // dCmd is the payload as upper-case hex, two characters per byte, for example
            // "EC00010000000200EB".
            byte[] data = characteristic.getValue();
            String dCmd = bytesToHex(data);

            Log.e("蓝牙接受数据", dCmd);
            // A report frame starts with byte EC and ends with EB. Hex strings have even length,
            // so length > 4 means at least six characters, and the type at substring(4, 6), which
            // is the third byte, is always in range.
            if (dCmd.length() > 4 && dCmd.substring(0, 2).toLowerCase().equals("ec") && dCmd.substring(dCmd.length() - 2).toLowerCase().equals("eb")) {
                // 将蓝牙接收数据传递给 centralSendManager 计算正确的 dCmd
                CentralSendManager.getInstance().setDCmd(gatt.getDevice(), dCmd);
                // 检测数据是否为上报对应的数据
                // 上报充电状态，需要同步更新状态
                if (dCmd.substring(4, 6).equals("01") && dCmd.length() > 14) {
                    // 上报的充电状态
                    String state = dCmd.substring(12, 14);
                    // For EC00010000000200EB the third byte is 01, so it is a charge report; the
                    // length 18 is above 14, and characters 12 to 13, the seventh byte, give the
                    // state "02".
                    BleDeviceExtension.setChargeState(gatt.getDevice(), state);
                    // 通知
                    EventBus.getDefault().post(new MessageEvent(BleDeviceExtension.getMac(gatt.getDevice()), MessageEvent.ActionsType.CHARGE_STATE, new HashMap<>()));
                }
                // 上报的位置信息
                if (dCmd.substring(4, 6).equals("02") && dCmd.length() > 38) {
                    // 上传位置
                    Log.e("BM: ", "设备让上传位置");
                    // A location report needs more than 38 hex characters, which is at least 20
                    // bytes. The whole frame is handed over.
                    DeviceUpload.getInstance().uploadLocation(gatt.getDevice(), dCmd);
                }
                // SOS
                if (dCmd.substring(4, 6).equals("03")) {
                    // Any framed report whose third byte is 03 raises SOS, with no further length
                    // check.
                    EventBus.getDefault().post(new MessageEvent(BleDeviceExtension.getMac(gatt.getDevice()), MessageEvent.ActionsType.SOS, new HashMap<>()));
                }

            }

            // Runs for every notification, framed or not. Iteration is over a copy-on-write
            // snapshot, so removing a task inside the loop is allowed.
            for (Iterator<BleTask> iterator = taskPool.iterator(); iterator.hasNext(); ) {
                BleTask task = iterator.next();
                if (task.getDevice().equals(gatt.getDevice())) {
                    // expectationContains is the caller's own ArrayList, stored by BleTask without
                    // copying, so subIterator.remove shrinks the caller's list too. The break
                    // means each task consumes at most one expectation per notification.
                    for (Iterator<String> subIterator = task.getExpectationContains().iterator(); subIterator.hasNext(); ){
                        String expected = subIterator.next();
                        Log.e("task 对比: ", expected.toLowerCase() + ":" + dCmd.toLowerCase());
                        if (dCmd.toLowerCase().contains(expected.toLowerCase())) {
                            // 任务完成
                            task.getCallback().onResponse(task.getDevice(), dCmd, null);
                            // 移除当前期望值
                            subIterator.remove();
                            // 期望值空了，移除任务
                            if (task.getExpectationContains().isEmpty()) {
                                taskPool.remove(task);
                            }
                            break;
                        }
                    }
                }
            }

            // The raw bytes reach the data listener for every notification, after report handling
            // and task matching.
            handler.post(() -> {
                if (dataListener != null) {
                    dataListener.onDataReceived(data);
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Only success or failure of the write is reported; the written bytes are not passed
            // on.
            handler.post(() -> {
                if (dataListener != null) {
                    dataListener.onDataSent(status == BluetoothGatt.GATT_SUCCESS);
                }
            });
        }
    };

    public void setScanListener(BleCallbacks.OnScanListener listener) {
        this.scanListener = listener;
    }

    public void setConnectionListener(BleCallbacks.OnConnectionListener listener) {
        this.connectionListener = listener;
    }

    public void setDataListener(BleCallbacks.OnDataListener listener) {
        this.dataListener = listener;
    }

    /**
     * Only the first call's context is used, and later calls get the same instance whatever they
     * pass. The null check is repeated inside the lock so that two racing first calls build one
     * manager.
     */
    public static BleManager getInstance(Context context) {
        if (instance == null) {
            synchronized (BleManager.class) {
                if (instance == null) {
                    instance = new BleManager(context);
                }
            }
        }
        return instance;
    }


    /**
     * 判断蓝牙是否开启
     *
     * @return true-已开启，false-未开启
     */
    @SuppressLint("MissingPermission")
    public boolean isBluetoothEnabled() {
        // Returns false as well when the phone has no Bluetooth adapter.
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    /**
     * Entries must use the reversed form built in the scan callback: platform address
     * AA:BB:CC:DD:EE:FF is listed as FF:EE:DD:CC:BB:AA. Comparison is case-sensitive, and
     * duplicates are ignored.
     */
    public void addAutoConnectMac(String mac) {
        if (!autoConnectMacs.contains(mac)) {
            autoConnectMacs.add(mac);
        }
    }

    /**
     * Passing null or an empty list does nothing.
     */
    public void addAutoConnectMacs(List<String> macs) {
        if (macs == null || macs.isEmpty()) {
            return;
        }
        for (String macName : macs) {
            addAutoConnectMac(macName);
        }
    }

    /**
     * This only stops future auto-connects; a device that is already connected stays connected.
     */
    public void removeAutoConnectMac(String mac) {
        autoConnectMacs.remove(mac);
    }

    public void removeAllAutoConnectMac() {
        autoConnectMacs.clear();
    }

    /**
     * Returns a copy, so callers can keep or change it without touching the tracked list.
     */
    public List<BluetoothDevice> getConnectedDevices() {
        return new ArrayList<>(connectedDevices);
    }

    @RequiresPermission(allOf = {Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT})
    public void startScan() {
        // 如果正在扫描，则直接返回
        if (isScanning) {
            return;
        }
        // A running scan keeps its stop; one still queued after onScanFailed goes before a new one.
        handler.removeCallbacks(stopScanRunnable);
        // 检查蓝牙是否在开启状态
        if (!isBluetoothEnabled()) {
            ToastUtils.showShort("您当前手机蓝牙未开启，请打开蓝牙后重试");
            return;
        }
        // 检查是否有权限，如果没有则申请权限
        if (ActivityCompat.checkSelfPermission(getActivity(), permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
            BlePermissionUtil.requestBlePermissions(getActivity());
            return;
        }

        // The timed stop is queued before the scan starts. Both startScan and stopScan remove it
        // first, so each scan has at most one pending stop.
        handler.postDelayed(stopScanRunnable, SCAN_PERIOD);

        ScanSettings mScanSettings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .build();
        // 过滤器列表为空，扫描所有设备
        List<ScanFilter> mScanFilters = new ArrayList<>();
        // 开始扫描
        isScanning = true;
        // onScanStart is reported before the platform call, so it comes before any result.
        if (scanListener != null) {
            scanListener.onScanStart();
        }
        // Results arrive in scanCallback. The empty filter list means all advertisers are
        // reported, and the name filter runs there.
        getBleScanner().startScan(mScanFilters, mScanSettings, scanCallback);
    }

    @RequiresPermission(Manifest.permission.BLUETOOTH_SCAN)
    public void stopScan() {
        // This runs even when no scan is active, so a stop after onScanFailed still drops the
        // queued timed stop.
        handler.removeCallbacks(stopScanRunnable);
        if (isScanning) {
            isScanning = false;
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                BlePermissionUtil.requestBlePermissions(getActivity());
                return;
            }
            // With the adapter off the platform has ended the scan already and throws if asked.
            if (isBluetoothEnabled()) {
                getBleScanner().stopScan(scanCallback);
            }
            if (scanListener != null) {
                scanListener.onScanComplete();
            }
        }
    }

    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    public static boolean isConnected(BluetoothDevice device) {
        if (ActivityCompat.checkSelfPermission(MainApplication.getContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            BlePermissionUtil.requestBlePermissions(MainApplication.getMainActivity());
            return false;
        }
        // Asks the platform instead of reading connectedDevices, so the answer can differ from
        // isConnected(String) while a connection is changing.
        int state = instance.bluetoothManager.getConnectionState(device, BluetoothProfile.GATT);
        return state == BluetoothProfile.STATE_CONNECTED;
    }

    /**
     * 根据MAC地址判断设备状态
     *
     * @param mac 设备MAC地址
     * @return 是否连接
     */
    public static boolean isConnected(String mac) {

        // Compares against connectedDevices using the MAC stored on each device, and returns false
        // when none matches.
        for (BluetoothDevice device : getInstance(MainApplication.getContext()).connectedDevices) {
            if (BleDeviceExtension.getMac(device).equals(mac)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Searches only connected devices, so a device that is still connecting or has only been
     * scanned gives null.
     */
    public BluetoothDevice getDeviceWithMac(String mac) {
        for (BluetoothDevice device : connectedDevices) {
            if (BleDeviceExtension.getMac(device).equals(mac)) {
                return device;
            }
        }
        return null;
    }

    /**
     * 主动连接蓝牙设备
     *
     * @param device 设备
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    public void connect(BluetoothDevice device) {
        if (ActivityCompat.checkSelfPermission(getActivity(), permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            BlePermissionUtil.requestBlePermissions(getActivity());
            return;
        }
        String address = BleDeviceExtension.getMac(device);

        // A device that is already connecting or connected is ignored, with no listener call.
        if (connectingDevices.contains(device) || connectedDevices.contains(device)) {
            return;
        }
        if (connectionListener != null) {
            connectionListener.onConnecting(device);
        }
        Log.e("自动连接 -> ", device.getName() + " ；" + address);
        // 标识成连接中状态
        connectingDevices.add(device);
        // 连接
        BluetoothGatt gatt = device.connectGatt(getActivity(), false, gattCallback);
        // The GATT is stored under the device's MAC only through DelayUtils.delay with 1000. Until
        // then, sendData and disconnect find nothing for this device.
        DelayUtils.delay(()->{
            bluetoothGattMap.put(address, gatt);
        },1000);
    }

    /**
     * 断开连接
     *
     * @param device 设备对象
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    public void disconnect(BluetoothDevice device) {
        if (ActivityCompat.checkSelfPermission(getActivity(), permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            BlePermissionUtil.requestBlePermissions(getActivity());
            return;
        }
        String mac = BleDeviceExtension.getMac(device);
        // The GATT comes from bluetoothGattMap, which connect fills.
        BluetoothGatt gatt = bluetoothGattMap.get(mac);
        // Nothing happens unless the device is in connectedDevices and has a stored GATT.
        // connectingDevices is left unchanged.
        if (device != null && connectedDevices.contains(device) && gatt != null) {
            connectedDevices.remove(device);
            gatt.disconnect();
            gatt.close();
            bluetoothGattMap.remove(mac);
            if (connectionListener != null) {
                // Called directly on the caller's thread, not posted through handler as the GATT
                // callback's onDisconnected is.
                connectionListener.onDisconnected(device);
            }
        }
    }

    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    public void disconnectAll() {
        if (ActivityCompat.checkSelfPermission(getActivity(), permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            BlePermissionUtil.requestBlePermissions(getActivity());
            return;
        }
        // Each stored GATT is disconnected and closed. No listener is told, and connectingDevices
        // is kept; the adapter-off receiver clears it itself.
        for (Map.Entry<String, BluetoothGatt> entry : bluetoothGattMap.entrySet()) {
            BluetoothGatt gatt = entry.getValue();
            gatt.disconnect();
            gatt.close();
        }
        bluetoothGattMap.clear();
        connectedDevices.clear();
    }

    @SuppressLint("MissingPermission")
    public void sendData(BluetoothDevice device, byte[] data) {
        // Looks up the GATT by the device's MAC. If none is stored, or data is null, the call does
        // nothing and reports nothing.
        BluetoothGatt gatt = bluetoothGattMap.get(BleDeviceExtension.getMac(device));
        if (gatt == null || data == null) {
            return;
        }
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            BlePermissionUtil.requestBlePermissions(getActivity());
            return;
        }
        BluetoothGattService service = gatt.getService(BleConstants.SERVICE_UUID);
        if (service != null) {
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(BleConstants.WRITE_CHARACTERISTIC_UUID);
            if (characteristic != null) {
                // The result, success or not, comes back through onCharacteristicWrite to the data
                // listener; this method returns nothing.
                characteristic.setValue(data);

                Log.e("写入设备数据：", bytesToHex(data));
                gatt.writeCharacteristic(characteristic);
            }
        }
    }

    /**
     * 发送数据到设备，需要等待期望值
     *
     * @param device      设备
     * @param data        发送的数据
     * @param expectation 期望值，数据中包含用来表示此期望值
     * @param callback    命令发送后设备响应成功，或超时，或其它错误的回调
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    public void sendData(BluetoothDevice device, byte[] data, ArrayList<String> expectation, BleTask.BleTaskCallback callback) {
        // Code 1002 means bad arguments and 1003 means the device is not connected; each is
        // reported at once through the callback.
        if (device == null || data == null) {
            if (callback != null) {
                callback.onResponse(device, null, new BleError("参数错误", 1002));
            }
            return;
        }
        // Checks the tracked list only, so a device whose GATT is not stored yet passes here and
        // its write is then dropped by sendData(device, data).
        if (!connectedDevices.contains(device)) {
            if (callback != null) {
                callback.onResponse(device, null, new BleError("设备未连接", 1003));
            }
            return;
        }
        // A task is queued only when there is a callback, at least one expectation and no null
        // entry. Otherwise the data is still written but the callback never runs. The task is
        // added before the write so that a quick reply can already match it.
        if (callback != null && expectation.size() > 0 && !expectation.contains(null)) {
            BleTask task = new BleTask(device, expectation, callback);
            taskPool.add(task);
        }
        sendData(device, data);

    }

    private void enableNotification(BluetoothGatt gatt,
                                    BluetoothGattCharacteristic characteristic) {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            BlePermissionUtil.requestBlePermissions(getActivity());
            return;
        }
        // Enabling locally only routes notifications to onCharacteristicChanged. Writing
        // ENABLE_NOTIFICATION_VALUE to the client configuration descriptor is what asks the
        // peripheral to send them.
        gatt.setCharacteristicNotification(characteristic, true);

        BluetoothGattDescriptor descriptor =
                characteristic.getDescriptor(BleConstants.CLIENT_CHARACTERISTIC_CONFIG);
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        }
    }

    private void initTaskTimer() {
        // taskRunnable is declared further down but is already set here, because all field
        // initializers run before the constructor body.
        taskHandler.postDelayed(taskRunnable, 1000);
    }

    /**
     * Reschedules itself every 1000 ms on taskHandler until release removes it, so each pending
     * task ages by one per tick.
     */
    private final Runnable taskRunnable = new Runnable() {
        @Override
        public void run() {
            // 检查所有任务超时
            checkTasks();
            // 继续运行
            taskHandler.postDelayed(this, 1000);
        }
    };

    @RequiresPermission(permission.BLUETOOTH_CONNECT)
    private void checkTasks() {
        for (Iterator<BleTask> iterator = taskPool.iterator(); iterator.hasNext(); ) {
            BleTask task = iterator.next();
            // time counts ticks of about one second, so with the default timeout of 30 a task is
            // dropped on its 30th tick. setTime also runs BleTask.checkTimeout, which answers a
            // timed-out or disconnected task through finish.
            task.setTime(task.getTime() + 1);
            BleTask.BleTaskCallback callback = task.getCallback();
            // A task whose device has disconnected is answered at once by checkTimeout, but it
            // stays in the pool until its time reaches the timeout.
            if (task.getTime() >= task.getTimeout() && callback != null) {
                // 超时了，超时回调已在 setTime 中触发，这里只移除
                taskPool.remove(task);
            }
        }
    }


    /**
     * Produces upper-case hex, two digits per byte, with negative bytes taken as unsigned: {0x0A,
     * (byte) 0xEB} gives "0AEB".
     */
    private String bytesToHex(byte[] data) {
        StringBuilder hexString = new StringBuilder();
        for (byte b : data) {
            hexString.append(String.format("%02X", b));
        }
        return hexString.toString();
    }

    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    public void release() {
        // Without the permission nothing is released, and the task timer keeps running.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Pending tasks are dropped without their callbacks being called.
        taskHandler.removeCallbacks(taskRunnable);
        taskPool.clear();
        disconnectAll();
    }

    /**
     * 设置当前Activity，适用于使用时才需要传递
     *
     * @param activity 当前Activity
     */
    public void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity); // 避免内存泄漏
    }

    /**
     * Tries, in order, the activity from setCurrentActivity, the construction context if it is an
     * Activity, and MainApplication's main activity; it returns null if none of them exists.
     */
    private Activity getActivity() {
        if (currentActivity != null && currentActivity.get() != null) {
            return currentActivity.get();
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (MainApplication.getMainActivity() != null) {
            return MainApplication.getMainActivity();
        }
        return null;
    }

    public BluetoothLeScanner getBleScanner() {
        if (bleScanner != null) {
            return bleScanner;
        }
        return bluetoothAdapter.getBluetoothLeScanner();
    }

    /**
     * Example: AA:BB:CC:DD:EE:FF becomes FF:EE:DD:CC:BB:AA. Null or empty input gives "", and a
     * string without exactly six colon-separated parts comes back unchanged.
     */
    private String reverseBluetoothAddress(String address) {
        if (address == null || address.isEmpty()) {
            return "";
        }
        // MAC地址标准格式是 XX:XX:XX:XX:XX:XX
        String[] parts = address.split(":");

        if (parts.length != 6) {
            return address; // 如果格式不正确，返回原始地址
        }

        // 反转数组元素
        StringBuilder reversedAddress = new StringBuilder();
        for (int i = parts.length - 1; i >= 0; i--) {
            reversedAddress.append(parts[i]);
            if (i > 0) {
                reversedAddress.append(":");
            }
        }

        return reversedAddress.toString();
    }

}
