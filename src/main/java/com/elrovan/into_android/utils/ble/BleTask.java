/*
 * Holds one request queued by BleManager.sendData: the device, the substrings a reply must
 * contain, and a callback. BleManager's once-a-second timer advances time through setTime, which
 * runs checkTimeout. checkTimeout reports a disconnect or a timeout through finish, and finish
 * reaches the callback only on its first call.
 */
package com.elrovan.into_android.utils.ble;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import java.util.ArrayList;

public class BleTask {
    public interface BleTaskCallback{
        void onResponse(BluetoothDevice device,String dCmd,BleError error);
    }
    private BluetoothDevice device;
    private ArrayList<String> expectationContains;
    private BleTaskCallback callback;

    // 任务超时时间，默认30秒
    private double timeout = 30;
    // 任务计时器，单位秒
    private double time = 0;
    // 是否结束了
    private boolean isFinished = false;

    private String id;

    public BleTask(BluetoothDevice device, ArrayList<String> expectationContains, BleTaskCallback callback) {
        this.device = device;
        this.expectationContains = expectationContains;
        this.callback = callback;
        this.id = device.getAddress() + System.currentTimeMillis() + Math.random();
    }
    /**
     * The disconnect check comes first, so a dropped link is reported with code 1002 before any
     * timeout. Because of finish's guard, repeat checks are harmless.
     */
    public void checkTimeout(){
        if(BleManager.isConnected(device) == false){
            // 断开了
            // 标记为结束，然后回调失败
            finish(null, new BleError("设备断开连接",1002));
            return;
        }
        if(isFinished || time < timeout){
            // 已结束或未超时，继续等待
            Log.e("蓝牙任务等待: ", String.valueOf(expectationContains));
            return;
        }
        // 需要超时了
        finish(null, new BleError("任务超时",1001));
    }
    /**
     * Only the first call reaches the callback; later calls from a timeout or a disconnect are
     * ignored.
     */
    public void finish(String dCmd,BleError error){
        if (!isFinished) {
            isFinished = true;
            if (callback != null) {
                callback.onResponse(device, dCmd, error);
            }
        }
    }
    public boolean isFinished(){
        return isFinished;
    }

    public String getId() {
        return id;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public ArrayList<String> getExpectationContains() {
        return expectationContains;
    }

    public BleTaskCallback getCallback() {
        return callback;
    }

    public double getTimeout() {
        return timeout;
    }

    public void setTimeout(double timeout) {
        this.timeout = timeout;
    }

    public double getTime() {
        return time;
    }

    /**
     * Every update re-checks the timeout. With the default of 30, the call that sets time to 30
     * ends the task with code 1001.
     */
    public void setTime(double time) {
        this.time = time;

        // 每次都去检查超时的逻辑
        checkTimeout();
    }
}
