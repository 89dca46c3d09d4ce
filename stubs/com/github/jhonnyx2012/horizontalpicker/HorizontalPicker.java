/*
 * Stand-in for the HorizontalPicker library's view, which no registry here serves. It holds only
 * the members the app calls: init() lays out the month and a scrolling row of days starting
 * `offset` days before today, today marked selected; tapping a day selects it and hands that day
 * (at the start of the day) to the DatePickerListener.
 */
package com.github.jhonnyx2012.horizontalpicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.joda.time.DateTime;

public class HorizontalPicker extends LinearLayout {

    private static final int DAYS = 30;

    private DatePickerListener listener;
    private int offset;
    private int dateSelectedColor = Color.BLUE;
    private int dateSelectedTextColor = Color.WHITE;
    private int monthAndYearTextColor = Color.BLACK;
    private int todayButtonTextColor = Color.BLACK;
    private int todayDateTextColor = Color.BLACK;
    private int todayDateBackgroundColor = Color.BLUE;
    private int unselectedDayTextColor = Color.BLACK;
    private int dayOfWeekTextColor = Color.BLACK;
    private boolean showTodayButton = true;

    private TextView monthAndYear;
    private DateTime first;
    private LinearLayout days;

    public HorizontalPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public HorizontalPicker setListener(DatePickerListener listener) {
        this.listener = listener;
        return this;
    }

    public HorizontalPicker setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    public HorizontalPicker setDateSelectedColor(int color) {
        dateSelectedColor = color;
        return this;
    }

    public HorizontalPicker setDateSelectedTextColor(int color) {
        dateSelectedTextColor = color;
        return this;
    }

    public HorizontalPicker setMonthAndYearTextColor(int color) {
        monthAndYearTextColor = color;
        return this;
    }

    public HorizontalPicker setTodayButtonTextColor(int color) {
        todayButtonTextColor = color;
        return this;
    }

    public HorizontalPicker setTodayDateTextColor(int color) {
        todayDateTextColor = color;
        return this;
    }

    public HorizontalPicker setTodayDateBackgroundColor(int color) {
        todayDateBackgroundColor = color;
        return this;
    }

    public HorizontalPicker setUnselectedDayTextColor(int color) {
        unselectedDayTextColor = color;
        return this;
    }

    public HorizontalPicker setDayOfWeekTextColor(int color) {
        dayOfWeekTextColor = color;
        return this;
    }

    public HorizontalPicker showTodayButton(boolean show) {
        showTodayButton = show;
        return this;
    }

    public void init() {
        removeAllViews();
        days = new LinearLayout(getContext());
        first = new DateTime().withTimeAtStartOfDay().minusDays(offset);
        LinearLayout header = new LinearLayout(getContext());
        monthAndYear = new TextView(getContext());
        monthAndYear.setTextColor(monthAndYearTextColor);
        header.addView(monthAndYear, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        if (showTodayButton) {
            TextView today = new TextView(getContext());
            today.setText("Today");
            today.setTextColor(todayButtonTextColor);
            today.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick(offset);
                }
            });
            header.addView(today);
        }
        addView(header);
        for (int i = 0; i < DAYS; i++) {
            final int index = i;
            DateTime day = first.plusDays(i);
            LinearLayout cell = new LinearLayout(getContext());
            cell.setOrientation(VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.setPadding(16, 8, 16, 8);
            TextView dayOfWeek = new TextView(getContext());
            dayOfWeek.setText(day.toString("EEE"));
            cell.addView(dayOfWeek);
            TextView number = new TextView(getContext());
            number.setText(day.toString("d"));
            cell.addView(number);
            if (i == offset) {
                // Today is underlined with the today background colour.
                View mark = new View(getContext());
                mark.setBackgroundColor(todayDateBackgroundColor);
                cell.addView(mark, new LayoutParams(LayoutParams.MATCH_PARENT, 4));
            }
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick(index);
                }
            });
            days.addView(cell);
        }
        HorizontalScrollView scroll = new HorizontalScrollView(getContext());
        scroll.addView(days);
        addView(scroll);
        show(offset);
    }

    private void pick(int index) {
        show(index);
        if (listener != null) {
            listener.onDateSelected(first.plusDays(index));
        }
    }

    private void show(int index) {
        monthAndYear.setText(first.plusDays(index).toString("MMMM yyyy"));
        for (int i = 0; i < days.getChildCount(); i++) {
            LinearLayout cell = (LinearLayout) days.getChildAt(i);
            TextView dayOfWeek = (TextView) cell.getChildAt(0);
            TextView number = (TextView) cell.getChildAt(1);
            if (i == index) {
                cell.setBackgroundColor(dateSelectedColor);
                dayOfWeek.setTextColor(dateSelectedTextColor);
                number.setTextColor(dateSelectedTextColor);
            } else {
                cell.setBackgroundColor(Color.TRANSPARENT);
                dayOfWeek.setTextColor(dayOfWeekTextColor);
                number.setTextColor(i == offset ? todayDateTextColor : unselectedDayTextColor);
            }
        }
    }
}
