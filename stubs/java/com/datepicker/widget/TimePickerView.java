// A replacement for the date/time picker dialog: wheels for the chosen Type on the app's pickerview layouts.
package com.datepicker.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.lanvafen.ydt.R;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public enum Type { YEAR_MONTH_DAY, HOURS_MINS }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Type type;
    private final Dialog dialog;
    private final NumberPicker year, month, day, hour, min;
    private final Calendar time = Calendar.getInstance();
    private OnTimeSelectListener listener;
    private boolean cancelable, cyclic;

    public TimePickerView(Context context, Type type) {
        this.type = type;
        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.layout_basepickerview);
        ViewGroup content = (ViewGroup) dialog.findViewById(R.id.content_container);
        View view = LayoutInflater.from(context).inflate(R.layout.pickerview_time, content, true);
        year = wheel(view, R.id.year, R.string.pickerview_year, 1900, 2100, type == Type.YEAR_MONTH_DAY);
        month = wheel(view, R.id.month, R.string.pickerview_month, 1, 12, type == Type.YEAR_MONTH_DAY);
        day = wheel(view, R.id.day, R.string.pickerview_day, 1, 31, type == Type.YEAR_MONTH_DAY);
        hour = wheel(view, R.id.hour, R.string.pickerview_hours, 0, 23, type == Type.HOURS_MINS);
        min = wheel(view, R.id.min, R.string.pickerview_minutes, 0, 59, type == Type.HOURS_MINS);
        NumberPicker.OnValueChangeListener fitDays = new NumberPicker.OnValueChangeListener() {
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fitDays();
            }
        };
        year.setOnValueChangedListener(fitDays);
        month.setOnValueChangedListener(fitDays);
        view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) listener.onTimeSelect(selected());
            }
        });
        dialog.findViewById(R.id.outmost_container).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (cancelable) dialog.dismiss();
            }
        });
        setTime(null);
        setCancelable(false);
    }

    private static NumberPicker wheel(View parent, int id, int label, int from, int to, boolean shown) {
        NumberPicker wheel = (NumberPicker) parent.findViewById(id);
        final String unit = parent.getContext().getString(label);
        wheel.setMinValue(from);
        wheel.setMaxValue(to);
        wheel.setFormatter(new NumberPicker.Formatter() {
            public String format(int value) {
                return value + unit;
            }
        });
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setVisibility(shown ? View.VISIBLE : View.GONE);
        return wheel;
    }

    /** Keeps the day wheel within the chosen month. */
    private void fitDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, 1);
        day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
        day.setWrapSelectorWheel(cyclic);
    }

    /** The years the year wheel offers. */
    public void setRange(int startYear, int endYear) {
        int value = year.getValue();
        year.setMinValue(startYear);
        year.setMaxValue(endYear);
        year.setValue(Math.max(startYear, Math.min(endYear, value)));
        year.setWrapSelectorWheel(cyclic);
        fitDays();
    }

    /** The value the wheels show; null means now. */
    public void setTime(Date date) {
        time.setTime(date == null ? new Date() : date);
        year.setValue(time.get(Calendar.YEAR));
        month.setValue(time.get(Calendar.MONTH) + 1);
        fitDays();
        day.setValue(time.get(Calendar.DAY_OF_MONTH));
        hour.setValue(time.get(Calendar.HOUR_OF_DAY));
        min.setValue(time.get(Calendar.MINUTE));
    }

    /** Whether the wheels wrap around from the last value to the first. */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        for (NumberPicker wheel : new NumberPicker[]{year, month, day, hour, min}) wheel.setWrapSelectorWheel(cyclic);
    }

    /** Whether Back or a tap outside the wheels closes the picker without a choice. */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        dialog.setCancelable(cancelable);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    /** The chosen day at midnight, or the chosen hour and minute on the day of setTime. */
    private Date selected() {
        Calendar c = (Calendar) time.clone();
        if (type == Type.YEAR_MONTH_DAY) {
            c.clear();
            c.set(year.getValue(), month.getValue() - 1, day.getValue());
        } else {
            c.set(Calendar.HOUR_OF_DAY, hour.getValue());
            c.set(Calendar.MINUTE, min.getValue());
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }
        return c.getTime();
    }
}
