/*
 * Tests the track history screen and live tracking for devices bound to one account. setUp binds
 * two devices. It uploads one point on another day and three today for the first device, the
 * middle one at 0,0, plus one today for the second device. The static helpers find views by
 * visible text, dialogs in nested fragments and function tiles, and are package-visible for reuse.
 * The track-screen helpers read markers from the map overlays and judge which one is selected by
 * an icon pixel's colour.
 */
package com.elrovan.into_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.elrovan.into_android.host.AppHost;
import com.elrovan.into_android.host.backend.Backend;
import com.elrovan.into_android.widget.CircleTimerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/** Track history and live tracking of one device (several devices: BatchTest). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrackTest {
    static final String PHONE = "13800000000";
    /**
     * LocalDate's ISO text joined with a time gives the timestamp format the backend stores.
     */
    final String today = LocalDate.now().toString();
    /** Another day of this month, so the calendar shows it beside today. */
    final LocalDate other = LocalDate.now().getDayOfMonth() > 1 ? LocalDate.now().minusDays(1) : LocalDate.now().plusDays(1);
    /**
     * Backend ids of the two bound devices, used when uploading their locations.
     */
    String a, b;

    @Before
    public void setUp() {
        AppHost.fresh();
        AppHost.signIn(PHONE, "123456");
        a = Backend.bindForTest(PHONE, "A1:B2:C3:D4:E5:01", "甲");
        b = Backend.bindForTest(PHONE, "A1:B2:C3:D4:E5:02", "乙");
        Backend.uploadLocation(a, 39.90, 116.40, other + " 08:00:00");
        Backend.uploadLocation(a, 39.91, 116.41, today + " 00:00:01");
        // This 0,0 point is left out of the track, which is why today shows two markers, not
        // three.
        Backend.uploadLocation(a, 0, 0, today + " 00:00:02");
        Backend.uploadLocation(a, 39.92, 116.42, today + " 00:00:03");
        Backend.uploadLocation(b, 31.20, 121.40, today + " 00:00:04");
    }

    // ------------------------------------------------------------------ helpers shared with BatchTest

    /** The first visible text view showing text, or null. */
    static View withText(View v, String text) {
        // Invisible views and their whole subtrees are skipped; the search is depth-first, so the
        // first match in child order wins.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The view of the showing dialog fragment with this tag, looked up in nested fragments too. */
    static View dialog(Activity activity, String tag) {
        DialogFragment f = find(((FragmentActivity) activity).getSupportFragmentManager(), tag);
        // null while the fragment is absent, has no dialog, or is not showing; otherwise the
        // dialog window's decor view, which holds the whole dialog.
        return f == null || f.getDialog() == null || !f.getDialog().isShowing() ? null : f.getDialog().getWindow().getDecorView();
    }

    private static DialogFragment find(FragmentManager fm, String tag) {
        // Checks this manager first, then recurses into every fragment's child manager, so dialogs
        // shown from nested fragments are found too.
        if (fm.findFragmentByTag(tag) instanceof DialogFragment) return (DialogFragment) fm.findFragmentByTag(tag);
        for (Fragment f : fm.getFragments()) {
            DialogFragment d = find(f.getChildFragmentManager(), tag);
            if (d != null) return d;
        }
        return null;
    }

    /** The main screen once the first device's page has loaded. */
    static Activity main() {
        Activity main = AppHost.launch();
        // map_track exists only once the first device's page has been inflated.
        AppHost.waitFor(() -> main.findViewById(R.id.map_track) != null);
        return main;
    }

    /** Taps the set button of the device page's function tile with this title. */
    static Activity openTile(Activity main, String title) {
        // Climbs from the title text to the nearest ancestor holding a set_btn; a title that is
        // not shown gives a NullPointerException.
        View tile = withText(main.getWindow().getDecorView(), title);
        while (tile.findViewById(R.id.set_btn) == null) tile = (View) tile.getParent();
        tile.findViewById(R.id.set_btn).performClick();
        return AppHost.follow(main);
    }

    static BaiduMap map(View mapView) {
        return ((MapView) mapView).getMap();
    }

    private static BaiduMap trackMap(Activity track) {
        // The map view is the first child of map_bg.
        return map(((ViewGroup) track.findViewById(R.id.map_bg)).getChildAt(0));
    }

    private static List<Marker> markers(Activity track) {
        List<Marker> out = new ArrayList<>();
        // Every overlay is cast to Marker, so this map must carry markers only.
        trackMap(track).getOverlays().forEach(o -> out.add((Marker) o));
        return out;
    }

    /** Whether the marker is drawn in the highlight colour. */
    private static boolean red(Activity track, Marker m) {
        Bitmap icon = m.getIcon().getBitmap();
        // Samples one pixel, a quarter across and halfway down the icon, and compares it with
        // mainRedTheme.
        return icon.getPixel(icon.getWidth() / 4, icon.getHeight() / 2) == track.getColor(R.color.mainRedTheme);
    }

    /** Taps the device list's row of this device, after the device filter shows the list. */
    private static void pickDevice(Activity track, String name) {
        track.findViewById(R.id.device_filter).performClick();
        // The device list is shown only after the filter click and an idle; every row that
        // contains the name is clicked.
        AppHost.idle();
        RecyclerView list = track.findViewById(R.id.deviceList);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), name) != null) list.getChildAt(i).performClick();
        }
    }

    private Activity openTrack() {
        Activity main = main();
        main.findViewById(R.id.map_track).performClick();
        Activity track = AppHost.follow(main);
        // Two markers mean today's three points minus the 0,0 one have loaded.
        AppHost.waitFor(() -> markers(track).size() == 2);
        return track;
    }

    // ------------------------------------------------------------------ track history

    @Test
    public void trackHistoryShowsTheDayOfThePickedDevice() {
        Activity track = openTrack();
        assertEquals("甲", text(track, R.id.device_filter));
        List<Marker> m = markers(track);
        // The latest point, index 1, is highlighted, and the map is centred on it.
        assertTrue(red(track, m.get(1)) && !red(track, m.get(0)));
        assertEquals(39.92, trackMap(track).getMapStatus().target.latitude, 1e-9);

        trackMap(track).performMarkerClick(m.get(1));
        // The marker's coordinates show with five decimals, for example 39.92 as 39.92000,
        // together with its time.
        assertEquals("纬度39.92000，经度116.42000", text(track, R.id.track_start));
        assertEquals(today + " 00:00:03", text(track, R.id.track_time));

        pickDevice(track, "乙");
        AppHost.waitFor(() -> markers(track).size() == 1);
        assertEquals("乙", text(track, R.id.device_filter));
        assertEquals(today + " 00:00:04", text(track, R.id.track_time));

        track.findViewById(R.id.time_filter).performClick();
        AppHost.idle();
        View month = withText(track.getWindow().getDecorView(), other.format(DateTimeFormatter.ofPattern("yyyy年MM月")));
        View day = null;
        // Walks up from the month label until an ancestor holds the day number, so the day comes
        // from the right month; the clickable cell is that text's parent.
        for (View v = month; day == null; v = (View) v.getParent()) day = withText(v, String.valueOf(other.getDayOfMonth()));
        ((View) day.getParent()).performClick();
        track.findViewById(R.id.save_btn).performClick();
        // The second device has no points on the other day, so the empty text shows and no markers
        // are drawn.
        AppHost.waitFor(() -> "暂无位置信息".equals(text(track, R.id.track_start)));
        assertEquals(0, markers(track).size());
        assertTrue(text(track, R.id.time_filter).endsWith(other.format(DateTimeFormatter.ofPattern("MM-dd"))));

        // switching device keeps the picked day
        pickDevice(track, "甲");
        AppHost.waitFor(() -> markers(track).size() == 1);
        // The picked day is kept, so the first device now shows its single point from that day.
        assertEquals(other + " 08:00:00", text(track, R.id.track_time));
    }

    @Test
    public void trackSkipsZeroPointsAndStepsThroughTheOthers() {
        Activity track = openTrack();
        List<Marker> m = markers(track);
        assertEquals(39.91, m.get(0).getPosition().latitude, 1e-9);
        assertEquals(39.92, m.get(1).getPosition().latitude, 1e-9);

        SeekBar bar = track.findViewById(R.id.seekBar);
        // With two markers, progress 100 is the last one; moving left snaps to 0, the first.
        assertEquals(100, bar.getProgress());
        // the user moves the thumb off the end: it snaps to the first marker
        bar.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(0, bar.getProgress());
        assertTrue(red(track, m.get(0)) && !red(track, m.get(1)));
        assertEquals(today + " 00:00:01", text(track, R.id.track_time));

        track.findViewById(R.id.last_btn).performClick();
        // Stepping back from the first marker stays at 0; two steps forward go 0 to 100 and stop
        // at the end.
        assertEquals(0, bar.getProgress());
        track.findViewById(R.id.next_btn).performClick();
        track.findViewById(R.id.next_btn).performClick();
        assertEquals(100, bar.getProgress());
        assertTrue(red(track, m.get(1)) && !red(track, m.get(0)));
        assertEquals(today + " 00:00:03", text(track, R.id.track_time));
    }

    // ------------------------------------------------------------------ live tracking, one device

    @Test
    public void liveTrackingStartsAndStopsForOneDevice() {
        Activity main = main();
        Activity tracking = openTile(main, "实时追踪");
        BaiduMap map = map(tracking.findViewById(R.id.bmapView));
        AppHost.waitFor(() -> map.getMapStatus().target != null);
        // The map centres on today's last valid point of the first device.
        assertEquals(39.92, map.getMapStatus().target.latitude, 1e-9);
        assertEquals("开启实时追踪", text(tracking, R.id.btn));

        tracking.findViewById(R.id.btn).performClick();
        AppHost.idle();
        dialog(tracking, "timePicker").findViewById(R.id.saveBtn).performClick(); // 30 minutes preset
        AppHost.waitFor(tracking::isFinishing);
        // Saving the preset starts one tracking session in the backend and finishes the screen.
        assertEquals(1, Backend.state().trackings.size());

        Activity again = openTile(main, "实时追踪");
        AppHost.waitFor(() -> "停止实时追踪".equals(text(again, R.id.btn)));
        // Remaining milliseconds divided by 60000 give whole minutes; 29 or 28 allows for the time
        // already passed since the session started.
        long minutes = ((CircleTimerView) again.findViewById(R.id.circleTimer)).getRemainingTime() / 60000;
        assertTrue(minutes == 29 || minutes == 28);
        // The device moves; the user leaves the screen and comes back, and the session's polling
        // (at once, then every 30 s) shows the new position.
        AppHost.waitFor(() -> map(again.findViewById(R.id.bmapView)).getMapStatus().target.latitude == 39.92);
        Backend.uploadLocation(a, 39.95, 116.45, today + " 23:59:59");
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(again);
        // Pausing and resuming restarts polling, which fetches at once instead of after 30 s.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(again);
        AppHost.waitFor(() -> map(again.findViewById(R.id.bmapView)).getMapStatus().target.latitude == 39.95);

        again.findViewById(R.id.btn).performClick();
        AppHost.idle();
        // Stopping asks for confirmation; afterwards the button offers to start again, the backend
        // has no sessions, and the timer reads zero.
        dialog(again, "tooltips").findViewById(R.id.tp_confirm).performClick();
        AppHost.waitFor(() -> "开启实时追踪".equals(text(again, R.id.btn)));
        assertEquals(0, Backend.state().trackings.size());
        assertEquals(0, ((CircleTimerView) again.findViewById(R.id.circleTimer)).getRemainingTime());
    }
}
