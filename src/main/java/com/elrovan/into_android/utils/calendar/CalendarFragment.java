/*
 * Shows a scrollable month calendar that lets the user pick one date or a range of dates, then
 * returns the pick as Calendar objects. selectedDates is the only selection state. The day binder
 * reads it on every rebind, and each mutator changes it and then calls notifyCalendarChanged to
 * redraw. The view starts hidden; show and hide toggle the root's visibility, and saving passes
 * the selection to the listener before hiding. setDate, setDates and setupCalendar need
 * calendarView, which is only assigned once onViewCreated has run. binding is cleared in
 * onDestroyView, so show and hide are only usable while the view exists.
 */
package com.elrovan.into_android.utils.calendar;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elrovan.into_android.R;
import com.elrovan.into_android.databinding.FragmentCalendarBinding;
import com.kizitonwose.calendarview.CalendarView;
import com.kizitonwose.calendarview.model.CalendarDay;
import com.kizitonwose.calendarview.model.CalendarMonth;
import com.kizitonwose.calendarview.model.DayOwner;
import com.kizitonwose.calendarview.ui.DayBinder;
import com.kizitonwose.calendarview.ui.MonthHeaderFooterBinder;
import com.kizitonwose.calendarview.ui.ViewContainer;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.WeekFields;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class CalendarFragment extends Fragment {
    private FragmentCalendarBinding binding;
    private CalendarView calendarView;
    // 使用 HashSet 存储选中的日期
    private Set<LocalDate> selectedDates = new HashSet<>();
    private OnDateSelectedListener dateSelectedListener;
    private static final DateTimeFormatter MONTH_FORMATTER = DateTimeFormatter.ofPattern("yyyy年MM月");
    private boolean isMultiSelect = false; // 默认为单选模式
    /**
     * Non-null only between the first and second click of a range pick. In that state it holds the
     * first clicked date.
     */
    private LocalDate rangeStartDate = null; // 用于时间段选择的起始日期

    public interface OnDateSelectedListener {
        void onDateSelected(List<Calendar> dates);
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.dateSelectedListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentCalendarBinding.inflate(inflater, container, false);
        // 确保初始状态隐藏
        hide();
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        // initViews must run first, since setupCalendar uses the calendarView field that initViews
        // assigns.
        setupCalendar();
    }

    public void show() {
        binding.getRoot().setVisibility(View.VISIBLE);
    }

    public void hide() {
        binding.getRoot().setVisibility(View.GONE);
    }

    private void initViews() {
        calendarView = binding.calendarView;

        binding.saveBtn.setOnClickListener(v -> {
            if (dateSelectedListener != null) {
                List<Calendar> selectedCalendars = new ArrayList<>();
                for (LocalDate date : selectedDates) {
                    Calendar calendar = Calendar.getInstance();
                    // Only year, month and day are set, so each Calendar keeps the current time of
                    // day. The month is shifted because Calendar months start at 0: LocalDate
                    // month 3 becomes Calendar month 2.
                    calendar.set(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
                    selectedCalendars.add(calendar);
                }
                dateSelectedListener.onDateSelected(selectedCalendars);
            }
            // Hides the view even when no listener is set.
            hide();
        });

        binding.closeBtn.setOnClickListener(v -> hide());
    }

    private void setupCalendar() {
        YearMonth currentMonth = YearMonth.now();
        // 向前后扩展12个月
        YearMonth startMonth = currentMonth.minusMonths(12);
        // The range covers the current month plus twelve months on each side, 25 months in all.
        YearMonth endMonth = currentMonth.plusMonths(12);
        // The first day of the week follows the device's default locale.
        WeekFields weekFields = WeekFields.of(Locale.getDefault());

        calendarView.setup(startMonth, endMonth, weekFields.getFirstDayOfWeek());
        calendarView.scrollToMonth(currentMonth);

        setupDayBinder();
        setupMonthHeader();
    }

    private void setupDayBinder() {
        calendarView.setDayBinder(new DayBinder<DayViewContainer>() {
            @Override
            public DayViewContainer create(View view) {
                return new DayViewContainer(view);
            }

            @Override
            public void bind(@NonNull DayViewContainer container, CalendarDay data) {
                TextView textView = container.textView;
                textView.setText(String.valueOf(data.getDate().getDayOfMonth()));

                // 只处理当前月的日期
                if (data.getOwner() == DayOwner.THIS_MONTH) {
                    textView.setVisibility(View.VISIBLE);

                    // 设置选中状态
                    boolean isSelected = selectedDates.contains(data.getDate());

                    if (isSelected) {
                        textView.setBackgroundColor(Color.parseColor("#FF013FAE")); // 设置为蓝色背景
                        textView.setTextColor(Color.WHITE);
                    } else {
                        textView.setBackgroundColor(Color.TRANSPARENT);
                        textView.setTextColor(Color.BLACK);
                    }
                } else {
                    // 非当前月的日期不可见且不可点击
                    textView.setVisibility(View.INVISIBLE);
                }

                // 设置点击事件
                container.view.setOnClickListener(v -> {
                    if (data.getOwner() == DayOwner.THIS_MONTH) {
                        if (isMultiSelect) {
                            handleRangeSelection(data.getDate());
                        } else {
                            handleSingleSelection(data.getDate(), data);
                        }
                    }
                });
            }
        });
    }

    /**
     * Toggles the date. Clicking the selected date again leaves the set empty, while clicking
     * another date replaces the previous one.
     */
    private void handleSingleSelection(LocalDate date, CalendarDay clickedDay) {
        // 切换日期选择状态
        if (selectedDates.contains(date)) {
            selectedDates.remove(date);
        } else {
            selectedDates.clear(); // 单选模式下清除之前的选择
            selectedDates.add(date);
        }
        calendarView.notifyCalendarChanged();
    }

    private void handleRangeSelection(LocalDate clickedDate) {
        // First click starts a range and selects only that date. Second click fills the range.
        // Clicking the 10th and then the 7th is swapped to start on the 7th, selecting the 7th,
        // 8th, 9th and 10th.
        if (rangeStartDate == null) {
            // 第一次点击，设置起始日期
            rangeStartDate = clickedDate;
            selectedDates.clear();
            selectedDates.add(clickedDate);
        } else {
            // 第二次点击，完成范围选择
            selectedDates.clear();
            
            // 确保开始日期早于结束日期
            LocalDate start = rangeStartDate;
            LocalDate end = clickedDate;
            
            if (end.isBefore(start)) {
                LocalDate temp = start;
                start = end;
                end = temp;
            }
            
            // 添加范围内的所有日期
            LocalDate currentDate = start;
            // Both ends are included, so clicking the same date twice selects just that one date.
            while (!currentDate.isAfter(end)) {
                selectedDates.add(currentDate);
                currentDate = currentDate.plusDays(1);
            }
            
            rangeStartDate = null; // 重置起始日期
        }
        calendarView.notifyCalendarChanged();
    }

    // 设置选择模式
    public void setMultiSelect(boolean multiSelect) {
        // Switching mode drops the current selection and any half-finished range. The null check
        // lets this run before the view exists.
        this.isMultiSelect = multiSelect;
        selectedDates.clear(); // 切换模式时清除之前的选择
        rangeStartDate = null;
        if (calendarView != null) {
            calendarView.notifyCalendarChanged();
        }
    }

    private void setupMonthHeader() {
        calendarView.setMonthHeaderBinder(new MonthHeaderFooterBinder<MonthViewContainer>() {
            @Override
            public MonthViewContainer create(View view) {
                return new MonthViewContainer(view);
            }

            @Override
            public void bind(@NonNull MonthViewContainer container, CalendarMonth data) {
                container.textView.setText(data.getYearMonth().format(MONTH_FORMATTER));
            }
        });
    }

    // 设置选中日期，接收Calendar类型的日期
    public void setDate(Calendar calendar) {
        // Ignored before the view is created or when calendar is null. Otherwise it replaces the
        // selection with that single date and scrolls to it.
        if (calendarView != null && calendar != null) {
            selectedDates.clear();
            LocalDate localDate = LocalDate.of(
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1, // Calendar.MONTH 从0开始
                    calendar.get(Calendar.DAY_OF_MONTH)
            );
            selectedDates.add(localDate);
            calendarView.notifyCalendarChanged();
            calendarView.scrollToDate(localDate);
        }
    }

    // 设置多个选中日期，接收多个Calendar类型的日期
    public void setDates(List<Calendar> dates) {
        if (calendarView != null && dates != null) {
            selectedDates.clear();
            // Each element must be non-null, because get is called on it.
            for (Calendar calendar : dates) {
                LocalDate localDate = LocalDate.of(
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH) + 1,
                        calendar.get(Calendar.DAY_OF_MONTH)
                );
                selectedDates.add(localDate);
            }
            calendarView.notifyCalendarChanged();
            
            // 滚动到第一个日期
            if (!dates.isEmpty()) {
                Calendar firstCalendar = dates.get(0);
                LocalDate firstLocalDate = LocalDate.of(
                        firstCalendar.get(Calendar.YEAR),
                        firstCalendar.get(Calendar.MONTH) + 1,
                        firstCalendar.get(Calendar.DAY_OF_MONTH)
                );
                calendarView.scrollToDate(firstLocalDate);
            }
        }
    }

    /**
     * Keeps the day cell's root view, which receives the click listener, alongside its text view.
     */
    private static class DayViewContainer extends ViewContainer {
        TextView textView;
        View view;

        DayViewContainer(View view) {
            super(view);
            this.view = view;
            textView = view.findViewById(R.id.calendarDayText);
        }
    }

    private static class MonthViewContainer extends ViewContainer {
        TextView textView;

        MonthViewContainer(View view) {
            super(view);
            textView = view.findViewById(R.id.calendarMonthText);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the listener and the binding so they are not held after the view is destroyed.
        dateSelectedListener = null;
        binding = null;
    }
}
