/*
 * Asks for the Bluetooth-related runtime permissions in one batch and picks the set by the
 * device's API level. Nothing is returned: the user's answer arrives later through the activity's
 * permission callback.
 */
package com.elrovan.into_android.utils.ble;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import androidx.core.app.ActivityCompat;

/**
 * Requests the permissions BLE scanning and connecting need. The answer comes back to
 * BaseActivity.onRequestPermissionsResult with request code 1001, which restarts the scan.
 */
public class BlePermissionUtil {
    public static final int REQUEST_CODE = 1001;

    /**
     * Android 12 (API 31) and later need BLUETOOTH_SCAN and BLUETOOTH_CONNECT; earlier versions
     * need location to scan.
     */
    public static void requestBlePermissions(Activity activity) {
        // A null activity makes the call a silent no-op, so no prompt is shown and no callback
        // follows.
        if (activity == null) {
            return;
        }
        String[] permissions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissions = new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
        } else {
            permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        }
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }
}
