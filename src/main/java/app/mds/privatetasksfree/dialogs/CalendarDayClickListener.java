/*
 * Handles a tap on a calendar grid cell. A cell with non-empty date text sets the owning
 * CalendarDialog's selectedDate and closes the dialog; blank cells are ignored.
 */
package app.mds.privatetasksfree.dialogs;

import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.mds.privatetasksfree.R;

final class CalendarDayClickListener implements AdapterView.OnItemClickListener
{
    final CalendarDialog calendarDialog;
    
    CalendarDayClickListener(CalendarDialog dialog)
    {
    	super();
        calendarDialog = dialog;
    }

    public final void onItemClick(AdapterView parent, View view, int pos, long id)
    {
        TextView dateCell = (TextView)view.findViewById(R.id.date);
        if ((dateCell instanceof TextView) && 
        	!dateCell.getText().equals("")) {
        	// day clicked
            String day = dateCell.getText().toString();
            // Year and month come from the dialog's calendar, with MM printing the month as 01 to
            // 12. The day is the cell text as shown, so a cell reading 7 ends the string with -7,
            // not -07.
            calendarDialog.selectedDate = DateFormat.format("yyyy-MM", calendarDialog.calendar) + "-" + day;
            calendarDialog.dismiss();
        }
       }
}
