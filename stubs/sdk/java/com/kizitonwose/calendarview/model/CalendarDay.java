// Stand-in for kizitonwose CalendarView 1.x's CalendarDay: one day cell of a month.
package com.kizitonwose.calendarview.model;

import java.time.LocalDate;

/**
 * Unlike the library's data class, this stub has no getDay and no value equality.
 */
public final class CalendarDay {
    private final LocalDate date;
    private final DayOwner owner;

    public CalendarDay(LocalDate date, DayOwner owner) {
        this.date = date;
        this.owner = owner;
    }

    public LocalDate getDate() {
        return date;
    }

    public DayOwner getOwner() {
        return owner;
    }
}
