/*
 * Month-grid date picker shown as a dialog. The constructor sets a Calendar from a dash-separated
 * year-month-day string, hands it to a CalendarAdapter for the GridView and posts a
 * CalendarRefresher on a Handler. The previous and next controls move that same Calendar by one
 * month and call updateView to refill the grid and title. CalendarDayClickListener handles day
 * taps by writing selectedDate and dismissing, so a caller reads selectedDate after dismissal and
 * gets null if no day was picked.
 */
package app.mds.privatetasksfree.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;

import app.mds.privatetasksfree.R;
import app.mds.privatetasksfree.calendar.CalendarAdapter;

import java.util.ArrayList;
import java.util.Calendar;

    public final class CalendarDialog extends Dialog implements View.OnClickListener
    {
        public String selectedDate;
        private TextView previousButton;
        private TextView nextButton;
        public Handler handler;
        public Runnable refreshTask;
        /**
         * adapter, calendar and days are public because CalendarRefresher and
         * CalendarDayClickListener reach them through the dialog.
         */
        public CalendarAdapter adapter;
        public Calendar calendar;
        public ArrayList days;
        
        public CalendarDialog(Context context, String currentDate, int mode, Boolean blackTheme)
        {
        	super(context);
            selectedDate = null;
            refreshTask = new CalendarRefresher(this);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (!blackTheme)
            	setContentView(R.layout.calendar);
            else
            	setContentView(R.layout.calendar_black);
            calendar = Calendar.getInstance();
            // currentDate needs at least three dash-separated integer parts, or the indexing or
            // parseInt throws. The middle part goes to Calendar.set unchanged, and Calendar months
            // count from 0, so a middle part of 02 selects month index 2.
            String[] date = currentDate.split("-");
            calendar.set(Integer.parseInt(date[0]), Integer.parseInt(date[1]), Integer.parseInt(date[2]));
            days = new ArrayList();
            adapter = new CalendarAdapter(context, calendar, mode, blackTheme);
            GridView gridview = (GridView)findViewById(R.id.gridview);
            gridview.setAdapter(adapter);
            // A Handler created this way binds to the looper of the thread building the dialog, so
            // refreshTask runs later on that thread rather than inside the constructor.
            handler = new Handler();
            handler.post(refreshTask);
            TextView title = (TextView)findViewById(R.id.title);
            title.setText(DateFormat.format("MMMM yyyy", calendar));
            previousButton = (TextView)findViewById(R.id.previous);
            previousButton.setOnClickListener(this);
            nextButton = (TextView)findViewById(R.id.next);
            nextButton.setOnClickListener(this);
            gridview.setOnItemClickListener(new CalendarDayClickListener(this));
        }
        
        /**
         * Runs after onClick has moved calendar. It refills the adapter's cells, redraws the grid,
         * queues another refresh and rewrites the month title.
         */
        private void updateView()
        {
            TextView title = (TextView)findViewById(R.id.title);
            adapter.fillCells();
            adapter.notifyDataSetChanged();
            handler.post(refreshTask);
            title.setText(DateFormat.format("MMMM yyyy", calendar));
        }
        
        public final void onClick(View button)
        {
            if (button == nextButton) {
                // From the last month it goes to the first month of the next year with the day set
                // to 1.
                if (calendar.get(Calendar.MONTH) == calendar.getActualMaximum(Calendar.MONTH)) {
                    // In a Gregorian calendar the largest month index is 11, so index 11 of year Y
                    // becomes index 0 of year Y+1, day 1.
                    calendar.set(1 + calendar.get(Calendar.YEAR), calendar.getActualMinimum(Calendar.MONTH), 1);
                } else
                    calendar.set(Calendar.MONTH, 1 + calendar.get(Calendar.MONTH));
                updateView();
            } else if (button == previousButton) {
                // Mirrors the next case. At the first month it moves to the last month of the
                // previous year, day 1; otherwise MONTH drops by one and the day is kept.
                if (calendar.get(Calendar.MONTH) == calendar.getActualMinimum(Calendar.MONTH)) {
                    calendar.set(-1 + calendar.get(Calendar.YEAR), calendar.getActualMaximum(Calendar.MONTH), 1);
                } else
                    calendar.set(Calendar.MONTH, -1 + calendar.get(Calendar.MONTH));
                updateView();
            }
        }
    }
