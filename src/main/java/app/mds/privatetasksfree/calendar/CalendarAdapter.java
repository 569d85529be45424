/*
 * Builds the cell texts for a month grid and draws them in a grid view. The constructor moves the
 * given month to its 1st and keeps a copy of the date it held as the day to highlight. It picks
 * header names for a week starting on Monday when firstDay is 1, or on Sunday otherwise, then
 * calls fillCells. fillCells writes seven header names, then blank cells up to the weekday of the
 * 1st, then one number per day. getView colours each cell by whether it is blank, a header, today
 * or another day.
 */
package app.mds.privatetasksfree.calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.mds.privatetasksfree.R;

import java.util.Calendar;

public final class CalendarAdapter extends BaseAdapter {
	
	private Boolean blackTheme = false;
	private Calendar month;
	private Calendar today;
    private Context context;
    private final String[] weekDayNames;
    public String[] cells;
    /**
     * Static, so each new adapter overwrites the value that every other instance reads. With 1, a
     * Sunday 1st needs six leading blanks; with 0 it needs none.
     */
    static int firstDay = 1;
	

    public CalendarAdapter(Context context, Calendar month, int firstDay, Boolean theme) {
        this.firstDay = firstDay;
    	this.month = month;
    	// Cloned before the day is reset, so today keeps the caller's day of month for the
    	// highlight in getView.
    	this.today = (Calendar) month.clone();
        this.context = context;
        // month is the caller's object, not a copy, so the caller's Calendar is moved to the 1st
        // too; fillCells relies on the day being 1.
        this.month.set(Calendar.DAY_OF_MONTH, 1);
        this.blackTheme = theme;
        if (firstDay == 1) {
        	weekDayNames = context.getResources().getStringArray(R.array.DayOfWeekMegaShort1);
        } else{
        	weekDayNames = context.getResources().getStringArray(R.array.DayOfWeekMegaShort0);
        }
        fillCells();
    }


    public final void fillCells() {
    	int monthLength = this.month.getActualMaximum(Calendar.DAY_OF_MONTH);
    	// The day is already 1 here, so this is the weekday of the 1st.
    	int firstDayOfWeek = this.month.get(Calendar.DAY_OF_WEEK);
    	
        int cellCount = 0;
        if (firstDayOfWeek == Calendar.SUNDAY) {
        	// A 30-day month starting on Sunday gives 30 + 7 + 6 = 43 cells with firstDay 1, and
        	// 37 with firstDay 0.
        	cellCount = ( monthLength + 7 ) + ( 6 * firstDay );
        	cells = new String[cellCount];
        } else {
        	// Here the blanks number firstDayOfWeek - firstDay - 1: a Wednesday (4) 1st with
        	// firstDay 1 gives two blanks, so 30 + 7 + 2 = 39 cells. Both formulas count seven
        	// header cells, so the header arrays must hold seven names for the indexes below to
        	// line up.
        	cellCount = monthLength + ( 7 + firstDayOfWeek - ( firstDay + 1 ) );
        	cells = new String[cellCount];
        }
        
        // add day names
        for (int i = 0; i < weekDayNames.length; i++) {
        	cells[i] = weekDayNames[i];
        }
        
    	int startIndex = firstDay;
    	int from = weekDayNames.length;

    	// add empty cells before the 1st day of month
    	if (firstDayOfWeek > Calendar.SUNDAY) {
    		// space
    		for (; from < ( firstDayOfWeek - firstDay + weekDayNames.length ); from++) {
    			// This loop writes one blank past the last real one: for a Wednesday 1st with
    			// firstDay 1 it fills cells 7 to 9, and the day loop, starting at from - 1,
    			// overwrites cell 9 with 1.
    			cells[from] = "";
    		}
    	} else {
    		// space
    		for (int i = from; i < ( ( 6 * firstDay ) + weekDayNames.length ); i++) {
    			cells[i] = "";
    		}
    		// Set one past the first day cell so the day loop's from - 1 start lands on it, as in
    		// the other branch: with firstDay 1 the blanks are cells 7 to 12 and day 1 goes in
    		// cell 13.
    		from = ( ( 6 * firstDay ) + 1 + weekDayNames.length ); 
    	}
    	
    	// add days
        int k = 1;
        // Days run to the end of the array, so the cell count alone fixes the last number: 43
        // cells minus 13 leading cells leaves 30 days.
        for (int i = from-1; i < cells.length; i++) {
        	cells[i] = ""+k;
        	k++;
        }
    }

    public final int getCount() {
        return cells.length;
    }

    /**
     * getView reads the public cells array directly, so no item object or id is exposed.
     */
    public final Object getItem(int position) {
        return null;
    }

    public final long getItemId(int position) {
        return 0;
    }

    public final View getView(int position,
                View convertView, ViewGroup parent) {
        View v = convertView; 
        
        // Only a new view is inflated; its layout follows blackTheme, which only the constructor
        // sets.
        if (convertView == null) { 
        	
            LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (blackTheme == false) {
            	v = vi.inflate(R.layout.calendar_item, null);
            } else {
            	v = vi.inflate(R.layout.calendar_item_black, null);
            }
        }

    	TextView dayView = (TextView)v.findViewById(R.id.date);
    	if (cells[position].equals("")) { // empty cells before the 1st day
    		dayView.setClickable(false);
    		dayView.setFocusable(false);
    		// A recycled cell would keep the colour of the header or day it showed before.
    		v.setBackgroundColor(Color.TRANSPARENT);
    	} else if ( position < 7 ) {
            if (blackTheme == false) {
    			v.setBackgroundColor(Color.parseColor("#FF9900"));
    		} else {
    			v.setBackgroundColor(Color.parseColor("#AEAEAE"));
    		}
    	} else {
    		// A day cell is today only when the grid shows today's year and month and its text
    		// equals today's day number.
    		if ( month.get(Calendar.YEAR) == today.get(Calendar.YEAR) && month.get(Calendar.MONTH) == today.get(Calendar.MONTH) && cells[position].equals(""+today.get(Calendar.DATE))) {
    			v.setBackgroundColor(Color.parseColor("#FF6600"));
    		} else {
                if (blackTheme == false) {
                	v.setBackgroundColor(Color.WHITE);
                } else {
                	v.setBackgroundColor(Color.parseColor("#F5F5F5"));
                }
    		}
    	}
    	// Set after the colouring, so every branch, blanks included, replaces the recycled cell's
    	// text.
    	dayView.setText(cells[position]);

        return v;
    }
    
}
