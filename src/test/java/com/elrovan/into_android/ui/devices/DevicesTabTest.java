/*
 * Exercises the devices tab end to end under Robolectric, from a signed-in session with two bound
 * devices whose eq ids are kept in a and b. Each test first calls launch, which starts the app and
 * blocks until the device list and, if there are devices, a resumed device page are present. The
 * small helpers then walk the fragment tree: main's first fragment, its first child (the devices
 * fragment), that fragment's resumed DeviceFragment, and the page's cards by container id. Server
 * state is changed through Backend or NetWorkHelper, and the UI is re-read after AppHost waits,
 * idles or settles requests. Tests that need a second report post a CHARGE_STATE event so the list
 * is reloaded.
 */
package com.elrovan.into_android.ui.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager2.widget.ViewPager2;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.elrovan.into_android.MainApplication;
import com.elrovan.into_android.R;
import com.elrovan.into_android.host.AppHost;
import com.elrovan.into_android.host.backend.Backend;
import com.elrovan.into_android.ui.batch.BatchActivity;
import com.elrovan.into_android.ui.devices.bind.ScanDeviceActivity;
import com.elrovan.into_android.ui.devices.device.DeviceFragment;
import com.elrovan.into_android.ui.devices.device.MapNavActivity;
import com.elrovan.into_android.ui.devices.setting.fence.DeviceFenceActivity;
import com.elrovan.into_android.ui.devices.setting.guard.DeviceGuardActivity;
import com.elrovan.into_android.ui.devices.setting.health.DeviceHealthActivity;
import com.elrovan.into_android.ui.devices.setting.info.DeviceInfoActivity;
import com.elrovan.into_android.ui.devices.setting.members.DeviceMembersActivity;
import com.elrovan.into_android.ui.devices.setting.power_timer.DevicePowerTimerActivity;
import com.elrovan.into_android.ui.devices.setting.quick.DeviceQuickSettingActivity;
import com.elrovan.into_android.ui.devices.setting.track.DeviceTrackActivity;
import com.elrovan.into_android.ui.devices.setting.tracking.DeviceTrackingActivity;
import com.elrovan.into_android.ui.devices.shared.SharedDeviceActivity;
import com.elrovan.into_android.ui.me.message.MessageActivity;
import com.elrovan.into_android.ui.scan.ScanActivity;
import com.elrovan.into_android.utils.MessageEvent;
import com.elrovan.into_android.utils.net.NetWorkHelper;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The devices tab and the device page (device list, map, navigation, mode, quick-function cards,
 * message card, health card, fence card, function tiles), run from MainActivity after a login with
 * two devices bound at the backend stand-in.
 * No BLE device is connected here, so every BLE action takes its not-connected branch.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicesTabTest {
    private static final String PHONE = "13800000000", MAC_A = "A1:B2:C3:D4:E5:01", MAC_B = "A1:B2:C3:D4:E5:02";
    /**
     * Eq ids returned by Backend.bindForTest in setUp. The tests compare them with intent extras
     * and page items, and parse them as keys into Backend.state().devices.
     */
    private String a, b;
    /**
     * The activity from AppHost.launch. Every view lookup and every AppHost.follow call starts
     * from it, so launch must run before any helper below.
     */
    private Activity main;

    @Before
    public void setUp() {
        // Resets shared app and server state so that devices and selections left by another test
        // do not leak in. The tests that sign in a second phone call fresh again before doing so.
        AppHost.fresh();
        AppHost.signIn(PHONE, "123456");
        a = Backend.bindForTest(PHONE, MAC_A, "爷爷");
        b = Backend.bindForTest(PHONE, MAC_B, "小宝");
        // Device a gets only a location with its time. Device b gets a full phone report, and its
        // steps, calorie, length and sleep figures are what healthCardShowsTodaysFigures later
        // reads.
        Backend.uploadLocation(a, 39.9087, 116.3975, "2024-05-01 10:00:00");
        Backend.uploadByPhone(b, Map.of("latitude", "31.2304", "longitude", "121.4737", "electric", "35",
                "motion_status", "2", "sport_steps", "4321", "calorie", "210", "sport_length", "3000", "deep_sleep_time", "300"));
    }

    /** Starts the app and waits until the device list has come in and the first page shows. */
    private void launch(int count) {
        main = AppHost.launch();
        // The page check is skipped when count is 0, because with no devices the pager has no
        // pages and page() would stay null forever.
        AppHost.waitFor(() -> MainApplication.getDevices() != null && MainApplication.getDevices().size() == count
                && (count == 0 || page() != null));
    }

    private Fragment devicesFragment() {
        // Relies on order: the first fragment of the activity's manager is taken as the tab host,
        // and its first child as the devices fragment.
        Fragment host = ((FragmentActivity) main).getSupportFragmentManager().getFragments().get(0);
        return host.getChildFragmentManager().getFragments().get(0);
    }

    private View tab() {
        return devicesFragment().getView();
    }

    /** The device page on show. */
    private DeviceFragment page() {
        for (Fragment f : devicesFragment().getChildFragmentManager().getFragments()) {
            // Only the resumed page counts, because the pager can keep a neighbouring
            // DeviceFragment created without resuming it. Returns null while no page is resumed,
            // for example during a tab switch.
            if (f instanceof DeviceFragment && f.isResumed()) return (DeviceFragment) f;
        }
        return null;
    }

    private Fragment card(int containerId) {
        // Looks the card up by its container id in the resumed page's child manager, so it throws
        // if no page is showing.
        return page().getChildFragmentManager().findFragmentById(containerId);
    }

    private void showPage(int index) {
        ((ViewPager2) tab().findViewById(R.id.devices_viewpager)).setCurrentItem(index, false);
        AppHost.idle();
    }

    private String header() {
        return ((TextView) tab().findViewById(R.id.device_filtter)).getText().toString();
    }

    private static int imageOf(View v) {
        // Reads back the resource id that Robolectric records for a drawable made from a resource.
        // It works only on an ImageView whose drawable came from a resource id.
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks a view and returns the activity it opened, of the class expected. */
    private Activity open(View v, Class<?> expected) {
        // The click only queues the start. The activity is obtained through AppHost.follow from
        // main and must match the expected class exactly, not a subclass.
        v.performClick();
        Activity opened = AppHost.follow(main);
        assertEquals(expected, opened.getClass());
        return opened;
    }

    private void clickMenuRow(int position) {
        // Opens the plus popup, then takes the newest popup window the shadow application
        // recorded. Row 0 starts the device scan, row 1 the share screen and row 2 the general
        // scan.
        tab().findViewById(R.id.device_add).performClick();
        ListView rows = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.popup_list);
        // Uses the row position as both position and id, which is what the tests expect the list's
        // click listener to receive.
        rows.performItemClick(rows.getChildAt(position), position, position);
    }

    private static void grantLocation() {
        // Grants only fine location. Background location stays ungranted, which is what brings up
        // the second prompt in the permission test.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    // ------------------------------------------------------------------ device list

    @Test
    public void pagingAndTheDropdownSelectADevice() {
        launch(2);
        assertEquals("爷爷", header());
        // The first page and the header both belong to the first bound device.
        assertEquals(a, page().getDeviceItem().getEq_id());

        showPage(1);
        assertEquals("小宝", header());
        // Paging changes the app-wide selected eq id as well as the header text.
        assertEquals(b, MainApplication.getSelectEqid());

        tab().findViewById(R.id.device_filtter).performClick();
        RecyclerView list = tab().findViewById(R.id.device_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("爷爷", text(list.getChildAt(0), R.id.device_id));
        // Picking a row in the dropdown hides the list again, making it INVISIBLE rather than
        // GONE, and moves the selection back to device a.
        list.getChildAt(0).performClick();
        AppHost.idle();
        assertEquals(View.INVISIBLE, list.getVisibility());
        assertEquals("爷爷", header());
        assertEquals(a, MainApplication.getSelectEqid());
    }

    @Test
    public void plusMenuOpensAddShareAndScan() {
        launch(2);
        clickMenuRow(0);
        assertEquals(ScanDeviceActivity.class, AppHost.follow(main).getClass());
        clickMenuRow(1);
        Activity share = AppHost.follow(main);
        assertEquals(SharedDeviceActivity.class, share.getClass());
        // The share screen receives only the selected device, one eq id and one MAC, even though
        // two devices are bound.
        assertEquals(Arrays.asList(a), share.getIntent().getStringArrayListExtra("eq_ids"));
        assertEquals(Arrays.asList(MAC_A), share.getIntent().getStringArrayListExtra("macs"));
        clickMenuRow(2);
        assertEquals(ScanActivity.class, AppHost.follow(main).getClass());
    }

    @Test
    public void locationPromptsFiveSecondsAfterTheTabShows() throws Exception {
        // The flag is static, so it lives as long as the test process. It is reset through
        // reflection so that an earlier test cannot have already used up the background prompt.
        Field shown = DevicesFragment.class.getDeclaredField("hasShownBackgroundPermissionDialog");
        shown.setAccessible(true);
        shown.set(null, false);
        // Asking to show the rationale makes the first prompt appear. Before the five seconds on
        // the main looper have passed, no dialog may exist.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        launch(2);
        assertTrue(AppHost.dialogs().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(AppHost.texts(main).contains("定位权限请求"));
        AppHost.dialogs().get(0).dismiss();

        // Granted while in use only: the background prompt, once per process.
        grantLocation();
        BottomNavigationView nav = main.findViewById(R.id.nav_view);
        // Switching to the Me tab and back shows the devices tab again, which starts the
        // five-second timer once more.
        nav.setSelectedItemId(R.id.navigation_me);
        AppHost.idle();
        nav.setSelectedItemId(R.id.navigation_devices);
        AppHost.idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(AppHost.texts(main).toString(), AppHost.texts(main).contains("后台定位权限"));
        AppHost.dialogs().get(0).dismiss();
        nav.setSelectedItemId(R.id.navigation_me);
        // The third showing must bring no dialog, because the background prompt already ran and
        // the static flag is now set.
        nav.setSelectedItemId(R.id.navigation_devices);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(AppHost.dialogs().isEmpty());
    }

    /** Battery bands (from bat, or charging from chg) and motion icons; a charge event reloads the list. */
    @Test
    public void batteryAndMotionIconsFollowTheNewestReport() {
        launch(2);
        View bat = tab().findViewById(R.id.device_bat), sport = tab().findViewById(R.id.device_sport);
        View charging = tab().findViewById(R.id.animation_view);
        assertEquals(R.mipmap.device_bat5, imageOf(bat));
        assertEquals(R.mipmap.status_still, imageOf(sport));

        // Each row holds electric, motion_status, the expected battery icon and the expected
        // motion icon. From the rows, 91 maps to bat5, 90 and 71 to bat4, 70 and 41 to bat3, 40
        // and 21 to bat2, and 20 to bat1. Motion 1, 2 and 3 map to walk, brisk walk and running,
        // while 0 and the unknown 9 map to still.
        Object[][] cases = {{"91", "1", R.mipmap.device_bat5, R.mipmap.state_walk},
                {"90", "2", R.mipmap.device_bat4, R.mipmap.status_brisk_walk}, {"71", "3", R.mipmap.device_bat4, R.mipmap.state_running},
                {"70", "0", R.mipmap.device_bat3, R.mipmap.status_still}, {"41", "9", R.mipmap.device_bat3, R.mipmap.status_still},
                {"40", "0", R.mipmap.device_bat2, R.mipmap.status_still}, {"21", "0", R.mipmap.device_bat2, R.mipmap.status_still},
                {"20", "0", R.mipmap.device_bat1, R.mipmap.status_still}};
        // Incremented in each round so every report's location_time is later than the last one,
        // and the list shows the newest report.
        int second = 10;
        for (Object[] c : cases) {
            Backend.uploadByPhone(a, Map.of("latitude", "39.9087", "longitude", "116.3975", "electric", (String) c[0],
                    "motion_status", (String) c[1], "location_time", "2025-01-01 10:00:" + second++));
            // Without this event the list would not reload, and the icons would keep the earlier
            // report.
            EventBus.getDefault().post(new MessageEvent(MAC_A, MessageEvent.ActionsType.CHARGE_STATE, null));
            AppHost.waitFor(() -> imageOf(bat) == (int) c[2] && imageOf(sport) == (int) c[3]);
        }
        assertEquals(View.VISIBLE, bat.getVisibility());
        assertEquals(View.INVISIBLE, charging.getVisibility());

        // A charging report with chg 1 swaps the battery icon for the charging animation, even at
        // electric 20.
        Backend.uploadByPhone(a, Map.of("latitude", "39.9087", "longitude", "116.3975", "electric", "20", "chg", "1",
                "location_time", "2025-01-01 10:01:00"));
        EventBus.getDefault().post(new MessageEvent(MAC_A, MessageEvent.ActionsType.CHARGE_STATE, null));
        AppHost.waitFor(() -> charging.getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, bat.getVisibility());
    }

    @Test
    public void anEmptyListAsksToBindADevice() {
        // A second phone with nothing bound gives an empty device list, so launch waits only for
        // the list and not for a page.
        AppHost.fresh();
        AppHost.signIn("13900000000", "123456");
        launch(0);
        assertEquals("请绑定设备", header());
        assertEquals(View.INVISIBLE, tab().findViewById(R.id.device_bat).getVisibility());
        assertEquals(View.INVISIBLE, tab().findViewById(R.id.device_sport).getVisibility());
        assertEquals(0, ((ViewPager2) tab().findViewById(R.id.devices_viewpager)).getAdapter().getItemCount());
        // Row 1 is share. With no device it must show the toast and start no activity at all.
        clickMenuRow(1);
        AppHost.waitForToast("请绑定设备后重试");
        assertEquals(null, shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    // ------------------------------------------------------------------ map, refresh and call not connected, navigation

    @Test
    public void mapShowsTheNewestLocationWithItsInfoWindow() {
        launch(2);
        BaiduMap map = MainApplication.getContext().mapView.getMap();
        // One MapView held by the application is reparented into whichever page is showing, and is
        // checked here by identity.
        assertSame(page().getView().findViewById(R.id.map_back_view), MainApplication.getContext().mapView.getParent());
        AppHost.waitFor(() -> map.getInfoWindow() != null);
        LatLng device = new LatLng(39.9087, 116.3975);
        assertEquals(device.latitude, ((Marker) map.getOverlays().get(0)).getPosition().latitude, 1e-9);
        View window = map.getInfoWindow().getBitmapDescriptor().getView();
        assertEquals("北京市东城区天安门广场", text(window, R.id.title));
        assertEquals("2024-05-01 10:00:00", text(window, R.id.content));

        // Dragging moves the map away so the center button has something to undo. The button
        // brings the target back to the device's coordinates at zoom 18.
        map.performMapDrag(new LatLng(30, 120));
        page().getView().findViewById(R.id.map_center).performClick();
        assertEquals(device.longitude, map.getMapStatus().target.longitude, 1e-9);
        assertEquals(18f, map.getMapStatus().zoom, 0f);

        // The mode button toggles: a first click gives the satellite map, a second gives the
        // normal map.
        page().getView().findViewById(R.id.map_mode).performClick();
        assertEquals(BaiduMap.MAP_TYPE_SATELLITE, map.getMapType());
        page().getView().findViewById(R.id.map_mode).performClick();
        assertEquals(BaiduMap.MAP_TYPE_NORMAL, map.getMapType());

        // The next page takes the shared map and shows its own device.
        showPage(1);
        // Exact equality is used because the info window position is expected to hold device b's
        // reported latitude unchanged.
        AppHost.waitFor(() -> map.getInfoWindow().getPosition().latitude == 31.2304);
        assertSame(page().getView().findViewById(R.id.map_back_view), MainApplication.getContext().mapView.getParent());
        open(page().getView().findViewById(R.id.map_track), DeviceTrackActivity.class);
    }

    @Test
    public void refreshAndCallTakeTheNotConnectedBranch() {
        launch(2);
        page().getView().findViewById(R.id.map_refresh).performClick();
        // With no BLE link, refresh still shows the updating toast, while call shows the
        // not-connected toast and opens no dialog.
        AppHost.waitForToast("请稍后，设备更新位置中...");
        page().getView().findViewById(R.id.call_btn).performClick();
        AppHost.waitForToast("设备未连接，暂时无法呼叫");
        assertTrue(AppHost.dialogs().isEmpty());
    }

    @Test
    public void findPlansARouteFromThePhoneAndOpensGuidance() {
        launch(2);
        grantLocation();
        // Robolectric's LocationManager delivers this fix, which serves as the phone's own
        // position for route planning after permission is granted.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.91);
        fix.setLongitude(116.40);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        page().getView().findViewById(R.id.map_find).performClick();
        // Route planning finishes asynchronously, so the test waits for a started activity before
        // following it. Following too early would find nothing.
        AppHost.waitFor(() -> shadowOf((Application) RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity nav = AppHost.follow(main);
        assertEquals(MapNavActivity.class, nav.getClass());
        assertTrue(AppHost.texts(nav).get(0).startsWith("模拟导航：前往北京市东城区天安门广场，全程约"));
    }

    @Test
    public void aDeviceWithoutLocationCannotBeFound() {
        AppHost.fresh();
        AppHost.signIn("13900000000", "123456");
        // A freshly bound device with no reports. Its battery icon is bat4, and find must refuse
        // it with a toast and draw no overlay.
        Backend.bindForTest("13900000000", "A1:B2:C3:D4:E5:03", "新设备");
        launch(1);
        assertEquals(R.mipmap.device_bat4, imageOf(tab().findViewById(R.id.device_bat)));
        page().getView().findViewById(R.id.map_find).performClick();
        AppHost.waitForToast("地址信息异常");
        assertTrue(MainApplication.getContext().mapView.getMap().getOverlays().isEmpty());
    }

    // ------------------------------------------------------------------ mode

    private void pickMode(int radioId, int tooltipButton) {
        // The radio click opens a fragment tagged tooltips in the page's child manager. Its
        // confirm or cancel button then decides whether the mode is sent.
        card(R.id.mode_view).getView().findViewById(radioId).performClick();
        AppHost.idle();
        page().getChildFragmentManager().findFragmentByTag("tooltips").getView().findViewById(tooltipButton).performClick();
        AppHost.idle();
    }

    private String banner() {
        View tips = page().getView().findViewById(R.id.tips_view);
        // Returns null when the tips view is hidden, so callers can compare against null to mean
        // no banner.
        return tips.getVisibility() == View.VISIBLE ? text(page().getView(), R.id.tips_label) : null;
    }

    /** SOS after confirming: the server mode, then a banner counting down to mode_over_time. */
    @Test
    public void sosAfterConfirmCountsDownInTheBanner() {
        launch(2);
        assertEquals(null, banner());
        pickMode(R.id.sos, R.id.tp_confirm);
        AppHost.waitFor(() -> banner() != null);
        // Mode 1 is SOS on the server side. The countdown that follows starts just under 30
        // minutes, 00:29:5x, and drops to 00:28:5x after 60 seconds.
        assertEquals("1", Backend.state().devices.get(Integer.parseInt(a)).mode);
        assertTrue(banner(), banner().matches("您已开启SOS模式，倒计时00:29:5\\d"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(banner(), banner().matches("您已开启SOS模式，倒计时00:28:5\\d"));
        // After 30 more minutes on the looper the countdown has passed zero and the banner is
        // hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        assertEquals(null, banner());

        // Back to standard: the server gives an end time of now, so no banner.
        pickMode(R.id.def, R.id.tp_confirm);
        AppHost.waitFor(() -> "0".equals(Backend.state().devices.get(Integer.parseInt(a)).mode));
        AppHost.idle();
        assertEquals(null, banner());
    }

    /** The page's view is made anew when the user comes back from the Me tab; the SOS banner counts on. */
    @Test
    public void sosBannerCountsOnWhenTheTabIsShownAgain() {
        // SOS is set on the server before launch, so the banner comes from the loaded mode and not
        // from a tooltip confirm.
        NetWorkHelper.getService().setDeviceMode(a, "1").toBlocking().first();
        launch(2);
        AppHost.waitFor(() -> banner() != null);
        BottomNavigationView nav = main.findViewById(R.id.nav_view);
        nav.setSelectedItemId(R.id.navigation_me);
        AppHost.idle();
        nav.setSelectedItemId(R.id.navigation_devices);
        AppHost.waitFor(() -> page() != null && banner() != null);
        // Only the minutes are pinned, because the seconds depend on how long the tab switch took.
        assertTrue(banner(), banner().matches("您已开启SOS模式，倒计时00:29:\\d\\d"));
    }

    @Test
    public void aModeCancelledInTheTooltipRollsBack() {
        launch(2);
        RadioGroup group = card(R.id.mode_view).getView().findViewById(R.id.mode_group);
        assertEquals(R.id.def, group.getCheckedRadioButtonId());
        // Cancelling rolls the radio back to def and sends nothing, so the server mode stays 0.
        pickMode(R.id.online, R.id.tp_cancel);
        assertEquals(R.id.def, group.getCheckedRadioButtonId());
        assertEquals("0", Backend.state().devices.get(Integer.parseInt(a)).mode);
        assertTrue(AppHost.dialogs().isEmpty());
    }

    // ------------------------------------------------------------------ quick functions, message, health, fence card, function tiles

    @Test
    public void quickCardsShowAndSwitchTheDeviceFunctions() {
        launch(2);
        Fragment quick = card(R.id.quick_view);
        int[] cards = {R.id.ai_view, R.id.floor_view, R.id.guard_view, R.id.silent_view};
        String[] names = {"AI智能省电", "高精度定位", "电子防拆", "静默模式"};
        for (int i = 0; i < 4; i++) {
            View row = quick.getChildFragmentManager().findFragmentById(cards[i]).getView();
            // The card text loads asynchronously, so the test waits until the type label is filled
            // before checking names and the off state.
            AppHost.waitFor(() -> text(row, R.id.type).length() > 0);
            assertEquals(names[i], text(row, R.id.type));
            assertEquals("未开启", text(row, R.id.state_text));
        }
        View ai = quick.getChildFragmentManager().findFragmentById(R.id.ai_view).getView();
        // Settling the first load before the click keeps a late initial reply from overwriting the
        // toggled state.
        AppHost.settleRequests();
        ai.findViewById(R.id.state).performClick();
        AppHost.settleRequests();
        assertEquals("已开启", text(ai, R.id.state_text));
        // The AI card's switch maps to the AI_SAVE_POWER function, which the server now holds as
        // 1.
        assertEquals(1, (int) Backend.state().devices.get(Integer.parseInt(a)).funcs.get("AI_SAVE_POWER"));

        Activity more = open(quick.getView().findViewById(R.id.quick_more), DeviceQuickSettingActivity.class);
        assertEquals(a, more.getIntent().getStringExtra("eq_id"));
        assertEquals(MAC_A, more.getIntent().getStringExtra("mac"));
    }

    /** A switch the server refuses (the device was unbound on another phone) goes back once, and stays. */
    @Test
    public void aRefusedQuickSwitchGoesBackAndStays() {
        launch(2);
        View ai = card(R.id.quick_view).getChildFragmentManager().findFragmentById(R.id.ai_view).getView();
        AppHost.waitFor(() -> text(ai, R.id.type).length() > 0);
        AppHost.settleRequests();
        // Unbinding on the server first makes the next switch request fail.
        NetWorkHelper.getService().unbindDevice(MAC_A, null).toBlocking().first();
        ai.findViewById(R.id.state).performClick();
        // Three settle rounds check that the switch goes back to off and no later reply turns it
        // on again.
        for (int i = 0; i < 3; i++) {
            AppHost.settleRequests();
            assertEquals("未开启", text(ai, R.id.state_text));
            assertFalse(((Switch) ai.findViewById(R.id.state)).isChecked());
        }
    }

    /** The user leaves the app just as the page is made again: its cards drop the replies that come after. */
    @Test
    public void repliesAfterThePageIsGoneAreDropped() {
        launch(2);
        AppHost.settleRequests();
        // The toast on show before leaving, kept so the test can later prove that no newer toast
        // appeared.
        String shown = AppHost.toast();
        BottomNavigationView nav = main.findViewById(R.id.nav_view);
        nav.setSelectedItemId(R.id.navigation_me);
        AppHost.idle();
        nav.setSelectedItemId(R.id.navigation_devices);
        // Runs single main-looper tasks, at most 20, only until the recreated page has a view, so
        // its card requests are in flight but unanswered.
        for (int i = 0; i < 20 && devicesFragment().getChildFragmentManager().getFragments().stream()
                .noneMatch(f -> f instanceof DeviceFragment && f.getView() != null); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        main.finish();
        Instrumentation phone = InstrumentationRegistry.getInstrumentation();
        // The lifecycle is driven by hand so that the activity is destroyed before the pending
        // replies are delivered by settleRequests.
        phone.callActivityOnPause(main);
        phone.callActivityOnStop(main);
        phone.callActivityOnDestroy(main);
        AppHost.settleRequests();
        assertEquals(shown, AppHost.toast());
    }

    @Test
    public void messageCardShowsTheNewestMessage() {
        // Message type 2 shows in the card under the alarm type label, and its time and content
        // are copied as given.
        Backend.addMessage(a, 2, "围栏告警", "爷爷离开围栏学校", "2099-01-01 08:00:00");
        launch(2);
        View card = card(R.id.message_view).getView();
        AppHost.waitFor(() -> "告警信息".equals(text(card, R.id.message_type)));
        assertEquals("2099-01-01 08:00:00", text(card, R.id.message_time));
        assertEquals("爷爷离开围栏学校", text(card, R.id.message_content));
        open(card.findViewById(R.id.more_message), MessageActivity.class);
    }

    @Test
    public void healthCardShowsTodaysFigures() {
        launch(2);
        showPage(1);
        AppHost.waitFor(() -> page().getDeviceItem().getEq_id().equals(b));
        View card = card(R.id.health_view).getView();
        assertEquals("4321", text(card, R.id.step_text));
        assertEquals("210", text(card, R.id.kcal_text));
        // sport_length 3000 is shown as 3.0, consistent with a value divided by 1000, while sleep
        // time 300 is shown as given after the label.
        assertEquals("3.0", text(card, R.id.distance_text));
        assertEquals("睡眠质量: 300", text(card, R.id.sleep_t));
        assertEquals(b, open(card.findViewById(R.id.more_health), DeviceHealthActivity.class).getIntent().getStringExtra("eq_id"));
    }

    @Test
    public void fenceCardDrawsTheFencesOnTheFenceMap() {
        // Adds a fence of radius 500 to device a before launch, so the fence card draws it on
        // first load.
        NetWorkHelper.getService().addFence("1", a, "学校", "39.9100", "116.4000", "500", "", "", "").toBlocking().first();
        launch(2);
        MapView fenceMap = MainApplication.getContext().fenceMapView;
        View card = card(R.id.fence_view).getView();
        // The fence card reuses the application's separate fenceMapView, reparented into the
        // card's fence_map container.
        assertSame(card.findViewById(R.id.fence_map), fenceMap.getParent());
        AppHost.waitFor(() -> !fenceMap.getMap().getOverlays().isEmpty());
        Circle circle = (Circle) fenceMap.getMap().getOverlays().get(0);
        assertEquals(500, circle.getRadius());
        assertEquals(39.91, circle.getCenter().latitude, 1e-9);
        assertEquals(a, open(card.findViewById(R.id.fence_more), DeviceFenceActivity.class).getIntent().getStringExtra("eq_id"));
    }

    @Test
    public void functionTilesOpenTheirScreensWithTheDevice() {
        launch(2);
        Fragment functions = card(R.id.func_view);
        int[] tiles = {R.id.fr1, R.id.fr2, R.id.fr3, R.id.fr4, R.id.fr5, R.id.fr6};
        String[][] texts = {{"定时开关机", "定时设置，节能省电"}, {"安全守护", "专属时段贴心守护，安全时刻在线"},
                {"实时追踪", "即查即看，踪迹可寻"}, {"家庭成员", "快速添加，共享设备"},
                {"批量设置", "统一设置，方便快捷"}, {"设备设置", "设备信息，一览无余"}};
        List<Class<?>> screens = Arrays.asList(DevicePowerTimerActivity.class, DeviceGuardActivity.class,
                DeviceTrackingActivity.class, DeviceMembersActivity.class, BatchActivity.class, DeviceInfoActivity.class);
        // Each tile must show its name and description and open its screen with eq_id and mac of
        // the selected device a, plus an eq_ids list holding only a.
        for (int i = 0; i < 6; i++) {
            View tile = functions.getChildFragmentManager().findFragmentById(tiles[i]).getView();
            assertEquals(texts[i][0], text(tile, R.id.func_name));
            assertEquals(texts[i][1], text(tile, R.id.func_des));
            Activity screen = open(tile.findViewById(R.id.set_btn), screens.get(i));
            assertEquals(a, screen.getIntent().getStringExtra("eq_id"));
            assertEquals(MAC_A, screen.getIntent().getStringExtra("mac"));
            assertEquals(Arrays.asList(a), screen.getIntent().getStringArrayListExtra("eq_ids"));
        }
    }
}
