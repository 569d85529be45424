/*
 * Wraps a TimePicker in a dialog that starts at the given hour and minute. When Set is pressed, it
 * copies the picker's values into the public hour and minute fields, which the caller reads after
 * dismissal.
 */
package app.mds.privatetasksfree.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TimePicker;

import app.mds.privatetasksfree.R;

    public final class TimePickerDialog extends Dialog implements View.OnClickListener
    {
        private TimePicker timePicker;
        /**
         * These hold the initial values until Set replaces them; hour uses TimePicker's 0 to 23
         * range.
         */
        public int hour;
        public int minute;

        public TimePickerDialog(Context context, int hour, int minute, boolean is24Hours, Boolean blackTheme)
        {
        	super(context);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (!blackTheme)
            	setContentView(R.layout.timepicker_dialog);
            else
            	setContentView(R.layout.timepicker_dialog_black);
            this.hour = hour;
            this.minute = minute;
            Button btnSet = (Button)findViewById(R.id.buttonSetTime);
            btnSet.setOnClickListener(this);

            Button btnCancel = (Button)findViewById(R.id.buttonCancelTime);
            btnCancel.setOnClickListener(this);

            timePicker = (TimePicker)findViewById(R.id.timePickerSetiing);
            // The 24-hour flag changes only how the picker displays. setCurrentHour always takes 0
            // to 23, so 13 shows as 1 PM in the 12-hour view.
            timePicker.setIs24HourView(is24Hours);
            timePicker.setCurrentHour(hour);
            timePicker.setCurrentMinute(minute);
        }

        /**
         * Set and Cancel share this handler. Only Set takes the picker's current values; Cancel
         * leaves hour and minute as they were given.
         */
        public final void onClick(View v)
        {
            // Compares by id instead of by reference, because the buttons are only local variables
            // of the constructor.
            if (v.getId() == R.id.buttonSetTime) {
                hour = timePicker.getCurrentHour();
                minute = timePicker.getCurrentMinute();
            }
            dismiss();
        }
    }
