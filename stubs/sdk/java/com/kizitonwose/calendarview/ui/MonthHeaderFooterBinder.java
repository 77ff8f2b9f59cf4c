// Stand-in for kizitonwose CalendarView 1.x's MonthHeaderFooterBinder: makes a container for a
// month header's view and fills it for a month.
package com.kizitonwose.calendarview.ui;

import android.view.View;

import com.kizitonwose.calendarview.model.CalendarMonth;

public interface MonthHeaderFooterBinder<T extends ViewContainer> {
    T create(View view);

    void bind(T container, CalendarMonth month);
}
