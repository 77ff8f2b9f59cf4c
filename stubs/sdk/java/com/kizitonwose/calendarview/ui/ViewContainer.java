// Stand-in for kizitonwose CalendarView 1.x's ViewContainer: holds the view of a day or month
// header cell.
package com.kizitonwose.calendarview.ui;

import android.view.View;

public class ViewContainer {
    private final View view;

    public ViewContainer(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
