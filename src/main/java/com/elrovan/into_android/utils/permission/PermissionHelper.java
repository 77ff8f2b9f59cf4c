/*
 * Wraps the runtime checks and requests for location, Bluetooth, camera and photo storage
 * permissions. The check methods answer synchronously from the current grant state. The request
 * methods only start the system prompt, and the outcome arrives later in the activity's
 * onRequestPermissionsResult under the request codes held here. Storage maps to a different
 * permission string by API level; the check and the request both go through storagePermission, so
 * they always agree.
 */
package com.elrovan.into_android.utils.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Checks and requests runtime permissions. Answers come back to the activity's
 * onRequestPermissionsResult: code 3 for camera (camera first, then storage), code 4 for storage.
 */
public class PermissionHelper {
    /**
     * These codes are private, so the activity's result handler must match the same numbers. The
     * four codes must stay distinct for the answers to be told apart.
     */
    private static final int REQUEST_LOCATION = 1;
    private static final int REQUEST_ALL = 2;
    private static final int REQUEST_CAMERA_STORAGE = 3;
    private static final int REQUEST_STORAGE = 4;

    /**
     * 检查定位权限（精确或粗略任一即可）
     */
    public static boolean checkLocationPermission(Activity activity) {
        // Either grant is enough here, because the user may give only approximate location.
        return isGranted(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                || isGranted(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * True when location is allowed only while in use: foreground granted, background (API 29+)
     * not. Before API 29 there is no separate background permission, so this is false.
     */
    public static boolean hasForegroundLocationOnly(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return false;
        }
        // Example on API 29+: fine granted and background denied returns true, and both granted
        // returns false.
        return checkLocationPermission(activity)
                && !isGranted(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    /**
     * 申请定位权限
     */
    public static void requestLocationPermission(Activity activity) {
        // Both precisions are asked together so the user can choose either one. The answer arrives
        // under code 1.
        ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
    }

    /**
     * 申请定位与蓝牙权限（API 31+ 需要 BLUETOOTH_SCAN / BLUETOOTH_CONNECT）
     */
    public static void requestAllPermissions(Activity activity) {
        String[] permissions;
        // Below API 31 the two Bluetooth entries are left out because those permissions do not
        // exist there. Either way the answer comes back under code 2.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissions = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT};
        } else {
            permissions = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION};
        }
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_ALL);
    }

    /**
     * 检查存储（相册）权限
     */
    public static boolean checkStoragePermission(Activity activity) {
        return isGranted(activity, storagePermission());
    }

    /**
     * 申请存储权限，请求码 4
     */
    public static void requestStoragePermission(Activity activity) {
        // Asks only for the API-specific storage permission, the same one that
        // checkStoragePermission tests.
        ActivityCompat.requestPermissions(activity, new String[]{storagePermission()}, REQUEST_STORAGE);
    }

    /**
     * 检查相机权限
     */
    public static boolean checkCameraPermission(Activity activity) {
        return isGranted(activity, Manifest.permission.CAMERA);
    }

    /**
     * 申请相机和存储权限，请求码 3。相机在前，调用方只看 grantResults[0]
     */
    public static void requestCameraAndStoragePermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.CAMERA, storagePermission()}, REQUEST_CAMERA_STORAGE);
    }

    /**
     * READ_MEDIA_IMAGES on API 33+, READ_EXTERNAL_STORAGE below.
     */
    private static String storagePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return Manifest.permission.READ_MEDIA_IMAGES;
        }
        return Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    /**
     * Reads the current grant state only and never shows a prompt.
     */
    private static boolean isGranted(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
