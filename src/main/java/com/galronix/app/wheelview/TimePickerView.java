/*
 * Holds a full-width bottom dialog with the picker layout and a WheelTime over its wheels, preset
 * to the current date and time. setRange only stores the years, and WheelTime builds the year
 * wheel in setPicker, so a new range takes effect at the next setTime. onClick serves both
 * buttons: cancel dismisses and reports. Submit parses WheelTime's text with the shared dateFormat
 * and passes the Date to the listener without closing the dialog.
 */
package com.galronix.app.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * Date picker at the bottom of the screen. Confirm reports the date and leaves the picker open
 * (the listener dismisses it); cancel closes it and reports the cancel.
 */
public class TimePickerView implements View.OnClickListener {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    public interface OnCancelClickListener {
        void onCancelClick();
    }

    private final Dialog dialog;
    private final WheelTime wheelTime;
    private OnTimeSelectListener onTimeSelectListener;
    private OnCancelClickListener onCancelClickListener;

    public TimePickerView(Context context, WheelTime.Type type) {
        View view = LayoutInflater.from(context).inflate(R.layout.pickerview_time, null);
        dialog = new Dialog(context, R.style.BottomDialog);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        view.findViewById(R.id.btn_picker_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_picker_submit).setOnClickListener(this);
        wheelTime = new WheelTime(view);
        // The hour and minute read here become part of the date returned on confirm.
        setTime(new Date());
    }

    public void setRange(int startYear, int endYear) {
        wheelTime.setRange(startYear, endYear);
    }

    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        wheelTime.setPicker(calendar);
    }

    public void setCyclic(boolean cyclic) {
        wheelTime.setCyclic(cyclic);
    }

    /**
     * Controls whether the back key closes the dialog.
     */
    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener onTimeSelectListener) {
        this.onTimeSelectListener = onTimeSelectListener;
    }

    public void setOnCancelListener(OnCancelClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_picker_cancel) {
            dismiss();
            if (onCancelClickListener != null) {
                onCancelClickListener.onCancelClick();
            }
        } else if (onTimeSelectListener != null) {
            try {
                onTimeSelectListener.onTimeSelect(WheelTime.dateFormat.parse(wheelTime.getTime()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }
}
