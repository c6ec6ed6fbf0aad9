// Stands in for Android-PickerView's com.bigkoo.pickerview.view.TimePickerView (not served by
// Maven Central): year / month / day NumberPickers kept within the range, in a bottom Dialog;
// confirm calls the OnTimeSelectListener with the chosen Date.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private final OnTimeSelectListener listener;
    private final Calendar start;
    private final Calendar end;
    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;

    public TimePickerView(Context context, Options options, OnTimeSelectListener listener, boolean[] type,
                          String[] labels, Calendar date, Calendar start, Calendar end) {
        super(context);
        this.listener = listener;
        this.start = start;
        this.end = end;
        initViews(options);
        yearPicker = column(type, labels, 0);
        monthPicker = column(type, labels, 1);
        dayPicker = column(type, labels, 2);
        yearPicker.setMinValue(start == null ? 1900 : start.get(Calendar.YEAR));
        yearPicker.setMaxValue(end == null ? 2100 : end.get(Calendar.YEAR));
        Calendar selected = date == null ? Calendar.getInstance() : date;
        yearPicker.setValue(selected.get(Calendar.YEAR));
        updateMonths();
        monthPicker.setValue(selected.get(Calendar.MONTH) + 1);
        updateDays();
        dayPicker.setValue(selected.get(Calendar.DAY_OF_MONTH));
        yearPicker.setOnValueChangedListener((p, oldValue, newValue) -> {
            updateMonths();
            updateDays();
        });
        monthPicker.setOnValueChangedListener((p, oldValue, newValue) -> updateDays());
    }

    private NumberPicker column(boolean[] type, String[] labels, int index) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        boolean shown = type == null || type.length <= index || type[index];
        picker.setVisibility(shown ? View.VISIBLE : View.GONE);
        columnsLayout.addView(picker);
        TextView label = new TextView(context);
        label.setText(labels != null && labels.length > index ? labels[index] : "");
        label.setVisibility(shown ? View.VISIBLE : View.GONE);
        columnsLayout.addView(label);
        return picker;
    }

    private boolean isYear(Calendar calendar) {
        return calendar != null && calendar.get(Calendar.YEAR) == yearPicker.getValue();
    }

    private void updateMonths() {
        monthPicker.setMinValue(isYear(start) ? start.get(Calendar.MONTH) + 1 : 1);
        monthPicker.setMaxValue(isYear(end) ? end.get(Calendar.MONTH) + 1 : 12);
    }

    private void updateDays() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        int min = 1;
        int max = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (isYear(start) && start.get(Calendar.MONTH) + 1 == monthPicker.getValue()) {
            min = start.get(Calendar.DAY_OF_MONTH);
        }
        if (isYear(end) && end.get(Calendar.MONTH) + 1 == monthPicker.getValue()) {
            max = end.get(Calendar.DAY_OF_MONTH);
        }
        dayPicker.setMinValue(min);
        dayPicker.setMaxValue(max);
    }

    @Override
    protected void returnData(View submit) {
        if (listener != null) {
            Calendar chosen = Calendar.getInstance();
            chosen.clear();
            chosen.set(yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue());
            listener.onTimeSelect(chosen.getTime(), submit);
        }
    }
}
