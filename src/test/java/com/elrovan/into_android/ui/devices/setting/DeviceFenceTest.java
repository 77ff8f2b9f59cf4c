/*
 * Drives the fence screens end to end under Robolectric. setUp signs in, binds one device at
 * Backend, grants location and fixes both the phone's position and the two geocoders' answers, so
 * every test starts from the same fix at 39.98, 116.31. Tests open DeviceFenceActivity or
 * DeviceFenceSettingActivity from hand-built Intents and move between them with openNext and back
 * from DeviceSettingTest. They read results three ways: toasts through toastOf, overlays on a
 * BaiduMap through first, and stored fences in Backend.state(). Steps inside a test depend on each
 * other, because each waits on the asynchronous map, geocoder or network result of the step
 * before.
 */
package com.elrovan.into_android.ui.devices.setting;

import static com.elrovan.into_android.ui.devices.setting.DeviceSettingTest.back;
import static com.elrovan.into_android.ui.devices.setting.DeviceSettingTest.openNext;
import static com.elrovan.into_android.ui.devices.setting.DeviceSettingTest.text;
import static com.elrovan.into_android.ui.devices.setting.DeviceSettingTest.toastOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.elrovan.into_android.R;
import com.elrovan.into_android.host.AppHost;
import com.elrovan.into_android.host.backend.Backend;
import com.elrovan.into_android.ui.devices.setting.fence.DeviceFenceActivity;
import com.elrovan.into_android.ui.devices.setting.fence.DeviceFenceSettingActivity;
import com.elrovan.into_android.utils.net.NetWorkHelper;
import com.elrovan.into_android.utils.search.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowGeocoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Fences on the map stand-in: the list, adding with the phone's fix, the map and the address
 * search, editing and deleting; then the checks of saving. The screens open from their own Intent
 * on the logged-in app (the map SDK initialised by MainActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceFenceTest {
    /**
     * Address line that setUp has the location client's geocoder return for the phone's fix; setUp
     * is the only place it is used, and no test asserts on it.
     */
    private static final String HERE = "北京市海淀区中关村大街1号";
    /**
     * Address line that every map drag and address search resolves to, wherever the point is.
     * Tests wait for fence_address to equal it as the sign that a geocode has finished.
     */
    private static final String SQUARE = "北京市东城区天安门广场";
    /**
     * Set in setUp; used to build Intents, read the started activities and reach the
     * LocationManager.
     */
    private Application app;
    /**
     * Device id from Backend.bindForTest, sent as the eq_id extra or as the single entry of
     * eq_ids.
     */
    private String eq;

    /**
     * Builds a one-element answer for a shadowed Geocoder. The locality set here is the city that
     * the first test expects in the search screen's city extra.
     */
    private static List<Address> place(String line, double lat, double lon) {
        Address a = new Address(Locale.CHINA);
        a.setAddressLine(0, line);
        a.setLocality("北京市");
        a.setLatitude(lat);
        a.setLongitude(lon);
        return List.of(a);
    }

    /**
     * After this call, every reverse lookup on that Geocoder returns places, whatever coordinates
     * it is asked about.
     */
    private static void answer(Geocoder geocoder, List<Address> places) {
        ((ShadowGeocoder) Shadow.extract(geocoder)).setFromLocation(places);
    }

    /**
     * Each test gets a fresh AppHost, a signed-in user with one bound device, the fine-location
     * permission, a launched app and a simulated GPS fix.
     */
    @Before
    public void setUp() {
        AppHost.fresh();
        AppHost.signIn("13800000000", "123456");
        eq = Backend.bindForTest("13800000000", "A1:B2:C3:D4:E5:01", "老人");
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AppHost.launch();
        // The phone's fix is in Zhongguancun; the map and search geocoder find Tiananmen Square.
        answer(LocationClient.androidGeocoder(app), place(HERE, 39.98, 116.31));
        answer(GeoCoder.androidGeocoder(app), place(SQUARE, 39.9087, 116.3975));
        // The tests recognise this fix later by latitude 39.98 at the map's centre.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.98);
        fix.setLongitude(116.31);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /**
     * Builds the fence list for the bound device through to resumed; list tests start here.
     */
    private ActivityController<DeviceFenceActivity> fenceList() {
        return Robolectric.buildActivity(DeviceFenceActivity.class, new Intent(app, DeviceFenceActivity.class).putExtra("eq_id", eq)).setup();
    }

    /**
     * Serves both screens: the list's map is R.id.bmapView and the setting screen's map is
     * R.id.mapView.
     */
    private static BaiduMap map(Activity a, int id) {
        return ((MapView) a.findViewById(id)).getMap();
    }

    /**
     * Returns the first overlay of the given class in overlay order, or null when there is none.
     * Tests poll it with waitFor because overlays appear after asynchronous loads.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Overlay> T first(BaiduMap map, Class<T> type) {
        for (Overlay o : map.getOverlays()) {
            if (type.isInstance(o)) return (T) o;
        }
        return null;
    }

    /**
     * Sets the text directly, without key events. The radius field still redraws its circle after
     * such a set, as the saving test asserts at 300.
     */
    private static void type(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    /** The rows of the list once the filter button has shown it. */
    private static List<String> rows(Activity list) {
        // Reads only the children the RecyclerView has laid out, so it lists on-screen rows, not
        // every adapter item.
        List<String> names = new ArrayList<>();
        RecyclerView rows = list.findViewById(R.id.fence_view);
        for (int i = 0; i < rows.getChildCount(); i++) names.add(text(rows.getChildAt(i), R.id.device_id));
        return names;
    }

    /**
     * Walks the whole add path. The add button opens the setting screen with the device in eq_ids
     * and the map centres on the fix. An address search then moves the centre to SQUARE's point,
     * and saving a named 800 m fence draws it on the list's map and in its rows.
     */
    @Test
    public void fenceAddedAtASearchedAddressShowsInTheList() {
        ActivityController<DeviceFenceActivity> list = fenceList();
        list.get().findViewById(R.id.add_btn).performClick();
        ActivityController<DeviceFenceSettingActivity> set = openNext(list, DeviceFenceSettingActivity.class);
        assertEquals(List.of(eq), set.get().getIntent().getStringArrayListExtra("eq_ids"));
        BaiduMap map = map(set.get(), R.id.mapView);
        // Proves the starting centre is the fix, so the later move to the searched point is a real
        // change.
        AppHost.waitFor(() -> map.getMapStatus().target.latitude == 39.98);

        set.get().findViewById(R.id.addressBtn).performClick();
        AppHost.idle();
        // The address button started SearchActivity. It is built from that same Intent, and the
        // same Intent goes to receiveResult below so the request matches.
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals("北京市", ask.getStringExtra("city"));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, ask).setup().get();
        ((SearchView) search.findViewById(R.id.searchView)).setQuery("天安门广场", true);
        // setQuery with submit true above runs the search at once. Exactly one row is expected,
        // because the search geocoder answers with the single SQUARE place.
        RecyclerView found = search.findViewById(R.id.searchListView);
        AppHost.waitFor(() -> found.getChildCount() == 1);
        assertEquals(SQUARE, text(found.getChildAt(0), R.id.subtitle));
        found.getChildAt(0).performClick();
        // The two screens are separate controllers, so the result code and Intent the search
        // screen set are handed to the setting screen by hand.
        shadowOf(set.get()).receiveResult(ask, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals(SQUARE, text(set.get().getWindow().getDecorView(), R.id.fence_address));
        // Comparing LatLng strings checks both coordinates at once without a double tolerance.
        assertEquals(new LatLng(39.9087, 116.3975).toString(), map.getMapStatus().target.toString());

        type(set.get(), R.id.fence_name, "广场");
        type(set.get(), R.id.fence_range, "800");
        assertEquals("添加围栏成功", toastOf(() -> set.get().findViewById(R.id.save_btn).performClick()));
        back(set, list);
        BaiduMap fences = map(list.get(), R.id.bmapView);
        // The circle appears asynchronously after returning, hence the wait before reading its
        // radius and centre.
        AppHost.waitFor(() -> first(fences, Circle.class) != null);
        assertEquals(800, first(fences, Circle.class).getRadius());
        assertEquals(39.9087, first(fences, Circle.class).getCenter().latitude, 0);

        // The filter button toggles the rows: the first tap shows them and the second hides them
        // as INVISIBLE, not GONE.
        View filter = list.get().findViewById(R.id.filter_btn);
        filter.performClick();
        AppHost.idle();
        assertEquals(List.of("广场"), rows(list.get()));
        filter.performClick();
        assertEquals(View.INVISIBLE, list.get().findViewById(R.id.fence_view).getVisibility());
    }

    /**
     * Seeds one fence and opens it by tapping its circle, then renames it and moves it with a
     * drag. It reopens the fence from its row and marker and deletes it.
     */
    @Test
    public void tappedFenceIsEditedOnTheMapThenDeleted() {
        // toBlocking().first() waits for the service call, so the fence is stored before the list
        // first loads.
        NetWorkHelper.getService().addFence("1", eq, "家", "39.98", "116.31", "500", "", "", "").toBlocking().first();
        ActivityController<DeviceFenceActivity> list = fenceList();
        BaiduMap fences = map(list.get(), R.id.bmapView);
        AppHost.waitFor(() -> first(fences, Circle.class) != null);
        // A circle tap opens the setting screen in edit mode, prefilled with name and radius 500
        // and showing the delete button.
        fences.performCircleClick(first(fences, Circle.class));
        ActivityController<DeviceFenceSettingActivity> edit = openNext(list, DeviceFenceSettingActivity.class);
        View screen = edit.get().getWindow().getDecorView();
        assertEquals("家", text(screen, R.id.fence_name));
        assertEquals("500", text(screen, R.id.fence_range));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.delete_btn).getVisibility());
        // The marker shows the fence's device by its avatar, not the default icon.
        BaiduMap editMap = map(edit.get(), R.id.mapView);
        AppHost.waitFor(() -> first(editMap, Marker.class) != null);
        assertNotNull(first(editMap, Marker.class).getIcon().getBitmap());

        // The drag ends at 39.99, 116.32. The address comes back as SQUARE, while the stored
        // centre follows the drag, which the list later shows as latitude 39.99.
        editMap.performMapDrag(new LatLng(39.99, 116.32));
        AppHost.waitFor(() -> text(screen, R.id.fence_address).equals(SQUARE));
        type(edit.get(), R.id.fence_name, "新家");
        assertEquals("编辑围栏成功", toastOf(() -> screen.findViewById(R.id.save_btn).performClick()));
        back(edit, list);
        // Checking the latitude, and not only that a circle exists, tells the edited circle from
        // the one drawn before leaving.
        AppHost.waitFor(() -> first(fences, Circle.class) != null && first(fences, Circle.class).getCenter().latitude == 39.99);
        list.get().findViewById(R.id.filter_btn).performClick();
        AppHost.idle();
        assertEquals(List.of("新家"), rows(list.get()));

        // A second visit: its map drag must still find an address before the fence is deleted.
        RecyclerView listRows = list.get().findViewById(R.id.fence_view);
        // Tapping a row hides the list and centres the list's map on that fence, here the edited
        // 39.99.
        listRows.getChildAt(0).performClick();
        assertEquals(View.INVISIBLE, listRows.getVisibility());
        assertEquals(39.99, fences.getMapStatus().target.latitude, 0);
        AppHost.waitFor(() -> first(fences, Marker.class) != null);
        // A marker tap opens the same edit screen as a circle tap.
        fences.performMarkerClick(first(fences, Marker.class));
        ActivityController<DeviceFenceSettingActivity> again = openNext(list, DeviceFenceSettingActivity.class);
        View second = again.get().getWindow().getDecorView();
        map(again.get(), R.id.mapView).performMapDrag(new LatLng(39.97, 116.30));
        AppHost.waitFor(() -> text(second, R.id.fence_address).equals(SQUARE));
        assertEquals("删除围栏成功", toastOf(() -> second.findViewById(R.id.delete_btn).performClick()));
        back(again, list);
        // Deleting must empty the adapter, every overlay (circle and marker) and the stored
        // fences.
        AppHost.waitFor(() -> listRows.getAdapter().getItemCount() == 0);
        assertTrue(fences.getOverlays().isEmpty());
        assertTrue(Backend.state().fences.isEmpty());
    }

    /**
     * Save checks in a fixed order: address, then name, then whether a radius is given, then its
     * range. Each failure shows its own toast and stores nothing.
     */
    @Test
    public void savingChecksAddressNameAndRadiusInTurn() {
        ArrayList<String> ids = new ArrayList<>(List.of(eq));
        ActivityController<DeviceFenceSettingActivity> c = Robolectric.buildActivity(DeviceFenceSettingActivity.class,
                new Intent(app, DeviceFenceSettingActivity.class).putStringArrayListExtra("eq_ids", ids)).setup();
        DeviceFenceSettingActivity set = c.get();
        Runnable save = () -> set.findViewById(R.id.save_btn).performClick();
        AppHost.waitFor(() -> map(set, R.id.mapView).getMapStatus().target.latitude == 39.98);
        // The fix alone gives no address; only the map or the search fill it.
        assertEquals("位置信息异常，请稍后重试", toastOf(save));
        map(set, R.id.mapView).performMapDrag(new LatLng(39.99, 116.32));
        AppHost.waitFor(() -> text(set.getWindow().getDecorView(), R.id.fence_address).equals(SQUARE));
        assertEquals("请输入围栏名称", toastOf(save));
        type(set, R.id.fence_name, "公园");
        assertEquals("请输入围栏范围", toastOf(save));
        // 299 and 2001 both fall outside the accepted range. 300 is saved below, so the lower
        // bound 300 is inclusive.
        for (String outside : new String[]{"299", "2001"}) {
            type(set, R.id.fence_range, outside);
            assertEquals("围栏范围异常，请修改后重试", toastOf(save));
        }
        assertTrue(Backend.state().fences.isEmpty());
        type(set, R.id.fence_range, "300");
        // The circle follows the typed radius before any save.
        assertEquals(300, first(map(set, R.id.mapView), Circle.class).getRadius());
        assertEquals("添加围栏成功", toastOf(save));
        assertEquals(300, Backend.state().fences.get(0).get("radius").getAsInt());
        // c_lat is the drag's 39.99, kept as a string, not the fix's 39.98.
        assertEquals("39.99", Backend.state().fences.get(0).get("c_lat").getAsString());
    }

    /**
     * A fence stored with latitude "0" still gets a row but draws no circle: three rows, two
     * circles.
     */
    @Test
    public void aFenceWithoutALocationLeavesTheOthersOnTheMap() {
        for (String[] f : new String[][]{{"家", "39.98"}, {"无位置", "0"}, {"学校", "39.91"}}) {
            NetWorkHelper.getService().addFence("1", eq, f[0], f[1], "116.31", "500", "", "", "").toBlocking().first();
        }
        DeviceFenceActivity list = fenceList().get();
        AppHost.waitFor(() -> ((RecyclerView) list.findViewById(R.id.fence_view)).getAdapter().getItemCount() == 3);
        assertEquals(2, map(list, R.id.bmapView).getOverlays().stream().filter(o -> o instanceof Circle).count());
    }

    /**
     * With no last known location on any provider, the setting screen has no fix when it is
     * created. A radius typed then draws nothing until the first fix arrives, and the circle then
     * appears at that fix with the typed 500.
     */
    @Test
    public void radiusTypedBeforeTheFirstFixIsDrawnAtTheFix() {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Clears every provider, not only GPS, so no earlier fix can centre the map.
        for (String provider : manager.getAllProviders()) shadowOf(manager).setLastKnownLocation(provider, null);
        DeviceFenceSettingActivity set = Robolectric.buildActivity(DeviceFenceSettingActivity.class,
                new Intent(app, DeviceFenceSettingActivity.class).putStringArrayListExtra("eq_ids", new ArrayList<>(List.of(eq)))).setup().get();
        type(set, R.id.fence_range, "500");
        assertNull(first(map(set, R.id.mapView), Circle.class));

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.97);
        fix.setLongitude(116.30);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
        // The circle is drawn only once the simulated fix at 39.97 has been delivered.
        AppHost.waitFor(() -> first(map(set, R.id.mapView), Circle.class) != null);
        assertEquals(500, first(map(set, R.id.mapView), Circle.class).getRadius());
        assertEquals(39.97, first(map(set, R.id.mapView), Circle.class).getCenter().latitude, 0);
    }
}
