/*
 * Tests the guard, power timer and health chart screens of one bound device, and holds the
 * navigation helpers that DeviceFenceTest imports. openNext reads the Intent a parent just
 * started, pauses the parent and builds the child from that Intent. back waits for the child to
 * finish, tears it down and resumes the parent. toastOf clears recorded toasts, runs an action and
 * waits for the next toast. Results are checked on the views and in Backend.state(), whose guards,
 * timers and fences lists hold what the screens saved.
 */
package com.elrovan.into_android.ui.devices.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elrovan.into_android.R;
import com.elrovan.into_android.host.AppHost;
import com.elrovan.into_android.host.backend.Backend;
import com.elrovan.into_android.ui.devices.setting.fence.DeviceFenceActivity;
import com.elrovan.into_android.ui.devices.setting.guard.DeviceGuardActivity;
import com.elrovan.into_android.ui.devices.setting.guard.school.GuardSchoolActivity;
import com.elrovan.into_android.ui.devices.setting.guard.school.GuardSchoolSetActivity;
import com.elrovan.into_android.ui.devices.setting.health.DeviceHealthActivity;
import com.elrovan.into_android.ui.devices.setting.power_timer.DevicePowerTimerActivity;
import com.github.AAChartModel.AAChartCore.AAChartCreator.AAChartModel;
import com.github.AAChartModel.AAChartCore.AAChartCreator.AAChartView;
import com.github.AAChartModel.AAChartCore.AAOptionsModel.AAOptions;
import com.google.gson.JsonObject;
import com.shawnlin.numberpicker.NumberPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Health charts, school guard and power timers, each screen opened from its own Intent
 * with a device bound at the backend stand-in; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingTest {
    /**
     * Device id from Backend.bindForTest, sent to each screen as the eq_id extra.
     */
    private String eq;

    /**
     * Unlike DeviceFenceTest there is no AppHost.launch; each screen is built straight from an
     * Intent.
     */
    @Before
    public void setUp() {
        AppHost.fresh();
        AppHost.signIn("13800000000", "123456");
        eq = Backend.bindForTest("13800000000", "A1:B2:C3:D4:E5:01", "老人");
    }

    /**
     * Builds the screen through to resumed with the bound device as its eq_id extra.
     */
    private <T extends Activity> ActivityController<T> open(Class<T> type) {
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra("eq_id", eq)).setup();
    }

    /** The activity the parent just started, created and resumed over the paused parent. */
    static <T extends Activity> ActivityController<T> openNext(ActivityController<?> parent, Class<T> type) {
        // Runs pending main-looper work first, so a start that the click posted has happened.
        AppHost.idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails at once when the click opened some other screen.
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Pauses the parent while the child covers it; back resumes it later.
        parent.pause();
        return Robolectric.buildActivity(type, next).setup();
    }

    /** Waits (letting delayed closes run) until the child finished, destroys it and resumes the parent. */
    static void back(ActivityController<?> child, ActivityController<?> parent) {
        AppHost.waitFor(() -> {
            // Each poll advances the main looper by 500 ms, so closes posted with a delay get to
            // run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return child.get().isFinishing();
        });
        // The child goes through pause, stop and destroy before the parent resumes.
        child.pause().stop().destroy();
        parent.resume();
    }

    /** The toast that the action leads to. */
    static String toastOf(Runnable action) {
        // Clears the recorded toasts first, so a toast from an earlier step is not taken for this
        // action's toast.
        ShadowToast.reset();
        action.run();
        AppHost.waitFor(() -> AppHost.toast() != null);
        return AppHost.toast();
    }

    /**
     * Fails with a ClassCastException when the id is not a TextView, and with a
     * NullPointerException when it is not under root.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A finger tap on a switch: only pressed changes reach the screens' listeners. */
    private static void tap(CompoundButton button) {
        button.setPressed(true);
        button.performClick();
        button.setPressed(false);
    }

    // ------------------------------------------------------------------ guard

    /** Opens a TimePickerDialogFragment row, turns its wheels (hour < 0 leaves that wheel) and saves. */
    private static void pick(FragmentActivity a, int row, int hour, int minute) {
        a.findViewById(row).performClick();
        AppHost.idle();
        // The dialog is found by its tag only after the idle above has let the fragment show.
        View dialog = a.getSupportFragmentManager().findFragmentByTag("timePicker").getView();
        // A negative hour is used for the travel row, where only the minute wheel is set, to
        // values such as 25, 45 or 120.
        if (hour >= 0) ((NumberPicker) dialog.findViewById(R.id.hourPicker)).setValue(hour);
        ((NumberPicker) dialog.findViewById(R.id.minutePicker)).setValue(minute);
        dialog.findViewById(R.id.saveBtn).performClick();
        AppHost.idle();
    }

    /**
     * Covers the hub's fence link, then adding a school guard, switching it off and editing it,
     * and the leave switch for a missing entry.
     */
    @Test
    public void schoolGuardIsAddedSwitchedOffAndEdited() {
        ActivityController<DeviceGuardActivity> hub = open(DeviceGuardActivity.class);
        hub.get().findViewById(R.id.fence_set).performClick();
        // The fence screen is only checked by its Intent. getNextStartedActivity removes that
        // Intent, so openNext below reads the school screen's.
        Intent fences = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DeviceFenceActivity.class.getName(), fences.getComponent().getClassName());
        assertEquals(eq, fences.getStringExtra("eq_id"));

        hub.get().findViewById(R.id.school_set).performClick();
        ActivityController<GuardSchoolActivity> school = openNext(hub, GuardSchoolActivity.class);
        school.get().findViewById(R.id.go_bg).performClick();
        ActivityController<GuardSchoolSetActivity> set = openNext(school, GuardSchoolSetActivity.class);
        // Travel of 25 minutes and a start of 07:50 give the end of 08:15 that the list shows
        // after saving.
        pick(set.get(), R.id.distance_view, -1, 25);
        pick(set.get(), R.id.start_view, 7, 50);
        assertEquals("添加守护成功", toastOf(() -> set.get().findViewById(R.id.sc_save).performClick()));
        back(set, school);

        AppHost.waitFor(() -> text(school.get().getWindow().getDecorView(), R.id.on_content).equals("到校守护时间07:50-08:15"));
        CompoundButton go = school.get().findViewById(R.id.go_switch);
        assertTrue(go.isChecked());
        tap(go);
        // Waits on the stored status "0"; the idle after it lets the switch's state settle before
        // the assertion.
        AppHost.waitFor(() -> Backend.state().guards.get(0).get("status").getAsString().equals("0"));
        AppHost.idle();
        assertFalse(go.isChecked());

        // The saved entry opens for editing; a new start time moves its end and keeps it off.
        school.get().findViewById(R.id.go_bg).performClick();
        ActivityController<GuardSchoolSetActivity> edit = openNext(school, GuardSchoolSetActivity.class);
        assertEquals("当前上学路程为25分钟", text(edit.get().getWindow().getDecorView(), R.id.distance_des));
        // The new start 07:30 plus the kept 25 minutes gives 07:55, and the switch stays off.
        pick(edit.get(), R.id.start_view, 7, 30);
        assertEquals("修改守护成功", toastOf(() -> edit.get().findViewById(R.id.sc_save).performClick()));
        back(edit, school);
        AppHost.waitFor(() -> text(school.get().getWindow().getDecorView(), R.id.on_content).equals("到校守护时间07:30-07:55"));
        assertFalse(go.isChecked());

        // The leaving entry does not exist yet, so its switch opens the setting screen for type "2".
        tap(school.get().findViewById(R.id.back_switch));
        ActivityController<GuardSchoolSetActivity> leave = openNext(school, GuardSchoolSetActivity.class);
        assertFalse(leave.get().getIntent().getBooleanExtra("isGo", true));
        assertEquals("下学路程", text(leave.get().getWindow().getDecorView(), R.id.distance_tit));
    }

    /**
     * End = start + travel: 07:00 + 45 min = 07:45, 06:30 + 45 = 07:15, 06:30 + 120 = 08:30.
     * Saving before both are chosen gives the same refusal and stores nothing.
     */
    @Test
    public void guardEndTimeIsStartPlusTravelAndSavingNeedsBoth() {
        ActivityController<GuardSchoolSetActivity> set = open(GuardSchoolSetActivity.class);
        View screen = set.get().getWindow().getDecorView();
        Runnable save = () -> set.get().findViewById(R.id.sc_save).performClick();
        // First neither value is set, then only the travel; the toast is the same both times.
        assertEquals("请选择上学路程和开始时间", toastOf(save));
        pick(set.get(), R.id.distance_view, -1, 45);
        assertEquals("请选择上学路程和开始时间", toastOf(save));
        assertEquals("由上学路程和守护开始时间决定，无需单独设置", text(screen, R.id.end_des));

        pick(set.get(), R.id.start_view, 7, 0);
        assertEquals("当前守护结束时间为07:45", text(screen, R.id.end_des));
        pick(set.get(), R.id.start_view, 6, 30);
        assertEquals("当前守护结束时间为07:15", text(screen, R.id.end_des));
        pick(set.get(), R.id.distance_view, -1, 120);
        assertEquals("当前守护结束时间为08:30", text(screen, R.id.end_des));
        assertTrue(Backend.state().guards.isEmpty());
        assertEquals("添加守护成功", toastOf(save));
        JsonObject stored = Backend.state().guards.get(0);
        // Both times are stored as HH:mm strings, the end being the derived 08:30.
        assertEquals("06:30", stored.get("start_time").getAsString());
        assertEquals("08:30", stored.get("end_time").getAsString());
    }

    // ------------------------------------------------------------------ power timers

    /** Drags the ring's handle at one angle to another (degrees clockwise from 3 o'clock). */
    private static void drag(View ring, double from, double to) {
        // The ring sits inside a 100 px inset on each side, so its radii are half of width and
        // height minus 200.
        float cx = ring.getWidth() / 2f, cy = ring.getHeight() / 2f;
        float rx = (ring.getWidth() - 200) / 2f, ry = (ring.getHeight() - 200) / 2f;
        // The press lands on the ring at angle from; the move and release points sit 100 px from
        // the centre at angle to.
        float[][] points = {
                {cx + rx * (float) Math.cos(Math.toRadians(from)), cy + ry * (float) Math.sin(Math.toRadians(from))},
                {cx + 100 * (float) Math.cos(Math.toRadians(to)), cy + 100 * (float) Math.sin(Math.toRadians(to))}};
        // Down uses the first point, and move and up both use the second, hence points[min(i, 1)];
        // event times are 0, 1 and 2 ms.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            float[] p = points[Math.min(i, 1)];
            ring.dispatchTouchEvent(MotionEvent.obtain(0, i, actions[i], p[0], p[1], 0));
        }
    }

    /** Taps the row's "more" button and the popup menu entry at index. */
    private static void menu(RecyclerView list, int row, int index) {
        list.getChildAt(row).findViewById(R.id.more_btn).performClick();
        // The menu is the latest popup window. In these tests index 0 opens the change dialog and
        // index 1 deletes.
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.popup_list);
        menu.performItemClick(null, index, index);
        AppHost.idle();
    }

    /** The ring keeps a 100 px inset and image margin, so it needs a phone's density, not mdpi's 240 px. */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void powerTimerIsAddedSwitchedChangedAndDeleted() {
        ActivityController<DevicePowerTimerActivity> c = open(DevicePowerTimerActivity.class);
        RecyclerView list = c.get().findViewById(R.id.timer_list);
        c.get().findViewById(R.id.timer_add).performClick();
        AppHost.idle();
        View dialog = c.get().getSupportFragmentManager().findFragmentByTag("timer_set").getView();
        // A new timer starts at 09:00-11:00, the positions the drags below start from, 45° and
        // 75°.
        assertEquals("09:00", text(dialog, R.id.start_time));
        assertEquals("11:00", text(dialog, R.id.end_time));
        assertEquals("添加成功", toastOf(() -> dialog.findViewById(R.id.pt_save).performClick()));
        AppHost.waitFor(() -> list.getChildCount() == 1);
        assertEquals("09:00-11:00", text(list.getChildAt(0), R.id.time_text));
        // A new timer is saved switched on.
        assertTrue(((CompoundButton) list.getChildAt(0).findViewById(R.id.switch_view)).isChecked());

        menu(list, 0, 0);
        View change = c.get().getSupportFragmentManager().findFragmentByTag("timer_set").getView();
        View ring = change.findViewById(R.id.time_range_view);
        // The angles map to times at 15° per hour, with 0° at 06:00: 45° is 09:00 and 75° is
        // 11:00. 31.375° is 6 + 31.375/15 = 8.09 h, 08:05.5, shown as 08:05. Each target lands
        // half a minute past the expected minute.
        drag(ring, 45, 31.375);    // on handle from 09:00 to 08:05
        drag(ring, 75, 97.625);    // off handle from 11:00 to 12:30
        assertEquals("08:05", text(change, R.id.start_time));
        assertEquals("12:30", text(change, R.id.end_time));
        assertEquals("修改成功", toastOf(() -> change.findViewById(R.id.pt_save).performClick()));
        AppHost.waitFor(() -> text(list.getChildAt(0), R.id.time_text).equals("08:05-12:30"));

        // Tapping the row's switch saves status 0 and keeps the changed times.
        assertEquals("修改成功", toastOf(() -> tap(list.getChildAt(0).findViewById(R.id.switch_view))));
        JsonObject stored = Backend.state().timers.get(0);
        assertEquals(0, stored.get("status").getAsInt());
        assertEquals("08:05", stored.get("on_time").getAsString());
        assertEquals("12:30", stored.get("off_time").getAsString());

        // Menu index 1 deletes; the row and the stored timer must both go.
        assertEquals("删除成功", toastOf(() -> menu(list, 0, 1)));
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertTrue(Backend.state().timers.isEmpty());
    }

    /** Opening a timer for a change puts both handles at its hours and minutes, so the untouched one keeps them. */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void powerTimerChangeKeepsTheUntouchedTimesMinutes() {
        ActivityController<DevicePowerTimerActivity> c = open(DevicePowerTimerActivity.class);
        RecyclerView list = c.get().findViewById(R.id.timer_list);
        c.get().findViewById(R.id.timer_add).performClick();
        AppHost.idle();
        View add = c.get().getSupportFragmentManager().findFragmentByTag("timer_set").getView();
        // 92.625° is 6 + 6.175 = 12.175 h, 12:10.5; 128.875° is 14.59 h, 14:35.5.
        drag(add.findViewById(R.id.time_range_view), 45, 92.625);    // 12:10
        drag(add.findViewById(R.id.time_range_view), 75, 128.875);   // 14:35
        assertEquals("添加成功", toastOf(() -> add.findViewById(R.id.pt_save).performClick()));
        AppHost.waitFor(() -> list.getChildCount() == 1);

        menu(list, 0, 0);
        View change = c.get().getSupportFragmentManager().findFragmentByTag("timer_set").getView();
        // 92.5° is where the on handle now sits, 12:10. 106.375° is 13.09 h, 13:05.5. Only this
        // handle moves, so 14:35 must reach the backend unchanged.
        drag(change.findViewById(R.id.time_range_view), 92.5, 106.375);    // on handle only, to 13:05
        assertEquals("13:05", text(change, R.id.start_time));
        assertEquals("14:35", text(change, R.id.end_time));
        assertEquals("修改成功", toastOf(() -> change.findViewById(R.id.pt_save).performClick()));
        AppHost.waitFor(() -> text(list.getChildAt(0), R.id.time_text).equals("13:05-14:35"));
        assertEquals("14:35", Backend.state().timers.get(0).get("off_time").getAsString());
    }

    /** A drag the screen takes back (ACTION_CANCEL) ends there, so the next drag moves the handle it starts on. */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void powerTimerDragAfterACancelledOneMovesItsOwnHandle() {
        ActivityController<DevicePowerTimerActivity> c = open(DevicePowerTimerActivity.class);
        c.get().findViewById(R.id.timer_add).performClick();
        AppHost.idle();
        View add = c.get().getSupportFragmentManager().findFragmentByTag("timer_set").getView();
        View ring = add.findViewById(R.id.time_range_view);
        // Same geometry as drag: the press at 45° on the ring takes the on handle at 09:00.
        float cx = ring.getWidth() / 2f, cy = ring.getHeight() / 2f, r = (ring.getWidth() - 200) / 2f;
        float x = cx + r * (float) Math.cos(Math.toRadians(45)), y = cy + r * (float) Math.sin(Math.toRadians(45));
        ring.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        ring.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, cx + 100 * (float) Math.cos(Math.toRadians(31.375)),
                cy + 100 * (float) Math.sin(Math.toRadians(31.375)), 0));
        // The cancel comes at the press point, yet the start stays at the 08:05 reached by the
        // move, as the assertions show.
        ring.dispatchTouchEvent(MotionEvent.obtain(0, 2, MotionEvent.ACTION_CANCEL, x, y, 0));
        drag(ring, 75, 97.625);    // off handle from 11:00 to 12:30
        assertEquals("08:05", text(add, R.id.start_time));
        assertEquals("12:30", text(add, R.id.end_time));
    }

    /** The menu of a timer row in the lower half of the screen opens above its button, clear of it. */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void powerTimerMenuLowOnTheScreenOpensAboveTheRow() {
        ActivityController<DevicePowerTimerActivity> c = open(DevicePowerTimerActivity.class);
        RecyclerView list = c.get().findViewById(R.id.timer_list);
        int[] at = new int[2];
        View more;
        // Adds default timers one at a time until the newest row's more button sits at or below
        // half the screen height, in window coordinates.
        do {
            // The count is taken before adding, so the wait below needs a real new row.
            int rows = list.getChildCount();
            c.get().findViewById(R.id.timer_add).performClick();
            AppHost.idle();
            toastOf(() -> c.get().getSupportFragmentManager().findFragmentByTag("timer_set").getView().findViewById(R.id.pt_save).performClick());
            AppHost.waitFor(() -> list.getChildCount() > rows);
            more = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.more_btn);
            more.getLocationInWindow(at);
        } while (at[1] < c.get().getResources().getDisplayMetrics().heightPixels / 2);
        more.performClick();
        AppHost.idle();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's root layout params hold its window y. The menu must end at or above the
        // button's top: window.y + height <= at[1].
        WindowManager.LayoutParams window = (WindowManager.LayoutParams) menu.getRootView().getLayoutParams();
        // A measured height keeps the position check from passing on an empty menu.
        assertTrue(menu.getHeight() > 0);
        assertTrue(window.y + menu.getHeight() <= at[1]);
    }

    // ------------------------------------------------------------------ health charts

    private void report(int daysAgo, String... form) {
        // Copied into a HashMap because Map.of is immutable and put would throw. The record is
        // dated daysAgo days back at 08:00:00. form holds key/value pairs and must have an even
        // length.
        Map<String, String> fields = new java.util.HashMap<>(Map.of("latitude", "39.9", "longitude", "116.4",
                "location_time", LocalDate.now().minusDays(daysAgo) + " 08:00:00"));
        for (int i = 0; i < form.length; i += 2) fields.put(form[i], form[i + 1]);
        Backend.uploadByPhone(eq, fields);
    }

    private static List<Object> data(AAChartModel model) {
        // Reads only the first series of the chart.
        return Arrays.asList(model.series[0].data);
    }

    @Test
    public void healthChartsShowTheWeekFromTheBackend() {
        report(0, "sport_steps", "3200", "calorie", "150", "sport_length", "2100", "deep_sleep_time", "7");
        report(2, "sport_steps", "800");
        DeviceHealthActivity a = open(DeviceHealthActivity.class).get();
        AAChartView steps = a.findViewById(R.id.steps_chart);
        AppHost.waitFor(() -> steps.getChartModel() != null);

        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("MM-dd")), steps.getChartModel().categories[6]);
        // Seven days run oldest first with today at index 6. So report(2) lands at index 4,
        // today's 3200 at index 6, and days without a report are 0.
        assertEquals(Arrays.asList(0, 0, 0, 0, 800, 0, 3200), data(steps.getChartModel()));
        assertEquals(" 步", steps.getChartModel().tooltipValueSuffix);
        assertEquals(150, data(((AAChartView) a.findViewById(R.id.calories_chart)).getChartModel()).get(6));
        assertEquals(2100, data(((AAChartView) a.findViewById(R.id.distance_chart)).getChartModel()).get(6));
        // The sleep chart is checked through its options, not its model.
        assertEquals(7, ((AAChartView) a.findViewById(R.id.sleep_chart)).getChartOptions().series[0].data[6]);

        // Without the eq_id extra, the screen finishes at once.
        DeviceHealthActivity none = Robolectric.buildActivity(DeviceHealthActivity.class).setup().get();
        assertTrue(none.isFinishing());
    }

    /** The grade the tooltip's formatter gives y: its first "this.y >= n" branch that holds, else its else-grade. */
    private static String grade(String formatter, int y) {
        // Branches are read in formatter order. A match like "this.y >= n) { quality = 'g'" gives
        // threshold n and one-character grade g, and the first threshold y reaches wins.
        Matcher branch = Pattern.compile("this\\.y >= (\\d+)\\) \\{ quality = '(.)'").matcher(formatter);
        while (branch.find()) {
            if (y >= Integer.parseInt(branch.group(1))) return branch.group(2);
        }
        // No branch held, so the else grade applies; its absence fails the test.
        Matcher otherwise = Pattern.compile("else \\{ quality = '(.)'").matcher(formatter);
        assertTrue(otherwise.find());
        return otherwise.group(1);
    }

    @Test
    public void sleepTooltipGradesEachNight() {
        // Nights of 8, 7, 6 and 5 hours fill indexes 3 to 6 and earlier days are 0. The expected
        // list puts 7 and 8 hours in one grade and 6 in another. Five hours gets the same grade as
        // a day without data.
        report(3, "deep_sleep_time", "8");
        report(2, "deep_sleep_time", "7");
        report(1, "deep_sleep_time", "6");
        report(0, "deep_sleep_time", "5");
        AAChartView sleep = open(DeviceHealthActivity.class).get().findViewById(R.id.sleep_chart);
        AppHost.waitFor(() -> sleep.getChartOptions() != null);
        AAOptions options = sleep.getChartOptions();
        assertTrue(options.tooltip.useHTML);
        List<String> grades = Arrays.stream(options.series[0].data)
                .map(y -> grade(options.tooltip.formatter, (Integer) y)).collect(Collectors.toList());
        assertEquals(Arrays.asList("差", "差", "差", "优", "优", "良", "差"), grades);
    }
}
