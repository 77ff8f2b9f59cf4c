// Stand-in for kizitonwose CalendarView 1.x's CalendarMonth: a month and its weeks of day cells.
package com.kizitonwose.calendarview.model;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's CalendarMonth, this stub has no year or month accessors.
 */
public final class CalendarMonth {
    private final YearMonth yearMonth;
    private final List<List<CalendarDay>> weekDays = new ArrayList<>();

    /**
     * Weeks start on firstDayOfWeek. The first week opens with the days of the month before (the
     * in-dates) and the last week is filled up with days of the month after (the out-dates), so a
     * month has 4 to 6 full weeks.
     */
    public CalendarMonth(YearMonth yearMonth, DayOfWeek firstDayOfWeek) {
        this.yearMonth = yearMonth;
        LocalDate first = yearMonth.atDay(1);
        LocalDate day = first.minusDays((first.getDayOfWeek().getValue() - firstDayOfWeek.getValue() + 7) % 7);
        while (!day.isAfter(yearMonth.atEndOfMonth())) {
            List<CalendarDay> week = new ArrayList<>();
            for (int i = 0; i < 7; i++, day = day.plusDays(1)) {
                YearMonth owner = YearMonth.from(day);
                week.add(new CalendarDay(day, owner.isBefore(yearMonth) ? DayOwner.PREVIOUS_MONTH
                        : owner.isAfter(yearMonth) ? DayOwner.NEXT_MONTH : DayOwner.THIS_MONTH));
            }
            weekDays.add(week);
        }
    }

    public YearMonth getYearMonth() {
        return yearMonth;
    }

    public List<List<CalendarDay>> getWeekDays() {
        return weekDays;
    }
}
