/*
 * Robolectric tests that each start from a fresh AppHost with a signed-in account, Bluetooth and
 * location allowed, the adapter on and a Tracker powered on at a fixed address. Tests either reach
 * a connected device through connectedMain, which binds it on the backend first, or bind one
 * through the app with scanAndPick and then bind. Everything that waits is driven by the main
 * looper's clock through pass and AppHost.waitFor, so timeouts and countdowns are checked in exact
 * milliseconds. Assertions read the Tracker's fields, Backend.state() and the app's views.
 */
package com.elrovan.into_android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.baidu.mapapi.map.InfoWindow;
import com.elrovan.into_android.host.AppHost;
import com.elrovan.into_android.host.backend.Backend;
import com.elrovan.into_android.host.backend.BackendState;
import com.elrovan.into_android.host.device.Tracker;
import com.elrovan.into_android.ui.devices.bind.BindDeviceActivity;
import com.elrovan.into_android.ui.devices.bind.ScanDeviceActivity;
import com.elrovan.into_android.ui.devices.call.DeviceCallActivity;
import com.elrovan.into_android.ui.devices.setting.info.DeviceInfoActivity;
import com.elrovan.into_android.ui.devices.setting.info.DeviceOTAActivity;
import com.elrovan.into_android.ui.devices.setting.members.DeviceMembersActivity;
import com.elrovan.into_android.ui.devices.setting.quick.DeviceQuickSettingActivity;
import com.elrovan.into_android.utils.ble.BleManager;
import com.elrovan.into_android.utils.ble.CentralSendManager;
import com.elrovan.into_android.utils.ble.callbacks.BleCallbacks;
import com.elrovan.into_android.utils.upload.DeviceUpload;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import android.graphics.Bitmap;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * The device's BLE side against the tracker stand-in: binding, refreshing the location and calling,
 * and the BLE steps of the charge state, the mode, the quick functions, device info and members.
 */
@RunWith(RobolectricTestRunner.class)
public class BleDeviceTest {
    /**
     * Address of the default tracker; connectedMain binds it on the backend and the upload test
     * finds the device by it.
     */
    private static final String MAC = "A1:B2:C3:D4:E5:01";
    /**
     * bind() and its waits read this field, so tests that bind a different tracker assign it
     * first.
     */
    private Tracker tracker;

    @Before
    public void setUp() {
        AppHost.fresh();
        AppHost.signIn("13800000000", "123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // powerOn returns the tracker, so the powered one is kept; from here a scan can find it.
        tracker = new Tracker("INTO-T1", MAC, "89860012345678900001", "0861234567890001").powerOn();
    }

    /** Lets the phone's clock run on. */
    private static void pass(long ms) {
        // idleFor moves the looper's clock forward and runs every task that falls due, so delayed
        // posts and timers fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Follows started activities until one of the type is on top. */
    private static Activity reach(Activity from, Class<?> type) {
        // A one-element array lets the lambda update the current activity, since a lambda can
        // capture only effectively final locals.
        Activity[] top = {from};
        // Each poll follows one step from the previous top, and the wait ends once that step lands
        // on the wanted type.
        AppHost.waitFor(() -> type.isInstance(top[0] = AppHost.follow(top[0])));
        return top[0];
    }

    private static void confirm(Activity a) {
        DialogFragment tip = (DialogFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("tooltips");
        // The tip must sit in this activity's own fragment manager under the tag "tooltips";
        // otherwise tip is null and this line throws.
        tip.getDialog().findViewById(R.id.tp_confirm).performClick();
        AppHost.idle();
    }

    /** A dialog made by TooltipsFragment, wherever its fragment manager is, is confirmed. */
    private static void confirmTip() {
        List<Dialog> shown = AppHost.dialogs();
        // Searching from the end finds the most recently shown dialog with a confirm button, so a
        // tip above another dialog is the one clicked.
        for (int i = shown.size() - 1; i >= 0; i--) {
            View ok = shown.get(i).findViewById(R.id.tp_confirm);
            if (ok != null) {
                ok.performClick();
                AppHost.idle();
                return;
            }
        }
        throw new AssertionError("no tooltip showing");
    }

    /** The visible view showing text, under root. */
    private static View withText(View root, String text) {
        // Checking the root first prunes a hidden subtree, so text under a hidden parent is never
        // matched.
        if (root.getVisibility() != View.VISIBLE) return null;
        // Text must match exactly; the search is depth first and returns the first match in child
        // order.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The view of id in the nearest ancestor of the view showing text that has one. */
    private static View near(View root, String text, int id) {
        // Walking up from the text's view makes the nearest container holding id win, e.g. the
        // switch on the same card as a label; if the text is missing the loop never runs and the
        // error names it.
        for (View v = withText(root, text); v != null; v = (View) v.getParent()) {
            if (v.findViewById(id) != null) return v.findViewById(id);
        }
        throw new AssertionError("no " + text);
    }

    private static String mapAddress() {
        // Null when the map on the application's shared view shows no info window.
        InfoWindow w = MainApplication.getContext().mapView.getMap().getInfoWindow();
        return w == null ? null : ((TextView) w.getBitmapDescriptor().getView().findViewById(R.id.title)).getText().toString();
    }

    /** The newest location the backend holds for eqId. */
    private static JsonObject newest(String eqId) {
        JsonObject last = null;
        for (JsonObject o : Backend.state().locations) {
            // Later entries overwrite earlier ones, so the result is the last appended for the id,
            // not the one with the latest time.
            if (o.get("eq_id").getAsString().equals(eqId)) last = o;
        }
        return last;
    }

    /** 小明 had the tracker bound before; the app starts, finds and connects it. */
    private Activity connectedMain() {
        String eqId = Backend.bindForTest("13800000000", MAC, "小明的手表");
        // The tracker gets the backend's number for the device, so the app only has to find,
        // connect and authenticate it.
        tracker.boundNumber = Backend.state().devices.get(Integer.valueOf(eqId)).number;
        Activity main = AppHost.launch();
        // The device filter showing the bound name means the device list has loaded.
        AppHost.waitFor(() -> "小明的手表".equals(text(main, R.id.device_filtter)));
        // Two seconds of clock let scan, connect and authentication finish before the check below.
        pass(2000);
        assertTrue(tracker.authenticated);
        return main;
    }

    /** From the devices tab through the scan list to BindDeviceActivity for the row named name. */
    private Activity scanAndPick(String name) {
        Activity main = AppHost.launch();
        AppHost.waitFor(() -> "请绑定设备".equals(text(main, R.id.device_filtter)));
        main.findViewById(R.id.device_add).performClick();
        // The add button opens a popup list whose first item leads to the scan screen.
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_list);
        menu.performItemClick(null, 0, 0);
        Activity scan = AppHost.follow(main);
        // A little over a second lets the scan list refresh once, as the signal test shows it
        // doing in that time.
        pass(1100);
        RecyclerView rows = scan.findViewById(R.id.deviceList);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Every row showing the name is clicked, not only the first.
            if (withText(rows.getChildAt(i), name) != null) rows.getChildAt(i).performClick();
        }
        return reach(scan, BindDeviceActivity.class);
    }

    /** Confirms the bind and lets the phone connect, authenticate and bind. */
    private void bind(Activity bind) {
        bind.findViewById(R.id.btn_bind_confirm).performClick();
        // idle lets the confirmation tip appear before confirm looks it up.
        AppHost.idle();
        confirm(bind);
        AppHost.waitFor(() -> tracker.connected);
        // Five seconds cover connect, authentication and the bind exchange; the bind is done once
        // the tracker holds a bound number.
        pass(5000);
        AppHost.waitFor(() -> tracker.boundNumber != null);
    }

    @Test
    public void bindsANewDeviceFoundByScanning() {
        // Only names with "into" in any case are listed, one row per address, strongest first.
        new Tracker("Band-X", "A1:B2:C3:D4:E5:09", "89860012345678900009", "0861234567890009").powerOn();
        Tracker taken = new Tracker("into-T2", "A1:B2:C3:D4:E5:02", "89860012345678900002", "0861234567890002");
        Backend.bindForTest("13900000000", taken.mac, "小红的手表");
        // Weaker than the default tracker, so it starts in the second row.
        taken.rssi = -70;
        taken.powerOn();
        Activity main = AppHost.launch();
        AppHost.waitFor(() -> "请绑定设备".equals(text(main, R.id.device_filtter)));
        main.findViewById(R.id.device_add).performClick();
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_list);
        menu.performItemClick(null, 0, 0);
        Activity scan = AppHost.follow(main);
        assertTrue(scan instanceof ScanDeviceActivity);
        pass(1100);
        RecyclerView rows = scan.findViewById(R.id.deviceList);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("INTO-T1", ((TextView) rows.getChildAt(0).findViewById(R.id.device_name)).getText().toString());
        assertEquals(R.mipmap.rssi_4, shadowOf(((ImageView) rows.getChildAt(0).findViewById(R.id.signal_icon)).getDrawable()).getCreatedFromResId());
        // A signal stronger than the other's moves this tracker to the top after the next refresh,
        // while the count stays two since an address is never listed twice.
        taken.rssi = -40;
        pass(1100);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("into-T2", ((TextView) rows.getChildAt(0).findViewById(R.id.device_name)).getText().toString());

        // The top row is now the device bound to another account: clicking it only shows a toast,
        // and the default tracker is in row 1.
        rows.getChildAt(0).performClick();
        AppHost.waitForToast("设备已被绑定");
        rows.getChildAt(1).performClick();
        Activity bind = reach(scan, BindDeviceActivity.class);
        // As on a phone, the scan screen stops once the bind screen covers it.
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(scan);
        EditText name = bind.findViewById(R.id.editTextTextPersonName);
        // An empty name is rejected with a toast before anything is sent.
        name.setText("");
        bind.findViewById(R.id.btn_bind_confirm).performClick();
        AppHost.waitForToast("请输入设备名称");
        name.setText("小明的手表");
        bind.findViewById(R.id.rb_pet).performClick();
        pass(100);
        ((RecyclerView) bind.findViewById(R.id.rv_avatar_grid)).getChildAt(1).performClick();
        bind(bind);

        // The tests refer to this account's device by backend id 3.
        BackendState.Device d = Backend.state().devices.get(3);
        assertEquals(Integer.valueOf(d.number), tracker.boundNumber);
        assertEquals(Integer.valueOf(1), d.adminId);
        assertEquals("/public/image/device/default_avatar/app_default_avatar_pet2.png", d.headImg);
        // A fresh launch showing the name shows the bind was stored, not just displayed.
        Activity again = AppHost.launch();
        AppHost.waitFor(() -> "小明的手表".equals(text(again, R.id.device_filtter)));
    }

    @Test
    public void ownPhotoIsUploadedAndBoundAsTheDeviceAvatar() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        Activity bind = scanAndPick("INTO-T1");
        bind.findViewById(R.id.imageButton5).performClick();
        // The user picks a photo: the gallery hands it to the callback the bind screen gave it.
        File photo = new File(bind.getCacheDir(), "own.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 8 by 8 PNG in the cache directory is the chosen photo.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AppHost.pickFromGallery(photo);
        // The photo is uploaded before the bind is confirmed, and the toast marks that upload
        // done.
        AppHost.waitForToast("上传成功");
        bind(bind);
        // Stored images are keyed by path, so the bytes under the device's avatar path must equal
        // the file, showing the uploaded photo became the avatar.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Backend.state().images.get(Backend.state().devices.get(3).headImg));
    }

    /** The device drops the link before it answers the bind: the bind fails and its spinner closes. */
    @Test
    public void aBindTheDeviceNeverAnswersClosesTheSpinner() {
        Activity bind = scanAndPick("INTO-T1");
        bind.findViewById(R.id.btn_bind_confirm).performClick();
        AppHost.idle();
        confirm(bind);
        AppHost.waitFor(() -> tracker.connected);
        // The link drops after connecting but before any bind reply; the five seconds after it let
        // the bind run out.
        shadowOf(shadowOf(tracker.device).getBluetoothGatts().get(0)).notifyDisconnection(tracker.device.getAddress());
        pass(5000);
        AppHost.waitForToast("绑定失败，请稍后重试");
        // No dialog left open means the progress spinner closed along with the failure toast.
        assertTrue(AppHost.dialogs().isEmpty());
    }

    /** This tracker's IMEI frame ends in ...0070 F8 EB (its token is F8), so "0F" is in it, but not as its type. */
    @Test
    public void anImeiFrameHoldingTheIccidTypeIsReadAsImei() {
        Tracker t = new Tracker("INTO-T7", "A1:B2:C3:D4:E5:36", "89860012345678900007", "0861234567890070");
        // Registered with empty fields, so the ICCID and IMEI asserted below can only come from
        // the frames sent during the bind.
        String eqId = Backend.factoryDevice(t.mac, "", "");
        tracker = t.powerOn();
        bind(scanAndPick("INTO-T7"));
        assertEquals("89860012345678900007", Backend.state().devices.get(Integer.valueOf(eqId)).iccid);
        assertEquals("0861234567890070", Backend.state().devices.get(Integer.valueOf(eqId)).imei);
    }

    @Test
    public void refreshUploadsTheDeviceFrameWithThePhonesFix() {
        Activity main = connectedMain();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9087);
        fix.setLongitude(116.3975);
        fix.setTime(System.currentTimeMillis());
        // A GPS fix stamped with the current time is placed on the phone before refresh, so the
        // upload has a fresh position.
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        main.findViewById(R.id.map_refresh).performClick();
        // The info window shows the address the backend gives for these coordinates, and the
        // tracker was told of no failed upload.
        AppHost.waitFor(() -> "北京市东城区天安门广场".equals(mapAddress()));
        assertEquals(0, tracker.uploadFailures);
    }

    @Test
    public void withoutAFixTheDeviceIsToldTheUploadFailed() {
        Activity main = connectedMain();
        main.findViewById(R.id.map_refresh).performClick();
        AppHost.idle();
        // Ten seconds without a fix let the app give up on the position and tell the device once.
        pass(10000);
        AppHost.waitFor(() -> tracker.uploadFailures == 1);
        assertEquals(null, newest("3"));
    }

    @Test
    public void callRingsTheDeviceUntilCancelledOrCountedDown() {
        Activity main = connectedMain();
        main.findViewById(R.id.call_btn).performClick();
        AppHost.idle();
        // The call asks for confirmation through a tip first.
        confirmTip();
        Activity call = reach(main, DeviceCallActivity.class);
        assertTrue(tracker.calling);
        // Cancelling stops the ringing and closes the call screen.
        call.findViewById(R.id.cancel_btn).performClick();
        AppHost.idle();
        assertFalse(tracker.calling);
        assertTrue(call.isFinishing());

        main.findViewById(R.id.call_btn).performClick();
        AppHost.idle();
        confirmTip();
        Activity second = reach(main, DeviceCallActivity.class);
        assertTrue(tracker.calling);
        // Still ringing after 14 seconds but stopped after 15, so the countdown ends between them
        // and closes the screen by itself.
        pass(14000);
        assertTrue(tracker.calling);
        pass(1000);
        assertFalse(tracker.calling);
        assertTrue(second.isFinishing());
    }

    @Test
    public void chargeFramesShowChargingThenFull() {
        Activity main = connectedMain();
        View charging = main.findViewById(R.id.animation_view);
        // The charging animation starts hidden; charge value 1 shows it and 2 hides it while the
        // battery shows full.
        assertEquals(View.INVISIBLE, charging.getVisibility());
        tracker.sendCharge(1);
        AppHost.idle();
        assertEquals(View.VISIBLE, charging.getVisibility());
        tracker.sendCharge(2);
        AppHost.idle();
        assertEquals(View.INVISIBLE, charging.getVisibility());
        ImageView battery = main.findViewById(R.id.device_bat);
        assertEquals(R.mipmap.battery_fill, shadowOf(battery.getDrawable()).getCreatedFromResId());
        // A charge frame is neither an SOS nor a location report.
        assertEquals(null, tracker.mode);
        assertEquals(null, newest("3"));
    }

    @Test
    public void modeIsSentToTheDeviceAndItsSosFrameSelectsSos() {
        Activity main = connectedMain();
        // Switching mode asks for confirmation, then mode 3 reaches both the tracker and the
        // backend.
        main.findViewById(R.id.online).performClick();
        AppHost.idle();
        confirmTip();
        AppHost.waitFor(() -> Integer.valueOf(3).equals(tracker.mode));
        assertEquals("3", Backend.state().devices.get(3).mode);

        // An SOS frame from the device sets mode 1 on both sides, and the app checks its SOS
        // button and shows the tips view.
        tracker.sendSos();
        AppHost.waitFor(() -> Integer.valueOf(1).equals(tracker.mode));
        assertEquals("1", Backend.state().devices.get(3).mode);
        assertTrue(((RadioButton) main.findViewById(R.id.sos)).isChecked());
        AppHost.waitFor(() -> main.findViewById(R.id.tips_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void quietModeCardAndGridSwitchTheDevice() {
        Activity main = connectedMain();
        View quick = main.findViewById(R.id.quick_view);
        // The card lists its functions only after loading, so the quiet mode label is waited on
        // first.
        AppHost.waitFor(() -> withText(quick, "静默模式") != null);
        near(quick, "AI智能省电", R.id.state).performClick();
        AppHost.waitFor(() -> "已开启".equals(((TextView) near(quick, "AI智能省电", R.id.state_text)).getText().toString()));
        // Turning on power saving leaves quiet mode untouched, so each card switch drives only its
        // own function.
        assertFalse(tracker.quiet);
        near(quick, "静默模式", R.id.state).performClick();
        AppHost.waitFor(() -> tracker.quiet);

        main.findViewById(R.id.quick_more).performClick();
        Activity grid = reach(main, DeviceQuickSettingActivity.class);
        // Each poll moves the clock 20 ms, so the grid screen's delayed loading can finish while
        // waiting.
        AppHost.waitFor(() -> {
            pass(20);
            return withText(grid.findViewById(R.id.quick_settings_recycler), "静默模式") != null;
        });
        View quiet = near(grid.findViewById(R.id.quick_settings_recycler), "静默模式", R.id.state);
        quiet.setPressed(true); // the grid reacts to touches only
        quiet.performClick();
        // The grid switch turns quiet mode back off on the tracker.
        AppHost.waitFor(() -> !tracker.quiet);
    }

    @Test
    public void otaStartsTheUpgradeAndUnbindFreesTheDevice() {
        Activity main = connectedMain();
        near(main.getWindow().getDecorView(), "设备设置", R.id.set_btn).performClick();
        Activity info = reach(main, DeviceInfoActivity.class);
        AppHost.waitFor(() -> "小明的手表".equals(text(info, R.id.info_name)));
        info.findViewById(R.id.ota_back).performClick();
        Activity ota = reach(info, DeviceOTAActivity.class);
        ota.findViewById(R.id.update_btn).performClick();
        // The upgrade toast and the tracker's upgrading flag show the OTA command was sent.
        AppHost.waitForToast("设备开始升级，请不要关闭设备");
        assertTrue(tracker.upgrading);

        // Unbinding is done from the info screen, still open under the OTA screen.
        info.findViewById(R.id.info_unbind).performClick();
        AppHost.idle();
        confirm(info);
        // Unbinding clears the tracker's bound number and the backend admin; a second later the
        // link is closed and the info screen finishes.
        AppHost.waitFor(() -> tracker.boundNumber == null);
        assertEquals(null, Backend.state().devices.get(3).adminId);
        pass(1000);
        assertFalse(tracker.connected);
        assertTrue(info.isFinishing());
    }

    @Test
    public void removingAMemberLeavesTheDeviceBoundAndConnected() {
        Activity main = connectedMain();
        // A second account joins the device, so the members screen has someone to remove.
        Backend.joinForTest("13900000000", MainApplication.getDevices().get(0).getEq_id());
        near(main.getWindow().getDecorView(), "家庭成员", R.id.set_btn).performClick();
        Activity members = reach(main, DeviceMembersActivity.class);
        AppHost.waitFor(() -> withText(members.getWindow().getDecorView(), "小红") != null);
        near(members.getWindow().getDecorView(), "小红", R.id.unbind).performClick();
        AppHost.idle();
        confirm(members);
        AppHost.waitFor(() -> withText(members.getWindow().getDecorView(), "小红") == null);
        // Four seconds after the removal the link and bind are checked, so removing a member must
        // neither unbind nor disconnect the device.
        pass(4000);
        assertTrue(tracker.connected);
        assertTrue(tracker.boundNumber != null);
    }

    /** The phone keys each frame with the token of the device's last frame; the device keys its reply with the phone's. */
    @Test
    public void framesAreKeyedWithTheOtherSidesLastToken() {
        Tracker keyed = new Tracker("INTO-T9", "A1:B2:C3:D4:E5:F0", "89860012345678900010", "0861234567890011");
        String eqId = Backend.factoryDevice(keyed.mac, "", "");
        tracker = keyed.powerOn();
        // Holder for the newest frame the phone received, filled by the listener below.
        byte[][] last = new byte[1][];
        Activity bind = scanAndPick("INTO-T9");
        // Set before bind so the listener sees the bind exchange's frames; it keeps only the last
        // one.
        BleManager.getInstance(bind).setDataListener(new BleCallbacks.OnDataListener() {
            @Override
            public void onDataReceived(byte[] data) {
                last[0] = data;
            }

            @Override
            public void onDataSent(boolean success) {
            }
        });
        bind(bind);
        // The ICCID and IMEI the device sent in its bind replies reached the backend.
        BackendState.Device d = Backend.state().devices.get(Integer.valueOf(eqId));
        assertEquals("89860012345678900010", d.iccid);
        assertEquals("0861234567890011", d.imei);

        BluetoothDevice device = keyed.device;
        AppHost.idle();
        // Sends mode 6 directly; the expected frame below holds it as the four bytes 0, 0, 0, 6.
        CentralSendManager.getInstance().operation(device, CentralSendManager.OperationType.SET_MODE, CentralSendManager.intToBytes(6), null);
        byte[] sent = shadowOf(shadowOf(device).getBluetoothGatts().get(0)).getLatestWrittenBytes();
        // The token is the second-to-last byte of the last frame the device sent.
        byte token = last[0][last[0].length - 2];
        // The second byte must be the high four bits of the device's token, e.g. a token of 0xF8
        // gives 0xF0; sent[8] is copied from the written bytes, so that byte is not checked.
        assertArrayEquals(new byte[]{(byte) 0xFC, (byte) (token & 0xF0), 0x04, 0x04, 0, 0, 0, 6, sent[8], (byte) 0xEB}, sent);
        // The tracker accepted a frame keyed this way and set mode 6.
        assertEquals(Integer.valueOf(6), tracker.mode);
    }

    /** The radio gets the phone's Bluetooth switched off or on. */
    private static void bluetooth(boolean on) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on);
        // Both the adapter state and the state-change broadcast change, so code that queries the
        // adapter and code that listens for the broadcast agree.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, on ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF));
        AppHost.idle();
    }

    /** A link the device drops, on its own or with an error, leaves no GATT client open, and the phone connects anew. */
    @Test
    public void aDroppedLinkClosesItsGattClient() {
        connectedMain();
        BluetoothGatt first = shadowOf(tracker.device).getBluetoothGatts().get(0);
        // A drop reported by the device must close the first client at once, before any reconnect.
        shadowOf(first).notifyDisconnection(tracker.device.getAddress());
        assertTrue(shadowOf(first).isClosed());
        // Each poll moves the clock a second until the phone has connected and authenticated
        // again, on a new client.
        AppHost.waitFor(() -> {
            pass(1000);
            return tracker.authenticated;
        });
        BluetoothGatt second = shadowOf(tracker.device).getBluetoothGatts().get(1);
        // This drop comes through the callback with a nonzero status and must close the second
        // client too.
        shadowOf(second).getGattCallback().onConnectionStateChange(second, 8, BluetoothProfile.STATE_DISCONNECTED);
        assertTrue(shadowOf(second).isClosed());
    }

    /** Bluetooth switched off closes the device's GATT client; switched on, the new scan runs its own 40 minutes. */
    @Test
    public void bluetoothOffClosesTheLinkAndOnScansAFullPeriod() {
        connectedMain();
        BluetoothGatt gatt = shadowOf(tracker.device).getBluetoothGatts().get(0);
        // Bluetooth goes off twenty minutes into the first scan period.
        pass(20 * 60_000);
        bluetooth(false);
        assertTrue(shadowOf(gatt).isClosed());
        bluetooth(true);
        AppHost.waitFor(() -> {
            pass(1000);
            return tracker.authenticated;
        });
        // Thirty more minutes puts the clock 50 minutes after the first scan began, past its 40,
        // so a scan callback still registered shows the scan restarted on power-on counts its own
        // period.
        pass(30 * 60_000);
        assertFalse(shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks().isEmpty());
    }

    /** DeviceUpload reads the fields of a type-02 frame at their places and uploads them. */
    @Test
    public void aType02FrameIsUploadedFieldByField() {
        Activity main = connectedMain();
        // Each field gets a distinct value, so a field read at the wrong place shows up in the
        // joined string below.
        tracker.charge = 1;
        tracker.electric = 277;
        tracker.motionStatus = 2;
        tracker.sportSteps = 1234;
        tracker.calorie = 56;
        tracker.sportLength = 789;
        tracker.deepSleepTime = 30;
        tracker.direction = 45;
        tracker.floor = 3;
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Calls the upload directly for the connected device, looked up by its address.
        DeviceUpload.getInstance().uploadLocation(BleManager.getInstance(main).getDeviceWithMac(MAC));
        AppHost.waitFor(() -> newest("3") != null);
        JsonObject o = newest("3");
        // JsonElement.toString prints numbers without quotes, so this string also checks each
        // field was stored as a number.
        assertEquals("1 277 2 1234 56 789 30 45 3", o.get("chg") + " " + o.get("electric") + " " + o.get("motion_status") + " "
                + o.get("sportSteps") + " " + o.get("calorie") + " " + o.get("sportLength") + " " + o.get("deepSleepTime") + " "
                + o.get("fdirc") + " " + o.get("mfloor"));
        // The address is the one the backend gives for this fix.
        assertEquals("上海市黄浦区人民广场", o.get("address").getAsString());
    }
}
