// Stand-in for kizitonwose CalendarView 1.x's CalendarView: a vertical list of the months between
// setup's start and end. Each month shows its header and its weeks of 7 day cells (with in- and
// out-dates), inflated from the cv_monthHeaderResource and cv_dayViewResource layouts and filled
// by the MonthHeaderFooterBinder and DayBinder.
package com.kizitonwose.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kizitonwose.calendarview.model.CalendarDay;
import com.kizitonwose.calendarview.model.CalendarMonth;
import com.kizitonwose.calendarview.ui.DayBinder;
import com.kizitonwose.calendarview.ui.MonthHeaderFooterBinder;
import com.kizitonwose.calendarview.ui.ViewContainer;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

public class CalendarView extends RecyclerView {
    private int dayViewResource;
    private int monthHeaderResource;
    private DayBinder<ViewContainer> dayBinder;
    private MonthHeaderFooterBinder<ViewContainer> monthHeaderBinder;
    private final List<CalendarMonth> months = new ArrayList<>();
    private final MonthAdapter adapter = new MonthAdapter();

    public CalendarView(Context context) {
        this(context, null);
    }

    /** Reads cv_dayViewResource and cv_monthHeaderResource by name, so no R class is needed. */
    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Any other attribute, such as cv_orientation, cv_monthFooterResource or the in- and
        // out-date styles, is ignored here, so the calendar is always a vertical list with no
        // footers, while the library honours them.
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("cv_dayViewResource".equals(attrs.getAttributeName(i))) {
                dayViewResource = attrs.getAttributeResourceValue(i, 0);
            } else if ("cv_monthHeaderResource".equals(attrs.getAttributeName(i))) {
                monthHeaderResource = attrs.getAttributeResourceValue(i, 0);
            }
        }
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(adapter);
    }

    public void setup(YearMonth startMonth, YearMonth endMonth, DayOfWeek firstDayOfWeek) {
        months.clear();
        for (YearMonth month = startMonth; !month.isAfter(endMonth); month = month.plusMonths(1)) {
            months.add(new CalendarMonth(month, firstDayOfWeek));
        }
        adapter.notifyDataSetChanged();
    }

    /** A month outside the set-up range is ignored. */
    public void scrollToMonth(YearMonth month) {
        for (int i = 0; i < months.size(); i++) {
            if (months.get(i).getYearMonth().equals(month)) {
                scrollToPosition(i);
                return;
            }
        }
    }

    /**
     * This stub scrolls only to the top of the date's month, whereas the library's scrollToDate
     * also brings the date's own week into view.
     */
    public void scrollToDate(LocalDate date) {
        scrollToMonth(YearMonth.from(date));
    }

    /** Binds every shown day and header again, keeping their views. */
    public void notifyCalendarChanged() {
        adapter.notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    public void setDayBinder(DayBinder<?> dayBinder) {
        this.dayBinder = (DayBinder<ViewContainer>) dayBinder;
        adapter.notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    public void setMonthHeaderBinder(MonthHeaderFooterBinder<?> monthHeaderBinder) {
        this.monthHeaderBinder = (MonthHeaderFooterBinder<ViewContainer>) monthHeaderBinder;
        adapter.notifyDataSetChanged();
    }

    private class MonthAdapter extends RecyclerView.Adapter<MonthHolder> {
        @NonNull
        @Override
        public MonthHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout layout = new LinearLayout(parent.getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            return new MonthHolder(layout);
        }

        @Override
        public void onBindViewHolder(@NonNull MonthHolder holder, int position) {
            holder.bind(months.get(position));
        }

        @Override
        public int getItemCount() {
            return months.size();
        }
    }

    /** Builds a month's views once per month and binder pair; later binds reuse them. */
    private class MonthHolder extends RecyclerView.ViewHolder {
        private final LinearLayout layout;
        private CalendarMonth month;
        private DayBinder<ViewContainer> builtDayBinder;
        private MonthHeaderFooterBinder<ViewContainer> builtHeaderBinder;
        private ViewContainer header;
        private final List<ViewContainer> days = new ArrayList<>();

        MonthHolder(LinearLayout layout) {
            super(layout);
            this.layout = layout;
        }

        void bind(CalendarMonth month) {
            if (month != this.month || dayBinder != builtDayBinder || monthHeaderBinder != builtHeaderBinder) {
                build(month);
            }
            if (header != null) {
                monthHeaderBinder.bind(header, month);
            }
            int i = 0;
            for (List<CalendarDay> week : month.getWeekDays()) {
                for (CalendarDay day : week) {
                    if (i < days.size()) {
                        dayBinder.bind(days.get(i++), day);
                    }
                }
            }
        }

        private void build(CalendarMonth month) {
            this.month = month;
            builtDayBinder = dayBinder;
            builtHeaderBinder = monthHeaderBinder;
            layout.removeAllViews();
            days.clear();
            header = null;
            LayoutInflater inflater = LayoutInflater.from(getContext());
            if (monthHeaderBinder != null && monthHeaderResource != 0) {
                View view = inflater.inflate(monthHeaderResource, layout, false);
                layout.addView(view);
                header = monthHeaderBinder.create(view);
            }
            // In this stub, a missing day layout or day binder leaves the months without day
            // cells, while the library rejects a missing cv_dayViewResource when the view is
            // created.
            if (dayBinder == null || dayViewResource == 0) {
                return;
            }
            for (int w = 0; w < month.getWeekDays().size(); w++) {
                LinearLayout row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                for (int d = 0; d < 7; d++) {
                    View view = inflater.inflate(dayViewResource, row, false);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                    params.width = 0;
                    params.weight = 1;
                    row.addView(view);
                    days.add(dayBinder.create(view));
                }
                layout.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }
    }
}
