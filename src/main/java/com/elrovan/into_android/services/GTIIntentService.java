/*
 * Handles callbacks from a push SDK service. It stores the client id on the application object and
 * turns pass-through message payloads into EventBus events keyed by a device MAC. Each payload is
 * JSON with action, mac and data fields. "d_loc" and "d_mode" forward the data map as
 * REFRESH_ADDRESS or DEVICE_MODE events. "d_status" first stores the status string as the charge
 * state of the matching Bluetooth device from BleManager, then posts CHARGE_STATE. processMessage
 * runs the same dispatch on a JSON string with field checks, the DeviceAction lookup and
 * handleDeviceStatus, and it catches and logs any exception instead of throwing. The other
 * callbacks have empty bodies.
 */
package com.elrovan.into_android.services;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.elrovan.into_android.MainApplication;
import com.elrovan.into_android.utils.MessageEvent;
import com.elrovan.into_android.utils.ble.BleDeviceExtension;
import com.elrovan.into_android.utils.ble.BleManager;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class GTIIntentService extends GTIntentService {

    /**
     * Gson instance and map Type shared by processMessage across calls; onReceiveMessageData
     * builds its own pair on each message.
     */
    private static final Gson GSON = new Gson();
    private static final Type MAP_TYPE = new TypeToken<HashMap<String, Object>>() {
    }.getType();

    /**
     * Maps the wire strings of the three handled actions. fromValue throws
     * IllegalArgumentException for any other string, null included, because equals(null) is false
     * for every constant.
     */
    private enum DeviceAction {
        D_LOC("d_loc"),
        D_STATUS("d_status"),
        D_MODE("d_mode");

        private final String value;

        DeviceAction(String value) {
            this.value = value;
        }

        public static DeviceAction fromValue(String value) {
            for (DeviceAction action : values()) {
                if (action.value.equals(value)) {
                    return action;
                }
            }
            throw new IllegalArgumentException("Unknown action: " + value);
        }
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e("intentSer", "onReceiveClientId -> " + "clientid = " + clientid);
        // The context argument is not used; the id is handed to the application object from
        // MainApplication.getContext().
        MainApplication.getContext().setCid(clientid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();
        // The bytes are decoded with the platform default charset, which is UTF-8 on Android.
        String data = new String(payload);
        Gson gson = new Gson();
        Type type = new TypeToken<HashMap<String, Object>>() {
        }.getType();
        // With Object as the value type, Gson turns JSON numbers into Double and nested objects
        // into maps, so toString() on a number gives text such as "1.0".
        HashMap<String, Object> infoMap = gson.fromJson(data, type);
        String action = infoMap.get("action").toString();
        String mac = infoMap.get("mac").toString();
        Object dataValue = infoMap.get("data");
        // The "data" value is JSON text or a JSON object; an object is written back as JSON, and
        // either is then parsed a second time as its own JSON object.
        String dataString = dataValue instanceof String ? (String) dataValue : gson.toJson(dataValue);
        HashMap<String, Object> dataMap = gson.fromJson(dataString, type);
        // Any other action posts no event, but the data map is still logged below.
        if (action.equals("d_loc")) {
            EventBus.getDefault().post(new MessageEvent(mac, MessageEvent.ActionsType.REFRESH_ADDRESS, dataMap));
        } else if (action.equals("d_status")) {
            // If status arrives as the JSON number 1, it becomes the Double 1.0, so the stored
            // status is "1.0" and not "1".
            String status = dataMap.get("status").toString();
            // If BleManager has no device for this MAC, the charge state is not stored and no
            // CHARGE_STATE event is posted.
            BluetoothDevice targetDevice = BleManager.getInstance(MainApplication.getContext()).getDeviceWithMac(mac);
            if (targetDevice != null) {
                BleDeviceExtension.setChargeState(targetDevice, status);
                EventBus.getDefault().post(new MessageEvent(mac, MessageEvent.ActionsType.CHARGE_STATE, dataMap));
            }
        } else if (action.equals("d_mode")) {
            EventBus.getDefault().post(new MessageEvent(mac, MessageEvent.ActionsType.DEVICE_MODE, dataMap));
        }
        // Logs at error level for every message, whatever the action was.
        Log.e("intentSer", "透传 = " + dataMap);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean b) {
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
    }

    /**
     * Takes raw JSON text. Unlike onReceiveMessageData, it rejects a "data" value given as a
     * string, because only a JSON object passes the check. Malformed JSON, a missing field, an
     * unknown action and a null message each raise an exception that the catch below logs, so
     * callers never see a failure.
     */
    public void processMessage(String message) {
        try {
            // Parse the message into a Map
            Map<String, Object> infoMap = GSON.fromJson(message, MAP_TYPE);

            // Validate mandatory fields
            if (!infoMap.containsKey("action") || !infoMap.containsKey("mac") || !infoMap.containsKey("data")) {
                throw new IllegalArgumentException("Missing required fields in payload");
            }

            // Extract values
            String action = infoMap.get("action").toString();
            String mac = infoMap.get("mac").toString();
            Object dataObj = infoMap.get("data");

            // Validate and convert "data" field
            if (!(dataObj instanceof Map)) {
                throw new IllegalArgumentException("'data' field must be a JSON object");
            }
            // Gson parsed the nested object as a map type of its own, so it is copied into a
            // HashMap, the type that handleDeviceStatus takes.
            HashMap<String, Object> dataMap = new HashMap<>((Map<String, Object>) dataObj);

            // Process action
            DeviceAction deviceAction = DeviceAction.fromValue(action);
            // The action was already turned into an enum constant, so an unknown action string
            // leaves through the catch block before reaching this switch.
            switch (deviceAction) {
                case D_LOC:
                    EventBus.getDefault().post(new MessageEvent(mac, MessageEvent.ActionsType.REFRESH_ADDRESS, dataMap));
                    break;

                case D_STATUS:
                    handleDeviceStatus(mac, dataMap);
                    break;

                case D_MODE:
                    EventBus.getDefault().post(new MessageEvent(mac, MessageEvent.ActionsType.DEVICE_MODE, dataMap));
                    break;

                default:
                    // This should never happen due to enum validation
                    Log.w("intentSer", "Unhandled action type: " + action);
            }

        } catch (Exception e) {
            Log.e("intentSer", "Error processing message", e);
        }
    }

    /**
     * Does the same work as the d_status branch of onReceiveMessageData, but it logs a warning and
     * returns when the status key is absent or no device matches the MAC.
     */
    private void handleDeviceStatus(String mac, HashMap<String, Object> dataMap) {
        if (!dataMap.containsKey("status")) {
            Log.w("intentSer", "Missing 'status' in data field");
            return;
        }

        String status = dataMap.get("status").toString();
        BluetoothDevice targetDevice = BleManager.getInstance(MainApplication.getContext()).getDeviceWithMac(mac);

        if (targetDevice != null) {
            BleDeviceExtension.setChargeState(targetDevice, status);
            EventBus.getDefault().post(new MessageEvent(mac, MessageEvent.ActionsType.CHARGE_STATE, dataMap));
        } else {
            Log.w("intentSer", "Device not found for MAC: " + mac);
        }
    }
}
