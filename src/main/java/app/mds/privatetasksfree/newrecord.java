/*
 * Screen for creating a task or editing one, chosen by the "task_id" extra: absent or 0 means a
 * new task. onCreate opens a TaskDatabase, fills the category, priority and reminder spinners and,
 * in edit mode, loads the stored TaskItem into the form. The date and time buttons open dialogs
 * that change the shared dueDate in place. Save turns the form into a TaskItem and replaces any
 * alarm for it. The category dialogs reload the spinner through loadCategories when they report a
 * change, and onDestroy closes the database.
 */
package app.mds.privatetasksfree;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import app.mds.privatetasksfree.data.TaskDatabase;
import app.mds.privatetasksfree.data.TaskItem;
import app.mds.privatetasksfree.dialogs.AddCategoryDialog;
import app.mds.privatetasksfree.dialogs.CalendarDialog;
import app.mds.privatetasksfree.dialogs.DeleteCategoryDialog;
import app.mds.privatetasksfree.dialogs.TimePickerDialog;
import app.mds.privatetasksfree.dialogs.WarningDialog;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.doubleclick.DfpAdView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public class newrecord extends Activity {
	
	private SharedPreferences prefs;
	/**
	 * Month names from R.array.Month, indexed by the 0-based value Date.getMonth() returns.
	 */
	static String[] monthNames;
	
	/**
	 * Set in onCreate and then changed in place by the date and time dialogs; save reads it as it
	 * stands.
	 */
	Date dueDate;
	DateFormat timeFormat;	
	
	private TaskDatabase database = null;

	/**
	 * 0 means a new task; any other value is the row being edited and the id its alarm is keyed
	 * by.
	 */
	private long taskId = 0;
	
	private EditText taskText;
	private CheckBox completedBox;
	private static String[] priorityNames;
	private static String[] notifyMeNames;
	private static String[] notifyMeAgainNames;
	/**
	 * Reminder offsets parallel to notifyMeNames and subtracted from dueDate.getTime(), so they
	 * are in milliseconds. Entry 0 is never used, because spinner position 0 means no reminder.
	 */
	private static int[] notifyMeValues;
	
	Button dueDateButton;
	Button dueTimeButton;
	Spinner categorySpinner;
	private Boolean darkTheme = false;
	 
	private Cursor categoryCursor;
	private Spinner prioritySpinner;
	private Spinner notifyMeSpinner;
	private Spinner notifyAgainSpinner;
	
	private DfpAdView adView;
	private LinearLayout adContainer;
	
	/**
	 * Spinner items: the resource defaults first, then the user categories, so a spinner position
	 * is also an index into this list.
	 */
	ArrayList categories ;
	int categoryIndex = 0;
	/**
	 * Counts only the categories read from the database, not the defaults; DeleteCategory uses it
	 * to choose between the delete dialog and a warning.
	 */
	private int categoryCount = 0;
	
	private static int screenSize;
	private static SharedPreferences sharedPrefs;
	
	/**
	 * Rebuilds the list from scratch on each call, so calling it again after an add or delete
	 * leaves no duplicates. Example: three default names and two database rows give five items,
	 * with the database ones at positions 3 and 4.
	 */
	final void loadCategories(){
		
		String[] defaultCategories = getResources().getStringArray(R.array.CategoryArray);
		
		categories = new ArrayList ();
		
		for (int i = 0; i < defaultCategories.length; i++) {
			
			categories.add(defaultCategories[i]);
			
		}
		
		// Column 1 of each row holds the category name. On an empty cursor the loop below does not
		// run, and the list holds only the defaults.
		categoryCursor = database.selectCategories(false);
		categoryCursor.moveToFirst();
		categoryCount = categoryCursor.getCount();
		
		while (categoryCursor.getPosition() < categoryCursor.getCount()){
			
			categories.add(categoryCursor.getString(1));
			
			categoryCursor.moveToNext();
			
		}
		
		categoryCursor.close();

		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_text, categories);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		categorySpinner.setAdapter(spinnerArrayAdapter);
		
	}
	
	/**
	 * Opens the add-category dialog, centred and screenSize minus 40 pixels wide. The spinner is
	 * reloaded on dismiss only when the dialog's AddWasPressed flag is set, so a cancel leaves it
	 * alone.
	 */
	public void AddCategory(View view) {
		
		AddCategoryDialog  add = new AddCategoryDialog(newrecord.this, database, darkTheme);
		WindowManager.LayoutParams lp = add.getWindow().getAttributes();
		lp.width = screenSize - 40;
		lp.gravity = Gravity.CENTER;
		add.setOwnerActivity(this);
		
		add.setOnDismissListener(new OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				if (((AddCategoryDialog) dialog).AddWasPressed) {
					// We created new category so refresh list
					loadCategories();
				}
			}
		});
		
		add.show();
		
	}
	
	public void DeleteCategory(View view) {
		
		// With no categories in the database, a warning is shown instead of the delete dialog.
		if (categoryCount>0) {
			
			DeleteCategoryDialog delete = new DeleteCategoryDialog(newrecord.this, database, categoryCursor, darkTheme);
			WindowManager.LayoutParams lp = delete.getWindow().getAttributes();
			lp.width = screenSize - 40;
			lp.gravity = Gravity.CENTER;
			delete.setOwnerActivity(this);	
			delete.setOnDismissListener(new OnDismissListener() {
				public void onDismiss(DialogInterface dialog) {
					if (((DeleteCategoryDialog) dialog).deleteWasPressed) {
						// We deleted category so refresh list
						loadCategories();
					}
				}
			});
			delete.show();	
			
		}
		else {

			WarningDialog warn = new WarningDialog(newrecord.this, getResources()
					.getString(R.string.WarningDeleteTasks), darkTheme);
			WindowManager.LayoutParams lp = warn.getWindow().getAttributes();
			lp.width = screenSize - 40;
			lp.gravity = Gravity.CENTER;
			warn.setOwnerActivity(this);
			warn.show();
			
		}
		
	}
	
	public void onClickButtonCancel(View view) {
		// NO SAVE
		// NO Notification
		finish();
		
	}
	
	/**
	 * The save timestamp has its seconds zeroed. It becomes createDate, also when editing, and for
	 * a task marked completed it is also the endDate.
	 */
	public void onClickButtonSaveExit(View view) {
		
		String myTask = taskText.getText().toString();			
		Date createDate = new Date();
		createDate.setSeconds(0);			
		
		if (taskId != 0) {
			// Edit existing one
			TaskItem t = new TaskItem(this, database, taskId);
			t.task = myTask;
			t.category = categorySpinner.getSelectedItem().toString();
			t.createDate = createDate.getTime();
			
			t.dueDate = dueDate.getTime();	
			
			// Priorities are listed highest first: position 0 stores 5 and position 4 stores 1.
			t.priority = 5 - prioritySpinner.getSelectedItemPosition();
			
			long notify = 0;
			// Position 0 means no reminder. Otherwise the alarm time is the due time minus the
			// chosen offset; for example, an offset of 600000 with a 12:00 due time gives 11:50.
			if (notifyMeSpinner.getSelectedItemPosition() > 0) {

				notify = dueDate.getTime() 
						- notifyMeValues[notifyMeSpinner.getSelectedItemPosition()];
				
			}
			t.notifyDate = notify;
			
			// A completed task gets no reminder: both the local notify and the stored notifyDate
			// are cleared, so no alarm is set below.
			if (completedBox.isChecked()) {

				t.endDate = createDate.getTime();
				t.isComplete = 1;
				notify = 0;
				t.notifyDate = 0;
				
			} 
			else {

				t.endDate = 0;
				t.isComplete = 0;
				
			}	

			t.repetition = notifyAgainSpinner.getSelectedItemPosition();

			// The old alarm is cancelled before saving so that a changed or removed reminder
			// cannot fire at the old time. A new alarm is set only when notify is non-zero.
			AppConstants.cancelAlarm(taskId,(newrecord.this));
			t.save();
			
			// Add notification
			if (notify != 0) {

				AppConstants.setAlarm(taskId, 
						notify, (newrecord.this));
				
			}
		} 
		else {

			long notify = 0;
			long endDate = 0;
			int isComplete = 0;

			if (notifyMeSpinner.getSelectedItemPosition() > 0) {

				notify = dueDate.getTime() 
						- notifyMeValues[notifyMeSpinner.getSelectedItemPosition()];
				
			}
		
			if (completedBox.isChecked()) {

				endDate = createDate.getTime();
				isComplete = 1;
				notify = 0;
				
			}
									
			// New rows follow the same priority, completion and reminder rules as the edit branch.
			// add() fills taskItem.taskId, and the alarm is set only when that id is positive,
			// since the alarm is keyed by it.
			TaskItem taskItem = new TaskItem(this, database, myTask, 
					categorySpinner.getSelectedItem().toString(), 5 - prioritySpinner.getSelectedItemPosition(),
			        createDate.getTime(), dueDate.getTime(), 
			        isComplete, endDate, notify, notifyAgainSpinner.getSelectedItemPosition());
			taskItem.add();

			if (taskItem.taskId > 0 && notify != 0) {

				AppConstants.setAlarm(taskItem.taskId, 
						notify, (newrecord.this));
				
			}
		}	
		
		finish();			
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);	
		
		// This call has to come before setContentView, which the theme check below calls.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);	
		
		prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		if (prefs != null) {							
			// ChangeTheme "1" selects the dark layout. darkTheme is then passed to every dialog
			// this screen opens.
			if (prefs.getString("ChangeTheme","0").equals("1")) {			
				
				setContentView(R.layout.new_record_black);
				darkTheme = true;
				
			}	
			else {
				
				setContentView(R.layout.new_record);
				
			}
		
		}
		else {
			setContentView(R.layout.new_record);
		}	
		
		LinearLayout adlayout = (LinearLayout) findViewById(R.id.ADVLayout);
	
		// This is the app's own preference file, separate from the default preferences above; it
		// holds IsNoAds and ShownCategory. IsNoAds is copied into the static AppConstants.noAds,
		// and adView stays null when ads are off.
		sharedPrefs = getSharedPreferences(AppConstants.constantName, 0);
		AppConstants.noAds = sharedPrefs.getBoolean("IsNoAds", false);
		if (AppConstants.noAds)
			adlayout.setVisibility(View.GONE); 
		else{
		
	    adContainer = (LinearLayout) findViewById(R.id.AddLayoutShowRecord);	
		adView = new DfpAdView(this, AdSize.b, "YOUR_AD_UNIT_ID");
		adContainer.addView(adView);
	
		// Get ad
		adView.loadAd(new AdRequest());
		
		}
		
		// Open database
		database = new TaskDatabase(this);
	
		// Get taskid
		Bundle extras = getIntent().getExtras();
		if (extras != null) {

			taskId = extras.getLong("task_id");
			
		} 
		else {

			taskId = 0;
			
		}
		
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		// Keeps the shorter side of the display so dialog widths fit in both orientations; for
		// example, a 480x800 display gives 480.
		if (display.getWidth() < display.getHeight()) {

			screenSize = display.getWidth();
			
		} 
		else {

			screenSize = display.getHeight();
			
		}
	
		timeFormat = android.text.format.DateFormat.getTimeFormat(getApplicationContext());
	
		monthNames = getResources().getStringArray(R.array.Month);
	
		// UI bits
		dueDateButton = (Button) findViewById(R.id.buttonDueDate);
		dueTimeButton = (Button) findViewById(R.id.buttonDueTime);					
		categorySpinner = (Spinner) findViewById(R.id.spinnerCategory);	
		notifyMeSpinner = (Spinner) findViewById(R.id.spinnerNotifyMe);
		prioritySpinner = (Spinner) findViewById(R.id.spinnerPriority);					
		completedBox = (CheckBox) findViewById(R.id.checkBoxCompleted);
		notifyAgainSpinner = (Spinner) findViewById(R.id.spinnerNotifyMeAgain);
		taskText = (EditText) findViewById(R.id.editTextTask);											
		
		loadCategories();
					
		// Preselects the category currently filtered on the main screen. With no match,
		// categoryIndex stays at its initial 0.
		int count = 0;
		for(Object s:categories) 
		{
			if(sharedPrefs.getString("ShownCategory", "").equals(s)) 
			{
				categoryIndex = count;
				break;
			}
			count++;
		}
		
		categorySpinner.setSelection(categoryIndex, true);
				
		// Get notifyme names and values
		notifyMeNames =  getResources().getStringArray(R.array.notifyMeName);
		notifyMeValues = getResources().getIntArray(R.array.notifyMeValue);					
	
		//show, List for notify
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_text, notifyMeNames);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		notifyMeSpinner.setAdapter(spinnerArrayAdapter);									
		
		notifyMeAgainNames = getResources().getStringArray(R.array.notifyMeAgainName);
		
		spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_text, notifyMeAgainNames);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		notifyAgainSpinner.setAdapter(spinnerArrayAdapter);		
		
		//Priority
		ArrayList<String> priorityList = new ArrayList<String>();
		priorityNames = getResources().getStringArray(R.array.priorityArray);
		
		for (int i = 0; i < priorityNames.length; i++) {			
			priorityList.add(priorityNames[i]);			
		}

		spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_text, priorityList);			
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);			
		prioritySpinner.setAdapter(spinnerArrayAdapter);					
		
		if (taskId != 0) {

			// Edit mode
			TaskItem t = new TaskItem(this, database, taskId);					
			taskText.setText(t.task);
		
			dueDate = new Date();
			dueDate.setTime(t.dueDate);		
		
			dueDateButton.setText(String.valueOf(dueDate.getDate())
					+ " "
					+ monthNames[dueDate.getMonth()]
					+ " "
					+ (dueDate.getYear() + 1900));
			dueTimeButton.setText(timeFormat.format(dueDate));
		
			// Category
			for (int i = 0; i < categories.size(); i++) {

				if (categories.get(i).equals(t.category)) {

					categoryIndex = i;
					break;
					
				}				
				
			}
			
			categorySpinner.setSelection(categoryIndex);
			
			// Priority
			int priorityIndex = 0;
			for (int i = 0; i < priorityList.size(); i++) {
				if (i == 5 - t.priority) {

					priorityIndex = i;
					break;
				}
			}
			prioritySpinner.setSelection(priorityIndex);

			// Notify
			if (t.notifyDate > 0) {

				int notifyValueIndex = 0;
				// The stored reminder is turned back into an offset and looked up in
				// notifyMeValues; for example, due 12:00 with notify 11:50 gives 600000. An offset
				// with no matching entry selects position 0, which drops the reminder on the next
				// save.
				long notify = t.dueDate - t.notifyDate;

				for (int i = 0; i < notifyMeValues.length; i++) {
					if (notifyMeValues[i] == notify) {
						notifyValueIndex = i;
						break;
					}
				}

				notifyMeSpinner.setSelection(notifyValueIndex);
			}
		
			//Repeat Notify
			notifyAgainSpinner.setVisibility(View.VISIBLE);
			// The repeat choice is stored as the spinner position itself, so its order has to stay
			// aligned with the notifyMeAgainName array.
			notifyAgainSpinner.setSelection(t.repetition);
			
			// Completed
			if (t.isComplete == 0) {

				completedBox.setChecked(false);
				
			} 
			else {
				
				completedBox.setChecked(true);
				
			}	

		
		// New item mode
		} 
		else {

			dueDate = new Date();			
			dueDateButton.setText(String.valueOf(dueDate.getDate())
							+ " " + monthNames[dueDate.getMonth()] 
							+ " " + (dueDate.getYear() + 1900));				
			dueTimeButton.setText(timeFormat.format(dueDate));			
		
		}
		
	}
	
	@Override
	public void onDestroy() {

		super.onDestroy();
		
		// Closes the database opened in onCreate. adView exists only when ads were shown, hence
		// the null check.
		database.close();			
		if (adView != null)
			adView.destroy();
		
	}
	
	public void setDueDate(View view) {

		// The dialog gets the current due date as year-month-day text, with the month as
		// Date.getMonth() returns it.
		CalendarDialog  cal = new CalendarDialog(newrecord.this, dueDate.getYear()+1900 + "-" +  (dueDate.getMonth()) + "-" + (dueDate.getDate()),
				 Integer.valueOf(getResources().getString(R.string.calendar_type)), darkTheme);
		WindowManager.LayoutParams lp = cal.getWindow().getAttributes();
		lp.width = screenSize - 20;
		lp.gravity = Gravity.CENTER;
		cal.setOwnerActivity(this);

		cal.setOnDismissListener(new OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				
				// Only a non-null selectedDate changes dueDate, so dismissing without a choice
				// keeps the old date. Hours and minutes are not touched here.
				if (((CalendarDialog) dialog).selectedDate != null) {

					String[] date = ((CalendarDialog) dialog).selectedDate.split("-"); // YYYY-MM-DD
					  							
					dueDate.setDate(Math.abs(Integer.parseInt(date[2]))); 
					dueDate.setMonth(Math.abs(Integer.parseInt(date[1])) - 1); // the picked month is 1-based
					dueDate.setYear(Math.abs(Integer.parseInt(date[0]) - 1900));
				
					dueDateButton.setText(String.valueOf(dueDate.getDate())
							+ " " + monthNames[dueDate.getMonth()] 
							+ " " +  (dueDate.getYear() + 1900));
				
				}	
				
			}
			
		});					
		
		cal.show();		
		
	}
	
	public void setDueTime(View view) {

		// The picker starts at the current due time and follows the device's 12/24-hour setting.
		TimePickerDialog time = new TimePickerDialog(newrecord.this,
				dueDate.getHours(), dueDate.getMinutes(), 
				android.text.format.DateFormat.is24HourFormat(this), darkTheme);
		
		WindowManager.LayoutParams lp = time.getWindow().getAttributes();
		lp.width = screenSize - 20;
		lp.gravity = Gravity.CENTER;
		time.setOwnerActivity(this);
		time.setOnDismissListener(new OnDismissListener() {

			public void onDismiss(DialogInterface dialog) {

				// hour and minute keep the values given to the dialog unless the picker changed them.
				dueDate.setHours(((TimePickerDialog) dialog).hour);
				dueDate.setMinutes(((TimePickerDialog) dialog).minute);

				dueTimeButton.setText(timeFormat.format(dueDate));
				
			}
			
		});
		
		time.show();
		
	}
	
}
