/*
 * Drives the device info, details, OTA and quick-setting screens under Robolectric against the
 * in-process fake backend. Every test starts from a fresh host, signs in and binds one device,
 * then opens a screen whose intent carries that device's id and MAC. The tests click real views
 * and wait through AppHost until asynchronous requests have answered. They then check both the
 * texts on screen and the backend's stored record for the device. Dialog fragments are looked up
 * by tag once the main looper has idled.
 */
package com.elrovan.into_android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrovan.into_android.host.AppHost;
import com.elrovan.into_android.host.backend.Backend;
import com.elrovan.into_android.host.backend.BackendState;
import com.elrovan.into_android.ui.devices.setting.info.DeviceDetailActivity;
import com.elrovan.into_android.ui.devices.setting.info.DeviceInfoActivity;
import com.elrovan.into_android.ui.devices.setting.info.DeviceOTAActivity;
import com.elrovan.into_android.ui.devices.setting.quick.DeviceQuickSettingActivity;
import com.elrovan.into_android.utils.net.NetWorkHelper;
import com.elrovan.into_android.utils.user_data.PubSharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

/** Device info (rename, avatar, details, OTA, unbind) and the one-key function grid. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceInfoTest {
    /**
     * Sent as the "mac" extra and also bound in setUp, so the screens and the backend refer to the
     * same device.
     */
    private static final String MAC = "A1:B2:C3:D4:E5:01";
    private String eqId;

    @Before
    public void setUp() {
        // fresh must run before signIn and bindForTest so each test begins with an empty backend
        // and no stored user; bindForTest returns the backend's device id as text, kept in eqId.
        AppHost.fresh();
        AppHost.signIn("13800000000", "123456");
        eqId = Backend.bindForTest("13800000000", MAC, "爷爷");
    }

    /**
     * The backend keys devices by int, so eqId is parsed back; a non-numeric eqId would throw
     * NumberFormatException here.
     */
    private BackendState.Device device() {
        return Backend.state().devices.get(Integer.parseInt(eqId));
    }

    /**
     * setup runs create, start and resume, so the returned activity has already sent its first
     * requests.
     */
    private <T extends Activity> T open(Class<T> type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("eq_id", eqId).putExtra("mac", MAC);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Waits until the info screen shows "10001", the sign that the device request has answered,
     * before any test clicks.
     */
    private DeviceInfoActivity openInfo() {
        DeviceInfoActivity info = open(DeviceInfoActivity.class);
        AppHost.waitFor(() -> AppHost.texts(info).contains("10001"));
        return info;
    }

    /**
     * idle lets a pending fragment transaction commit; without it findFragmentByTag returns null
     * and getView throws.
     */
    private static View dialogView(Activity a, String tag) {
        AppHost.idle();
        return ((DialogFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    @Test
    public void showsTheDeviceAndOpensItsDetails() {
        DeviceInfoActivity info = openInfo();
        assertTrue(AppHost.texts(info).contains("爷爷"));

        info.findViewById(R.id.dinfo_back).performClick();
        // follow returns the activity that the click started.
        Activity detail = AppHost.follow(info);
        assertTrue(detail instanceof DeviceDetailActivity);
        // The details screen must show the MAC, the backend's iccid and imei, and the firmware
        // version text.
        assertTrue(AppHost.texts(detail).containsAll(List.of(MAC, device().iccid, device().imei, "V1.01.0.1")));
    }

    @Test
    public void renameThroughTheInputDialog() {
        DeviceInfoActivity info = openInfo();
        // This click opens the rename dialog, whose edit field starts with the current name.
        info.findViewById(R.id.info_back).performClick();
        View dialog = dialogView(info, "input_dialog");
        assertEquals("爷爷", ((TextView) dialog.findViewById(R.id.input_edit)).getText().toString());

        ((TextView) dialog.findViewById(R.id.input_edit)).setText("奶奶");
        dialog.findViewById(R.id.tp_confirm).performClick();
        // The new name must appear on screen and also be stored in the backend's record.
        AppHost.waitFor(() -> AppHost.texts(info).contains("奶奶"));
        assertEquals("奶奶", device().name);
    }

    @Test
    public void avatarPickedInTheGalleryIsUploadedAndSet() throws Exception {
        // Both permissions are granted up front so the avatar button goes straight to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        DeviceInfoActivity info = openInfo();
        info.findViewById(R.id.avatarBtn).performClick();
        // The user picks a photo: the gallery hands it to the callback the screen gave it.
        File photo = new File(info.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 8x8 PNG is enough to be a readable image; its exact bytes are compared with the
            // uploaded copy below.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AppHost.pickFromGallery(photo);

        // headImg changes to an /uploads/ path only once the upload finishes; the stored bytes
        // must equal the file's bytes, so the screen must send the file unchanged.
        AppHost.waitFor(() -> device().headImg.startsWith("/uploads/"));
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Backend.state().images.get(device().headImg));
    }

    @Test
    public void otaShowsTheNewFirmwareAndWaitsForANotConnectedDevice() {
        DeviceInfoActivity info = openInfo();
        info.findViewById(R.id.ota_back).performClick();
        Activity ota = AppHost.follow(info);
        assertTrue(ota instanceof DeviceOTAActivity);
        // The release notes from the backend arrive as two numbered lines joined by a newline.
        AppHost.waitFor(() -> AppHost.texts(ota).contains("1. 优化定位精度\n2. 降低待机功耗"));

        ota.findViewById(R.id.update_btn).performClick();
        // With no connected device, pressing update only reports through a toast.
        AppHost.waitFor(() -> "设备未连接，设备将在空闲时自动进行升级".equals(AppHost.toast()));
    }

    @Test
    public void unbindClosesTheScreenAndTheDeviceLeavesTheAccount() {
        DeviceInfoActivity info = openInfo();
        info.findViewById(R.id.info_unbind).performClick();
        // Unbinding asks for confirmation in the "tooltips" dialog before any request is sent.
        dialogView(info, "tooltips").findViewById(R.id.tp_confirm).performClick();

        AppHost.waitFor(info::isFinishing);
        AppHost.waitFor(() -> "解绑成功".equals(AppHost.toast()));
        // After the unbind, the backend's device has no admin and an empty member list.
        assertEquals(null, device().adminId);
        assertTrue(device().members.isEmpty());
    }

    @Test
    public void quickGridSwitchTurnsAFunctionOn() {
        DeviceQuickSettingActivity quick = open(DeviceQuickSettingActivity.class);
        RecyclerView grid = quick.findViewById(R.id.quick_settings_recycler);
        // The grid is filled asynchronously; it holds five function tiles in two columns.
        AppHost.waitFor(() -> grid.getChildCount() == 5);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        View first = grid.getChildAt(0);
        // subList(1, 4) skips the first text on the screen and reads the first tile's title,
        // description and off state.
        assertEquals(List.of("AI智能省电", "智能调节上报频率，延长续航", "未开启"), AppHost.texts(quick).subList(1, 4));

        // A finger on the switch (the grid answers touches only).
        View state = first.findViewById(R.id.state);
        state.setPressed(true);
        state.performClick();
        // Once the server accepts the change, the tile's state text reads on and the backend's
        // AI_SAVE_POWER flag becomes 1.
        AppHost.waitFor(() -> "已开启".equals(((TextView) grid.getChildAt(0).findViewById(R.id.state_text)).getText().toString()));
        assertEquals(Integer.valueOf(1), device().funcs.get("AI_SAVE_POWER"));
    }

    @Test
    public void quickGridSwitchTurnsBackWhenTheServerRefusesIt() {
        DeviceQuickSettingActivity quick = open(DeviceQuickSettingActivity.class);
        RecyclerView grid = quick.findViewById(R.id.quick_settings_recycler);
        AppHost.waitFor(() -> grid.getChildCount() == 5);
        // Meanwhile the device is unbound from the account on another screen, so the switch is refused.
        int uid = PubSharedPreferences.getInstance().getUserBean().getId();
        // The unbind goes straight through the network service with the signed-in user's id, and
        // blocks until the first response, so the switch request that follows meets a device no
        // longer bound.
        NetWorkHelper.getService().unbindDevice(MAC, String.valueOf(uid)).toBlocking().first();

        CompoundButton state = grid.getChildAt(0).findViewById(R.id.state);
        state.setPressed(true);
        state.performClick();
        // settleRequests lets the refused response reach the adapter; the switch is looked up
        // again from child 0 because the row may have been rebound.
        AppHost.settleRequests();
        assertFalse(((CompoundButton) grid.getChildAt(0).findViewById(R.id.state)).isChecked());
        assertEquals("未开启", ((TextView) grid.getChildAt(0).findViewById(R.id.state_text)).getText().toString());
    }
}
