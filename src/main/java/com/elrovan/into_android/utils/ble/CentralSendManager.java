/*
 * Builds command frames for a BLE peripheral and passes each one, along with the reply codes to
 * wait for, to BleManager.sendData. Every frame starts with 0xFC and ends with 0xEB. Byte 1
 * combines a stored per-device value with the last byte of the device MAC. Each frame also carries
 * a fresh random byte, which is stored on the device through BleDeviceExtension.setACmd. The
 * expected reply codes are derived from that stored byte, so the frame must be built before
 * checkDeviceCmd is called for the same device. setDCmd(String) supplies the per-device value that
 * sendAsk later puts into byte 1.
 */
package com.elrovan.into_android.utils.ble;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.elrovan.into_android.MainApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙中心设备通信控制类
 */
public class CentralSendManager {

    // Singleton instance
    private static CentralSendManager instance;

    /**
     * 读取类型枚举
     */
    public enum ReadType {
        ICCID, IMEI, UPLOAD_INFO
    }

    /**
     * 操作类型枚举
     */
    public enum OperationType {
        /**
         * AUTHENTICATION has no case of its own in operation, so it falls to the default branch
         * and sends the handshake frame built by connectAsk.
         */
        BIND, UNBIND, CALL, STOP_CALL, AUTHENTICATION, QUIET_MODE_ON, QUIET_MODE_OFF, BIND_DID, SET_MODE, UPLOAD_FAILED, OTA
    }

    /**
     * 操作失败类型
     */
    public enum FailedType {
        NOT_SUPPORTED
    }

    /**
     * 操作结果回调
     */
    public interface CommCallback {
        void onOperateSuccess(OperationType operationType);

        void onOperateFailure(OperationType operationType, FailedType failedType);
    }

    /**
     * Bound to the main looper, so work posted here, such as the switchWifi failure callback, runs
     * on the UI thread.
     */
    private Handler handler;

    private List<String> reconnectPeripheralMacs;

    private static final String WRITE_UUID = "FFF2";

    /**
     * 获取单例实例
     */
    public static CentralSendManager getInstance() {
        // The instance is created lazily on the first call. Later calls return the same object.
        if (instance == null) {
            synchronized (CentralSendManager.class) {
                if (instance == null) {
                    instance = new CentralSendManager();
                }
            }
        }
        return instance;
    }

    private CentralSendManager() {
        reconnectPeripheralMacs = new ArrayList<>();
        handler = new Handler(Looper.getMainLooper());
    }

    // 读取操作
    public void read(BluetoothDevice device, ReadType type, BleTask.BleTaskCallback callback) {
        byte[] data;
        ArrayList<String> returnCodes = new ArrayList<>();
        switch (type) {
            case IMEI:
                // The frame is built first so that checkDeviceCmd sees the random byte sendAsk has
                // just stored. Reading the reply code first would pair it with the previous
                // frame's random byte.
                data = sendAsk(device, (byte) 0x0D, new byte[]{0x0D});
                returnCodes.add("EC" + checkDeviceCmd(device) + "06");
                break;
            case ICCID:
                data = sendAsk(device, (byte) 0x0C, new byte[]{0x0C});
                returnCodes.add("EC" + checkDeviceCmd(device) + "0F");
                break;
            case UPLOAD_INFO:
                data = sendAsk(device, (byte) 0x08, new byte[]{0x01});
                returnCodes.add("EC" + checkDeviceCmd(device) + "02");
                break;
            default:
                data = sendAsk(device, (byte) 0x0B, new byte[]{0x0B});
                returnCodes.add("EC" + checkDeviceCmd(device) + "01");
        }
        Log.e("read", "输入: " + bytesToHexString(data) + "    等待输出: " + returnCodes);

        // The frame and the list of expected reply prefixes go together to BleManager, which
        // receives the caller's callback unchanged.
        BleManager.getInstance(MainApplication.getContext()).sendData(device, data, returnCodes, callback);
    }

    // 操作
    public void operation(BluetoothDevice device, OperationType type, byte[] extraData, BleTask.BleTaskCallback callback) {
        byte[] data;
        ArrayList<String> returnCodes = new ArrayList<>();

        switch (type) {
            case UNBIND:
                // UNBIND through OTA add nothing to returnCodes, so these frames are sent with an
                // empty expected-reply list.
                data = sendAsk(device, (byte) 0x0B, new byte[]{0x0C});
                break;
            case CALL:
                data = sendAsk(device, (byte) 0x13, new byte[]{0x01});
                break;
            case STOP_CALL:
                data = sendAsk(device, (byte) 0x13, new byte[]{0x00});
                break;
            case QUIET_MODE_ON:
                data = sendAsk(device, (byte) 0x07, new byte[]{0x01});
                break;
            case QUIET_MODE_OFF:
                data = sendAsk(device, (byte) 0x07, new byte[]{0x00});
                break;
            case BIND_DID:
                // Prepends a single 0x00 to extraData. Three bytes in are sent as the four-byte
                // payload 00 b0 b1 b2. extraData must be non-null here and for SET_MODE and
                // UPLOAD_FAILED, because its length is read.
                byte[] bindDeviceData = new byte[extraData.length + 1];
                bindDeviceData[0] = 0x00;
                System.arraycopy(extraData, 0, bindDeviceData, 1, extraData.length);
                data = sendAsk(device, (byte) 0x14, bindDeviceData);
                break;
            case SET_MODE:
                data = sendAsk(device, (byte) 0x04, extraData);
                break;
            case UPLOAD_FAILED:
                data = sendAsk(device, (byte) 0x05, extraData);
                break;
            case OTA:
                data = sendAsk(device, (byte) 0x06, new byte[]{0x00});
                break;
            case BIND:
                data = sendAsk(device, (byte) 0x0B, new byte[]{0x0B});
                // Computed once, after sendAsk has stored the new random byte, so all three
                // accepted reply prefixes share the same check value.
                String checkCode = checkDeviceCmd(device);
                returnCodes.add("EC" + checkCode + "05");
                returnCodes.add("EC" + checkCode + "0F");
                returnCodes.add("EC" + checkCode + "06");
                break;
            default:
                // Handshake: connectAsk stores its own random byte, and checkDeviceCmd then
                // derives the "0000" reply code from it.
                data = connectAsk(device);
                returnCodes.add("EC" + checkDeviceCmd(device) + "0000");
        }
        Log.e("operation", "输入: " + bytesToHexString(data) + "    等待输出: " + (returnCodes.toString()));

        BleManager.getInstance(MainApplication.getContext()).sendData(device, data, returnCodes, callback);
    }

    /**
     * 切换设备 Wi-Fi。The device protocol has no Wi-Fi command and no OperationType stands for
     * it, so nothing is sent: the callback is always told NOT_SUPPORTED, with a null operation
     * type, posted on the main thread.
     */
    public void switchWifi(String mac, CommCallback callback) {
        handler.post(() -> callback.onOperateFailure(null, FailedType.NOT_SUPPORTED));
    }

    // 发送握手连接请求
    private byte[] connectAsk(BluetoothDevice device) {
        // Fixed 14-byte layout. Bytes 2–7 are constants, bytes 8–11 hold the timestamp, byte 12 is
        // the random byte, and byte 13 is the end marker.
        byte[] data = new byte[14];
        data[0] = (byte) 0xfc;
        
        // Seconds since the epoch, cast to int and split big-endian. Its lowest byte, ANDed with
        // the MAC byte, becomes byte 1.
        byte[] timestamp = intToBytes((int) (System.currentTimeMillis() / 1000));
        data[1] = (byte) (timestamp[3] & BleDeviceExtension.getMacLastByte(device));
        data[2] = 0x0a;
        data[3] = 0x01;
        data[4] = 0x02;
        data[5] = 0x06;
        data[6] = (byte) 0xf8;
        data[7] = (byte) 0xb3;
        
        System.arraycopy(timestamp, 0, data, 8, 4);
        
        // Math.random() * 256 yields a value from 0 up to 255. The cast stores 128–255 as negative
        // bytes, but the bit pattern is kept. It is saved per device so checkDeviceCmd can match
        // the reply.
        byte randomByte = (byte) (Math.random() * 256);
        setACmd(device, randomByte);
        data[12] = randomByte;
        data[13] = (byte) 0xEB;
        
        return data;
    }

    /**
     * 发送命令请求
     */
    private byte[] sendAsk(BluetoothDevice device, byte command, byte[] payload) {
        // Frame length is the payload length plus 6. Command 0x13 with payload {0x01} gives FC, d,
        // 13, 01, 01, r, EB, where d is the D value ANDed with the MAC byte and r is the new
        // random byte.
        int payloadLength = payload.length;
        byte[] data = new byte[payloadLength + 6];

        data[0] = (byte) 0xfc;
        data[1] = (byte) (getDCmd(device) & BleDeviceExtension.getMacLastByte(device));
        data[2] = command;
        // Only the low 8 bits of the length are written. A 300-byte payload would be recorded as
        // 0x2C.
        data[3] = (byte) (payloadLength & 0xff);
        System.arraycopy(payload, 0, data, 4, payloadLength);
        
        byte randomByte = (byte) (Math.random() * 256);
        setACmd(device, randomByte);
        data[payloadLength + 4] = randomByte;
        data[payloadLength + 5] = (byte) 0xEB;
        return data;
    }

    /**
     * 检查设备命令
     */
    private String checkDeviceCmd(BluetoothDevice device) {
        // ANDs the stored random byte with the MAC's last byte and renders the result as two
        // uppercase hex digits. For example, 0xB7 & 0x3C = 0x34, giving "34", so a reply code
        // would read "EC3405".
        byte checkValue = (byte) (getACmd(device) & BleDeviceExtension.getMacLastByte(device));
        return String.format("%02x", checkValue).toUpperCase();
    }

    /**
     * 设置D命令
     */
    public boolean setDCmd(BluetoothDevice device, String value) {
        boolean isSuccess = false;
        // Requires more than four characters. It parses the second-to-last hex pair: "A1B2C3"
        // yields "B2", stored as 0xB2. It returns false for null, for short input, or when the
        // pair is not hex.
        if (value != null && value.length() > 4) {
            try {
                setDCmd(device, (byte) Integer.parseInt(value.substring(value.length() - 4, value.length() - 2), 16));
                isSuccess = true;
            } catch (NumberFormatException | StringIndexOutOfBoundsException e) {
                Log.e("设置dcmd失败: ", e.getMessage());
            }
        }
        return isSuccess;
    }

    public static byte[] intToBytes(int value) {
        // Big-endian split: 0x12345678 becomes {0x12, 0x34, 0x56, 0x78}.
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    // BleDeviceExtension 方法
    private byte getACmd(BluetoothDevice device) {
        Log.d("get acmd -----> ", byteToHexString(BleDeviceExtension.getACmd(device)));
        return BleDeviceExtension.getACmd(device);
    }

    private void setACmd(BluetoothDevice device, byte aCmd) {
        Log.d("acmd -----> ", byteToHexString(aCmd));
        BleDeviceExtension.setACmd(device, aCmd);
    }

    private byte getDCmd(BluetoothDevice device) {
        return BleDeviceExtension.getDCmd(device);
    }

    private void setDCmd(BluetoothDevice device, byte dCmd) {
        BleDeviceExtension.setDCmd(device, dCmd);
    }

    /**
     * 将单个字节转换为十六进制字符串
     */
    private String byteToHexString(byte value) {
        // Masking with 0xFF treats the byte as unsigned, so -1 gives "FF" and 5 is padded to "05".
        String hexString = Integer.toHexString(value & 0xFF);
        return (hexString.length() == 1 ? "0" + hexString : hexString).toUpperCase();
    }

    /**
     * 将字节数组转换为十六进制字符串
     */
    private String bytesToHexString(byte[] values) {
        // A null or empty array logs as an empty string.
        if (values == null || values.length == 0) {
            return "";
        }
        StringBuilder hexString = new StringBuilder();
        for (byte value : values) {
            hexString.append(byteToHexString(value));
        }
        return hexString.toString();
    }

}
