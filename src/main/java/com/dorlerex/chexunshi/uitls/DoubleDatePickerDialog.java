/*
 * Builds an AlertDialog whose body is a scroll view holding two stacked date pickers, each started
 * from the given year, month and day. The dialog itself is the positive button's listener, so
 * onClick reads both pickers only when OK is pressed; the cancel button has no listener and just
 * closes the dialog.
 */
package com.dorlerex.chexunshi.uitls;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Dialog with two date pickers, a start and an end date, reported together on confirm. Months
 * are 0-based as in DatePicker.
 */
public class DoubleDatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {
    private final DatePicker mDatePickerStart;
    private final DatePicker mDatePickerEnd;
    /**
     * May be null; then pressing OK only closes the dialog.
     */
    private final OnDateSetListener mCallBack;

    public interface OnDateSetListener {
        void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth,
                       DatePicker endDatePicker, int endYear, int endMonthOfYear, int endDayOfMonth);
    }

    public DoubleDatePickerDialog(Context context, OnDateSetListener callBack,
                                  int startYear, int startMonthOfYear, int startDayOfMonth,
                                  int endYear, int endMonthOfYear, int endDayOfMonth) {
        super(context);
        mCallBack = callBack;
        setButton(BUTTON_POSITIVE, context.getText(android.R.string.ok), this);
        // The cast picks the setButton overload taking a DialogInterface.OnClickListener, since a
        // bare null would match more than one overload.
        setButton(BUTTON_NEGATIVE, context.getText(android.R.string.cancel), (OnClickListener) null);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        mDatePickerStart = newPicker(context, startYear, startMonthOfYear, startDayOfMonth);
        mDatePickerEnd = newPicker(context, endYear, endMonthOfYear, endDayOfMonth);
        layout.addView(mDatePickerStart);
        layout.addView(mDatePickerEnd);
        // The ScrollView keeps both pickers reachable when the dialog is shorter than their
        // combined height.
        ScrollView scroll = new ScrollView(context);
        scroll.addView(layout);
        setView(scroll);
    }

    /**
     * A spinner-style picker (the compact one), so both fit in one dialog.
     */
    private static DatePicker newPicker(Context context, int year, int month, int day) {
        DatePicker picker = new DatePicker(context, null, 0, android.R.style.Widget_DatePicker);
        // Hides the calendar panel so only the spinners take up space.
        picker.setCalendarViewShown(false);
        // No change listener is set; the values are read only when OK is pressed, not tracked
        // while the user spins.
        picker.init(year, month, day, null);
        return picker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE && mCallBack != null) {
            // Clearing focus commits any value still being typed into a spinner's text field, so
            // the getters below return what the user sees.
            mDatePickerStart.clearFocus();
            mDatePickerEnd.clearFocus();
            mCallBack.onDateSet(mDatePickerStart, mDatePickerStart.getYear(), mDatePickerStart.getMonth(),
                    mDatePickerStart.getDayOfMonth(), mDatePickerEnd, mDatePickerEnd.getYear(),
                    mDatePickerEnd.getMonth(), mDatePickerEnd.getDayOfMonth());
        }
    }
}
