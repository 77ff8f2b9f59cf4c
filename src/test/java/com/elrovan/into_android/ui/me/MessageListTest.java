/*
 * Robolectric tests of the message list that the Me tab's message button opens, with the messages
 * stored straight into the backend. Each test starts from AppHost.fresh in setUp. openMessages
 * then stores the given messages, taps the button and follows to the new activity, keeping that
 * activity and its RecyclerView in fields that every helper reads, so it must run first. Rows are
 * read by scrolling each adapter position into view, and every check polls through
 * AppHost.waitFor, because the backend's replies arrive on other threads and only land when the
 * main looper runs. The tests cover the type tab and device picker, a calendar date range, and
 * paging with pull-to-refresh.
 */
package com.elrovan.into_android.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrovan.into_android.R;
import com.elrovan.into_android.host.AppHost;
import com.elrovan.into_android.host.backend.Backend;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/** The message list of MessageActivity, opened from the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class MessageListTest {

    /**
     * Set by openMessages and null before it; titles, tapDay and pullDown all read them.
     */
    private Activity screen;
    private RecyclerView list;

    @Before
    public void setUp() {
        // Resets the backend to its seed and drops the app's singletons and preferences, so
        // messages stored by one test never reach another.
        AppHost.fresh();
    }

    /** Opens the Me tab with the devices 小狗 (eq_id 3) and 小猫 (eq_id 4), then the messages of each. */
    private void openMessages(String[]... messages) {
        Activity main = MeTabTest.openMeTab();
        // Drops every stored message, including any that binding the seeded devices added, so the
        // list shows only the rows given here.
        Backend.state().messages.clear();
        // Each row is {eq_id, type, title, createTime}, with the same content for all; type 2 is
        // an alarm and any other type a system message.
        for (String[] m : messages) Backend.addMessage(m[0], Integer.parseInt(m[1]), m[2], "内容", m[3]);
        main.findViewById(R.id.message_btn).performClick();
        // Builds and resumes the activity the tap started and returns it as the screen under test.
        screen = AppHost.follow(main);
        list = screen.findViewById(R.id.recycler_view);
    }

    /** The titles of the list's rows, scrolling through it. */
    private List<String> titles() {
        List<String> out = new ArrayList<>();
        // getItemCount counts only the rows loaded so far, so this reads the pages shown, not
        // every stored message.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Rows off screen have no view holder, so each position is scrolled into view and laid
            // out before it is read.
            list.scrollToPosition(i);
            AppHost.idle();
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            // A position still unbound gives null, which makes the equality check in waitForTitles
            // fail and retry instead of throwing.
            out.add(row == null ? null : ((TextView) row.itemView.findViewById(R.id.title_text)).getText().toString());
        }
        return out;
    }

    private void waitForTitles(String... titles) {
        // Retries until the titles match exactly, in order and in count, or the wait's 10 seconds
        // run out.
        AppHost.waitFor(() -> titles().equals(List.of(titles)));
    }

    @Test
    public void theTabAndTheDeviceChooseTheMessages() {
        // Two messages per device. The list first shows device 3 (小狗), newest first, so 狗告警 of day
        // 2 comes before 狗系统 of day 1, and device 4's rows are absent.
        openMessages(new String[]{"3", "1", "狗系统", "2025-03-01 10:00:00"}, new String[]{"3", "2", "狗告警", "2025-03-02 10:00:00"},
                new String[]{"4", "1", "猫系统", "2025-03-03 10:00:00"}, new String[]{"4", "2", "猫告警", "2025-03-04 10:00:00"});
        waitForTitles("狗告警", "狗系统");
        assertTrue(AppHost.texts(screen).contains("小狗"));

        ((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(2).view.performClick();
        waitForTitles("狗告警");

        // The title opens the device list. The list must be visible and laid out by idle before
        // its second row, 小猫 at position 1, can be tapped, and choosing a device hides the list
        // again.
        screen.findViewById(R.id.pre_tv_title).performClick();
        RecyclerView devices = screen.findViewById(R.id.deviceList);
        assertEquals(View.VISIBLE, devices.getVisibility());
        AppHost.idle();
        devices.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(View.INVISIBLE, devices.getVisibility());
        // The alarm tab stays selected, so only the new device's alarms show.
        waitForTitles("猫告警");
        assertTrue(AppHost.texts(screen).contains("小猫"));
    }

    /** Taps a day of this month in the calendar. */
    private void tapDay(int day) {
        RecyclerView months = screen.findViewById(R.id.calendarView);
        // The calendar can hold several months, so only the month whose header reads this month in
        // the yyyy年MM月 form is searched.
        String month = YearMonth.now().format(DateTimeFormatter.ofPattern("yyyy年MM月"));
        for (int i = 0; i < months.getChildCount(); i++) {
            ViewGroup m = (ViewGroup) months.getChildAt(i);
            if (!((TextView) m.findViewById(R.id.calendarMonthText)).getText().toString().equals(month)) continue;
            // The loop starts at the second child, so the month's first child is never searched
            // for days.
            for (int w = 1; w < m.getChildCount(); w++) {
                ViewGroup week = (ViewGroup) m.getChildAt(w);
                for (int d = 0; d < week.getChildCount(); d++) {
                    TextView t = week.getChildAt(d).findViewById(R.id.calendarDayText);
                    // Invisible day cells are passed over, so a hidden cell with the same number
                    // is never tapped.
                    if (t.getVisibility() == View.VISIBLE && t.getText().toString().equals(String.valueOf(day))) {
                        week.getChildAt(d).performClick();
                        return;
                    }
                }
            }
        }
        // Reached when no visible cell of this month shows the day, for instance when the month is
        // not laid out yet.
        throw new AssertionError("no day " + day);
    }

    @Test
    public void aCalendarRangeLimitsTheMessages() {
        // YearMonth gives yyyy-MM, so the times below fall on days 1 to 3 of this month, the month
        // tapDay searches. The backend compares them as text with the chosen range.
        String month = YearMonth.now().toString();
        openMessages(new String[]{"3", "1", "一号", month + "-01 00:00:00"}, new String[]{"3", "1", "二号", month + "-02 23:00:00"},
                new String[]{"3", "1", "三号", month + "-03 00:00:00"});
        AppHost.waitFor(() -> titles().contains("一号"));

        screen.findViewById(R.id.calendar_btn).performClick();
        AppHost.idle();
        // Day 2 is tapped before day 1, and the expected rows show that the range still spans days
        // 1 to 2 inclusive: 二号 at 23:00 on day 2 must pass the end bound, while 三号 at 00:00 on day
        // 3 falls outside it.
        tapDay(2);
        tapDay(1);
        screen.findViewById(R.id.save_btn).performClick();
        waitForTitles("二号", "一号");
    }

    /** Drags the list down from its top, as a finger pulls to refresh. */
    private void pullDown() throws ReflectiveOperationException {
        ViewGroup pull = screen.findViewById(R.id.swipe_refresh);
        long t = SystemClock.uptimeMillis();
        // A press near the top, at the middle of the width, then moves every 20 px from y 30 to
        // 610 (30 moves), then a release: a 600 px drag downwards.
        float x = pull.getWidth() / 2f;
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 30; y <= 610; y += 20) pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 610, 0));
        // The layout refreshes when its spinner has moved into place; Robolectric runs that
        // animation but never tells the spinner view it ended, so this does.
        MeTabTest.later(1000);
        // The spinner is whichever of the first two children is not the list.
        View spinner = pull.getChildAt(0) instanceof RecyclerView ? pull.getChildAt(1) : pull.getChildAt(0);
        Method ended = spinner.getClass().getMethod("onAnimationEnd");
        ended.setAccessible(true);
        ended.invoke(spinner);
    }

    @Test
    public void scrollingAppendsTheNextPageAndPullingStartsAgainAtPageOne() throws Exception {
        // 25 system messages of device 3 on days 1 to 25, so newest first the list runs from 消息25
        // down to 消息1.
        String[][] messages = new String[25][];
        for (int i = 1; i <= 25; i++) messages[i - 1] = new String[]{"3", "1", "消息" + i, String.format("2025-03-%02d 10:00:00", i)};
        openMessages(messages);
        // The first page holds 10 rows.
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 10);

        // Scrolling far past the tenth row reaches the end, which loads page two and appends rows
        // 11 to 20.
        list.scrollBy(0, 5000);
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 20);
        List<String> shown = titles();
        // Newest first, index i shows 消息(25 − i): index 10 is 消息15 and index 19 is 消息6.
        assertEquals("消息25", shown.get(0));
        assertEquals("消息15", shown.get(10));
        assertEquals("消息6", shown.get(19));

        // A pull only starts a refresh when the list cannot scroll further up, so the list is
        // taken back to its first row before pulling.
        list.scrollToPosition(0);
        AppHost.idle();
        pullDown();
        // The refresh loads page one again, so the count falls back from 20 to 10.
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("消息25", titles().get(0));
        list.scrollToPosition(0);
        AppHost.idle();
        list.scrollBy(0, 5000);
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 20);
        // The next scroll must load page two again. Had the page number kept counting to three,
        // the appended rows would be 消息5 to 消息1, and index 10 would be 消息5.
        assertEquals("消息15", titles().get(10));
    }
}
