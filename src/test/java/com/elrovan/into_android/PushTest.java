/*
 * Checks the push path end to end. After launch, the app's push client id must end up on the
 * backend's user 1. Pass-through messages delivered through PushManager must also update the main
 * screen. d_loc makes the map's info window show the address of the location most recently
 * uploaded to the backend. d_status "01" shows the charging animation for a connected tracker, and
 * d_mode selects power saving without opening dialogs or sending any message.
 */
package com.elrovan.into_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.mapapi.map.InfoWindow;
import com.elrovan.into_android.host.AppHost;
import com.elrovan.into_android.host.backend.Backend;
import com.elrovan.into_android.host.backend.BackendState;
import com.elrovan.into_android.host.device.Tracker;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTTransmitMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** The push client id reaches the backend, and d_loc / d_status / d_mode messages reach the device page. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private static final String MAC = "A1:B2:C3:D4:E5:01";

    @Before
    public void setUp() {
        AppHost.fresh();
        AppHost.signIn("13800000000", "123456");
    }

    /** Plays the push server: a pass-through message whose data is itself JSON text. */
    private static void push(String action, String data) {
        // The data goes in as a JSON string, so its quotes are escaped: {"lat":"1"} becomes
        // "{\"lat\":\"1\"}" inside the payload; only quotes are escaped, so data must hold no
        // backslashes.
        String payload = "{\"action\":\"" + action + "\",\"mac\":\"" + MAC + "\",\"data\":\"" + data.replace("\"", "\\\"") + "\"}";
        PushManager.deliver(RuntimeEnvironment.getApplication(),
                new GTTransmitMessage("task1", "msg-" + action, payload.getBytes(StandardCharsets.UTF_8)));
    }

    private static String mapAddress() {
        // Reads the title text of the view in the map's info window, or null when no window is
        // shown.
        InfoWindow w = MainApplication.getContext().mapView.getMap().getInfoWindow();
        return w == null ? null : ((TextView) w.getBitmapDescriptor().getView().findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void clientIdIsSentAndDeviceMessagesRefreshThePage() {
        String eqId = Backend.bindForTest("13800000000", MAC, "小明的手表");
        Backend.uploadLocation(eqId, 39.9087, 116.3975, "2025-06-01 08:00:00");
        // Bluetooth permissions and an enabled adapter let the app connect to the simulated
        // tracker powered on just below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Tracker tracker = new Tracker("INTO-T1", MAC, "89860012345678900001", "0861234567890001").powerOn();
        Activity main = AppHost.launch();
        AppHost.waitFor(() -> "北京市东城区天安门广场".equals(mapAddress()));
        String cid = MainApplication.getContext().getCid();
        assertFalse(cid.isEmpty());
        // The id must be non-empty and must reach the clientId of backend user 1.
        AppHost.waitFor(() -> cid.equals(Backend.state().users.get(1).clientId));

        Backend.uploadLocation(eqId, 39.983424, 116.307224, "2025-06-01 09:00:00");
        push("d_loc", "{\"lat\":\"39.983424\"}");
        AppHost.waitFor(() -> "北京市海淀区中关村大街".equals(mapAddress()));
        // The data may also come as a JSON object, here with a text value holding a space.
        Backend.uploadLocation(eqId, 39.9087, 116.3975, "2025-06-01 10:00:00");
        // Unlike push, this payload puts data in as a JSON object instead of an escaped string.
        String located = "{\"action\":\"d_loc\",\"mac\":\"" + MAC + "\",\"data\":{\"time\":\"2025-06-01 10:00:00\"}}";
        PushManager.deliver(RuntimeEnvironment.getApplication(),
                new GTTransmitMessage("task1", "msg-object", located.getBytes(StandardCharsets.UTF_8)));
        AppHost.waitFor(() -> "北京市东城区天安门广场".equals(mapAddress()));

        // d_status is applied to a device the phone is connected to.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(true, tracker.connected);
        View charging = main.findViewById(R.id.animation_view);
        // The charging view starts INVISIBLE; status "01" must make it VISIBLE.
        assertEquals(View.INVISIBLE, charging.getVisibility());
        push("d_status", "{\"status\":\"01\"}");
        AppHost.idle();
        assertEquals(View.VISIBLE, charging.getVisibility());

        // d_mode: another member switched the device to power saving; the page shows it and sends nothing.
        assertTrue(((RadioButton) main.findViewById(R.id.def)).isChecked());
        BackendState.Device device = Backend.state().devices.get(Integer.valueOf(eqId));
        // The backend's mode is set to match the push, and the message count is saved so the test
        // can prove the page sends nothing.
        device.mode = "6";
        int messages = Backend.state().messages.size();
        push("d_mode", "{\"mode\":\"6\"}");
        AppHost.settleRequests();
        assertTrue(((RadioButton) main.findViewById(R.id.powersaving)).isChecked());
        assertTrue(AppHost.dialogs().isEmpty());
        // A null modeOverTime together with an unchanged message count shows the page changed no
        // mode itself.
        assertEquals(null, device.modeOverTime);
        assertEquals(messages, Backend.state().messages.size());
    }
}
