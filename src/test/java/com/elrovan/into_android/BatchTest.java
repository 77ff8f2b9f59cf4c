/*
 * Robolectric tests that sign one account in, bind two devices with one location and one function
 * each, then drive the batch screens. Each row or button opens a device picker dialog, and
 * confirming it should write the function or mode to the backend for the checked devices only. The
 * tracking test follows the picker into DeviceTrackingActivity and checks that its map moves to a
 * newer upload.
 */
package com.elrovan.into_android;

import static com.elrovan.into_android.TrackTest.PHONE;
import static com.elrovan.into_android.TrackTest.dialog;
import static com.elrovan.into_android.TrackTest.map;
import static com.elrovan.into_android.TrackTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.elrovan.into_android.host.AppHost;
import com.elrovan.into_android.host.backend.Backend;
import com.elrovan.into_android.host.backend.BackendState;
import com.elrovan.into_android.ui.devices.setting.tracking.DeviceTrackingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** Batch settings as the batch tab and as the batch tile's screen, with live tracking for several devices. */
@RunWith(RobolectricTestRunner.class)
public class BatchTest {
    /**
     * Backend ids of the two devices, set anew before each test; the tracking test expects them in
     * this order in its intent extras.
     */
    String a, b;

    @Before
    public void setUp() {
        AppHost.fresh();
        AppHost.signIn(PHONE, "123456");
        a = Backend.bindForTest(PHONE, "A1:B2:C3:D4:E5:01", "甲");
        b = Backend.bindForTest(PHONE, "A1:B2:C3:D4:E5:02", "乙");
        // Dates come from the day the test runs, so the first device's reading is always the
        // previous day at 08:00 and the second's one second past midnight today.
        Backend.uploadLocation(a, 39.91, 116.41, LocalDate.now().minusDays(1) + " 08:00:00");
        Backend.uploadLocation(b, 31.20, 121.40, LocalDate.now() + " 00:00:01");
        dev(a).funcs.put("QUIET_MODE", 1);
        dev(b).funcs.put("ACCURATE_POSITION", 1);
    }

    private static BackendState.Device dev(String eqId) {
        // Ids come back as strings but the state map is keyed by Integer, so the id is parsed; a
        // non-numeric id throws NumberFormatException.
        return Backend.state().devices.get(Integer.valueOf(eqId));
    }

    private static String count(int n) {
        // The text a function row's subtitle shows, e.g. count(2) gives "已有2台设备开启".
        return "已有" + n + "台设备开启";
    }

    private static Activity openTab() {
        Activity main = TrackTest.main();
        main.findViewById(R.id.navigation_batch).performClick();
        AppHost.idle();
        return main;
    }

    private static Activity openBatchActivity() {
        return TrackTest.openTile(TrackTest.main(), "批量设置");
    }

    private static RecyclerView rows(Activity activity) {
        return activity.findViewById(R.id.recycler);
    }

    private static List<String> subtitles(Activity activity) {
        List<String> out = new ArrayList<>();
        // getChildCount counts only rows currently laid out, so i is a visible child index, not an
        // adapter position.
        for (int i = 0; i < rows(activity).getChildCount(); i++) {
            out.add(((TextView) rows(activity).getChildAt(i).findViewById(R.id.subtitle)).getText().toString());
        }
        return out;
    }

    private static CheckBox device(Activity activity, String name) {
        // The picker opens asynchronously, so each lookup waits for the dialog tagged "devices"
        // before searching it by name.
        AppHost.waitFor(() -> dialog(activity, "devices") != null);
        return (CheckBox) withText(dialog(activity, "devices"), name);
    }

    /** Toggles the named devices in the device picker and confirms it. */
    private static void toggleAndConfirm(Activity activity, String... names) {
        // performClick flips a checkbox, so a name already checked ends up unchecked; the second
        // test uses this to take one device out.
        for (String name : names) device(activity, name).performClick();
        dialog(activity, "devices").findViewById(R.id.tp_confirm).performClick();
    }

    @Test
    public void functionRowSwitchesItOnForCheckedAndOffForUncheckedDevices() {
        Activity main = openTab();
        rows(main).getChildAt(0).performClick(); // AI智能省电, off on both
        assertFalse(device(main, "甲").isChecked());
        toggleAndConfirm(main, "甲");
        AppHost.waitFor(() -> subtitles(main).get(0).equals(count(1)));
        assertEquals(1, (int) dev(a).funcs.get("AI_SAVE_POWER"));
        // The second device reads 0, not null, so it holds an explicit off value after the
        // confirm.
        assertEquals(0, (int) dev(b).funcs.get("AI_SAVE_POWER"));
    }

    @Test
    public void functionRowsCountTheirOwnFunctionAndPreCheckDevicesWithItOn() {
        Activity batch = openBatchActivity();
        // Row 3's count of one is the quiet mode set on the first device in setUp; row 4 counts
        // both devices though setUp never set that function.
        AppHost.waitFor(() -> subtitles(batch).equals(List.of(count(0), count(1), count(0), count(1), count(2))));

        rows(batch).getChildAt(3).performClick(); // 静默模式, on for 甲 only
        assertTrue(device(batch, "甲").isChecked());
        assertFalse(device(batch, "乙").isChecked());
        dialog(batch, "devices").findViewById(R.id.tp_cancel).performClick();

        rows(batch).getChildAt(4).performClick(); // 消息推送, on for both
        assertTrue(device(batch, "甲").isChecked() && device(batch, "乙").isChecked());
        // Both are pre-checked here, so toggling the first unchecks it: one device stays on,
        // giving count(1), and the first device's value drops to 0.
        toggleAndConfirm(batch, "甲");
        AppHost.waitFor(() -> subtitles(batch).get(4).equals(count(1)));
        assertEquals(0, (int) dev(a).funcs.get("PUSH_MESSAGE"));
        assertEquals(1, (int) dev(b).funcs.get("PUSH_MESSAGE"));
    }

    @Test
    public void modeButtonSetsTheModeOfTheCheckedDevices() {
        Activity batch = openBatchActivity();
        batch.findViewById(R.id.batch_mode_sos).performClick();
        assertFalse(device(batch, "乙").isChecked());
        assertNotNull(withText(dialog(batch, "devices"), "SOS模式"));
        toggleAndConfirm(batch, "乙");
        // The mode is written asynchronously, so the toast is waited on; "1" is the SOS mode
        // value, as an SOS frame also sets it.
        AppHost.waitFor(() -> "设置成功".equals(AppHost.toast()));
        assertEquals("1", dev(b).mode);
        assertEquals("0", dev(a).mode);
    }

    @Test
    public void trackingRowStartsLiveTrackingForAllPickedDevices() {
        Activity main = openTab();
        main.findViewById(R.id.batch_tracking).performClick();
        toggleAndConfirm(main, "甲", "乙");
        AppHost.idle();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Ids and addresses are listed in the order the devices were checked, index for index.
        assertEquals(List.of(a, b), opened.getStringArrayListExtra("eq_ids"));
        assertEquals(List.of("A1:B2:C3:D4:E5:01", "A1:B2:C3:D4:E5:02"), opened.getStringArrayListExtra("macs"));

        // built here rather than followed, so that destroying it ends its location polling
        ActivityController<DeviceTrackingActivity> controller = Robolectric.buildActivity(DeviceTrackingActivity.class, opened).setup();
        Activity tracking = controller.get();
        BaiduMap map = map(tracking.findViewById(R.id.bmapView));
        AppHost.waitFor(() -> map.getMapStatus().target != null);
        // Dated 23:59:59 today, this is the newest of the three readings.
        Backend.uploadLocation(a, 39.95, 116.45, LocalDate.now() + " 23:59:59");

        tracking.findViewById(R.id.btn).performClick();
        AppHost.idle();
        dialog(tracking, "timePicker").findViewById(R.id.saveBtn).performClick();
        AppHost.waitFor(() -> Backend.state().trackings.size() == 2);
        // The latitude is compared exactly, so the test relies on the uploaded value reaching the
        // map unchanged.
        AppHost.waitFor(() -> map.getMapStatus().target.latitude == 39.95);
        controller.pause().stop().destroy();
    }
}
