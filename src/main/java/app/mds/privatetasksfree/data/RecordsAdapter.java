/*
 * Fills one list row per TaskItem. A row shows a notify, end or due time with matching icons, a
 * coloured attention strip, a completion mark and priority stars. It also shows the due date split
 * into day, month, year and weekday, plus shortened task and category texts. The theme comes from
 * the ChangeTheme preference when a row view is first inflated. The today value, passed in once,
 * decides which tasks count as overdue or new, and completed tasks get darker colours and images
 * throughout.
 */
package app.mds.privatetasksfree.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.mds.privatetasksfree.R;

import java.util.ArrayList;
import java.util.Date;

public final class RecordsAdapter extends ArrayAdapter<TaskItem> {

	private ArrayList<TaskItem> records;
	private Context context;
    private SharedPreferences prefs;
    private Boolean blackTheme = false;
    private String[] weekDayNames;
    private String[] monthNames;
    private java.text.DateFormat timeFormat;
    private java.text.DateFormat dateFormat;
    /**
     * Fixed at construction, so the overdue and created-today marks are judged against that moment
     * for the adapter's whole life.
     */
    private Date today;
	
    public RecordsAdapter(Context context, ArrayList<TaskItem> records, Date datetime, String[] weekdays, String[] months, SharedPreferences prefs) {
		super(context, R.layout.records_list_view, records);
		this.records = records;
		this.context = context;
        this.prefs = prefs;
        this.weekDayNames = weekdays;
        this.monthNames = months;
        this.today = datetime;
        // Both formats follow the device's locale and 12 or 24 hour setting, and each row shows
        // them together as date plus time.
        this.timeFormat = android.text.format.DateFormat.getTimeFormat(context.getApplicationContext());
        this.dateFormat = android.text.format.DateFormat.getMediumDateFormat(context.getApplicationContext());
    }
    
    public final View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		if (v == null) {
			
	        int layoutId = R.layout.records_list_view; 
			
			if (this.prefs != null) { 
				// ChangeTheme is only read when a view is inflated, and blackTheme is never reset
				// to false, so once one row is inflated dark every later row takes the dark colour
				// branches.
				if ( this.prefs.getString("ChangeTheme", "0").equals("1") ) {
					layoutId = R.layout.records_black_list_view;
					this.blackTheme = true;
				}
			}
	        
			LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(layoutId, null);
		}

		// get items
		
		TaskItem item = records.get(position);

		String task = item.task;
		String category = item.category;
		int pri = item.priority;
		int isComplete = item.isComplete;
		
		Date dueDate = new Date();
		dueDate.setTime(item.dueDate);
		
		Date createDate = new Date();
		createDate.setTime(item.createDate);

		// clock
		ImageView imageClock = (ImageView)v.findViewById(R.id.imageViewClock);
        ImageView imageCompleted = (ImageView)v.findViewById(R.id.imageViewCompleted2);
        TextView notifyTime = (TextView)v.findViewById(R.id.textViewNotifyTime);
        // A set notify time comes first: it is shown with the clock icon even for a completed
        // task, and the completed icon is hidden.
        if ( item.notifyDate > 0 ) {
            Date notifyDate = new Date();
            notifyDate.setTime(item.notifyDate);
            notifyTime.setText(dateFormat.format(notifyDate)+" "+timeFormat.format(notifyDate));
           	imageClock.setVisibility(View.VISIBLE);
           	notifyTime.setVisibility(View.VISIBLE);
           	imageCompleted.setVisibility(View.GONE);
        } else {
        	imageClock.setVisibility(View.GONE);
        	// Without a notify time, a completed task shows its end time and an open task its due
        	// time.
        	if ( isComplete == 1 ) {
        		imageCompleted.setVisibility(View.VISIBLE);
                Date endDate = new Date();
                endDate.setTime(item.endDate);
                notifyTime.setText(dateFormat.format(endDate)+" "+timeFormat.format(endDate));
        	} else {
                imageCompleted.setVisibility(View.GONE);
                notifyTime.setText(dateFormat.format(dueDate)+" "+timeFormat.format(dueDate));
        	}
        }
		
        // dot
        LinearLayout lineUp = (LinearLayout)v.findViewById(R.id.lldotetup);
        LinearLayout lineDown = (LinearLayout)v.findViewById(R.id.lldotetdown);
        // Dotted lines are set only in the light theme; in the dark theme they stay as inflated.
        if (blackTheme == false) {
            if ( isComplete == 0 ) {
                lineUp.setBackgroundResource(R.drawable.doted);
                lineDown.setBackgroundResource(R.drawable.doted);
            } else {
                lineUp.setBackgroundResource(R.drawable.doted_dark);
                lineDown.setBackgroundResource(R.drawable.doted_dark);
            }
        }
		
		// attention
		LinearLayout attentionLayout = (LinearLayout)v.findViewById(R.id.linearLayoutAttention);
		// Shown by default, then hidden unless the task is open and either overdue or created
		// today.
		attentionLayout.setVisibility(View.VISIBLE);
		if ( isComplete == 0 ) {
			// Compares instants, so a due time one minute before the stored today already turns
			// the strip red.
			if ( item.dueDate < today.getTime() ) {
				attentionLayout.setBackgroundColor(Color.parseColor("#FF0000"));
			} else {
				// Compares the local calendar day, month and year, not a 24-hour window, so a task
				// created just before midnight yesterday is not marked green.
				if ( createDate.getDate() == today.getDate() && createDate.getMonth() == today.getMonth() && createDate.getYear() == today.getYear() ) {
					attentionLayout.setBackgroundColor(Color.parseColor("#009900"));
				} else {
					attentionLayout.setVisibility(View.GONE);
				}
			}
		} else {
			attentionLayout.setVisibility(View.GONE);	
		}

		        
        // is complete
        ImageView imageViewIsComplete = (ImageView)v.findViewById(R.id.imageViewIsComplete);
        if ( isComplete == 1 ) {
        	imageViewIsComplete.setVisibility(View.VISIBLE);
        } else {
        	imageViewIsComplete.setVisibility(View.GONE);
        }       
        
        // priority
        ImageView stars = (ImageView)v.findViewById(R.id.imageViewStars);
        // Values 1 to 5 pick a star image, with a dark variant for completed tasks; any other
        // priority sets nothing, so a recycled row keeps its previous stars.
        switch(pri) {
        case 1:
        	if ( isComplete == 0 ) {
        		stars.setImageResource(R.drawable.stars1);
        	} else {
        		stars.setImageResource(R.drawable.stars1_dark);
        	}
        	break;
    	case 2:
    		if ( isComplete == 0 ) {
    			stars.setImageResource(R.drawable.stars2);
    		} else {
    			stars.setImageResource(R.drawable.stars2_dark);
    		}
    		break;
    	case 3:
    		if ( isComplete == 0 ) {
    			stars.setImageResource(R.drawable.stars3);
    		} else {
    			stars.setImageResource(R.drawable.stars3_dark);
    		}
    		break;
    	case 4:
    		if ( isComplete == 0 ) {
    			stars.setImageResource(R.drawable.stars4);
    		} else {
    			stars.setImageResource(R.drawable.stars4_dark);
    		}
    		break;
    	case 5:
    		if ( isComplete == 0 ) {
    			stars.setImageResource(R.drawable.stars5);
    		} else {
    			stars.setImageResource(R.drawable.stars5_dark);
    		}
    		break;    		    		    		
        }       
        
        // day of month	
	    TextView dayOfMonth = (TextView)v.findViewById(R.id.textViewDay);
	    dayOfMonth.setText(String.valueOf(dueDate.getDate()));
	    if ( isComplete == 1 ) {
	    	if (blackTheme == false) {
	    		dayOfMonth.setTextColor(Color.parseColor("#331800"));
			} else {
				dayOfMonth.setTextColor(Color.parseColor("#000000"));
			}
	    } else {
	    	dayOfMonth.setTextColor(Color.parseColor("#FF0000"));
	    }
	    
	    // month
	    TextView month = (TextView)v.findViewById(R.id.textViewMonth);
	    // getMonth runs from 0 to 11, so monthNames needs twelve entries starting with January.
	    month.setText(monthNames[dueDate.getMonth()]);
	    
	    // year
	    TextView year = (TextView)v.findViewById(R.id.textViewYear);
	    // getYear counts from 1900: the year 2024 comes back as 124.
	    year.setText(String.valueOf(dueDate.getYear()+1900));
	    if ( isComplete == 1 ) {
	    	if (blackTheme == false) {
	    		year.setTextColor(Color.parseColor("#331800"));
			} else {
				year.setTextColor(Color.parseColor("#000000"));
			}
	    } else {
	    	year.setTextColor(Color.parseColor("#FF0000"));
	    }
	    
	    // day of week
	    TextView dayOfWeek = (TextView)v.findViewById(R.id.textViewDayOfWeek);
	    // getDay is 0 for Sunday through 6 for Saturday, so weekDayNames must start with Sunday.
	    dayOfWeek.setText(weekDayNames[dueDate.getDay()]);
	    if ( isComplete == 1 ) {
	    	// Unlike the day of month and the year, the weekday colour ignores the theme.
	    	dayOfWeek.setTextColor(Color.parseColor("#331800"));
	    } else {
	    	dayOfWeek.setTextColor(Color.parseColor("#FF6600"));
	    }

	    // set record text
	    String shortText = task;

	    // cut task if too long
	    TextView taskTextShort = (TextView)v.findViewById(R.id.textViewTask);
	    // Text over 128 characters is cut to 128, then back to its last space with an ellipsis: if
	    // that space is at index 120, the row shows 120 characters plus three dots. With no space
	    // after index 0, the 128 characters are shown without dots.
	    if ( task.length() > 128 ) {
	    	shortText = task.substring(0,128);
	    	if ( shortText.indexOf(" ") > 0 ) {
	    		int spaceIndex = shortText.lastIndexOf(" ");
	    		shortText = shortText.substring(0,spaceIndex)+"...";
	    	}
	    }
	    
        // The size changes only when the recordFontSize key exists. A value of 0 means 14 scaled
        // pixels, the unit setTextSize uses by default, and any other value is parsed as a size in
        // sp.
        if (this.prefs.contains("recordFontSize") ) {
	        if ( !this.prefs.getString("recordFontSize", "").equals("0")) {
	        	taskTextShort.setTextSize(TypedValue.COMPLEX_UNIT_SP,Float.parseFloat(this.prefs.getString("recordFontSize", "14")));
	        } else {
	        	taskTextShort.setTextSize(14);
	        }
        }
	    taskTextShort.setText(shortText);
	    
        // cut category if too long
    	if ( category.length() > 20 ) {
	    	// Names over 20 characters keep 18 and gain three dots, so a 25-character name shows
	    	// as 21 characters.
	    	category = category.substring(0, 18)+"...";
	    }
	    TextView categoryView = (TextView)v.findViewById(R.id.textViewCategory);
	    categoryView.setText(category);
		
		return v;
	}
	
}
