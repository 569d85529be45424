/*
 * Keeps one task's columns as public fields that callers read and change, plus the TaskDatabase
 * and default SharedPreferences that it hands to AppConstants.updateWidget. The id constructor
 * loads a row and rewrites out-of-range dates. The field constructor leaves taskId at 0 until add
 * stores a new row and sets the id. After that, save writes the fields back with updateTask.
 */
package app.mds.privatetasksfree.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import app.mds.privatetasksfree.AppConstants;

import java.util.Date;

/**
 * An in-memory copy of one tasks row. Changes reach storage only through save, add or delete, and
 * each of these then calls AppConstants.updateWidget.
 */
public final class TaskItem {

	private TaskDatabase database;
	private Cursor cursor;
	
	public Context context;
	public SharedPreferences preferences;
	
	public String task = "";
	public String category = "";
	public int priority;
	/**
	 * 0 marks an item with no row: save and delete skip the database for it but still refresh the
	 * widget.
	 */
	public long taskId = 0;
	public long createDate;
	public long dueDate;
	public int isComplete;
	public long endDate;
	public long notifyDate;
	public int repetition;
	
	
	public TaskItem(Context context, TaskDatabase database, long id) {
		this.database = database;
		taskId = id;
		
		this.cursor = this.database.selectTaskById(id);
	
		this.context = context;
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		
		// If no row has this id, the fields keep their defaults (empty strings and zeros) while
		// taskId keeps the requested id.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			
			task = cursor
					.getString(cursor
							.getColumnIndex("task"));
			category = cursor
					.getString(cursor
							.getColumnIndex("category"));
			priority = cursor
					.getInt(cursor
							.getColumnIndex("priority"));
			createDate = cursor
					.getLong(cursor
							.getColumnIndex("create_date"));
			dueDate = cursor
					.getLong(cursor
							.getColumnIndex("due_date"));
			isComplete = cursor
					.getInt(cursor
							.getColumnIndex("is_complete"));
			endDate = cursor
					.getLong(cursor
							.getColumnIndex("end_date"));
			notifyDate = cursor
					.getLong(cursor
							.getColumnIndex("notify_date"));
			repetition = cursor
					.getInt(cursor
							.getColumnIndex("repetition"));
			
			Date currDate = new Date();
			
			// Correction for millis to date
			currDate.setTime(createDate);
			// getYear returns the year minus 1900. A value above 1000 means a year past 2900, and
			// subtracting 1900 again pulls it back. Example: getYear 2030 becomes setYear(130).
			// The corrected value lives only in memory until save writes it.
			if (currDate.getYear() > 1000) {
				currDate.setYear(currDate.getYear() - 1900);
				createDate = currDate.getTime();
			}

			currDate.setTime(dueDate);
			if (currDate.getYear() > 1000) {
				currDate.setYear(currDate.getYear() - 1900);
				dueDate = currDate.getTime();
			}

			currDate.setTime(endDate);
			if (currDate.getYear() > 1000) {
				currDate.setYear(currDate.getYear() - 1900);
				endDate = currDate.getTime();
			}


			currDate.setTime(notifyDate);
			if (currDate.getYear() > 1000) {
				currDate.setYear(currDate.getYear() - 1900);
				notifyDate = currDate.getTime();
			}
		}
		// The cursor is closed on both paths; every value has already been copied into fields.
		cursor.close();
	}
	
	
	public TaskItem(Context context, TaskDatabase database, String task, String category, int priority,
			long createDate, long dueDate, int isComplete, long endDate, long notifyDate, int repetition) {
		this.database = database;
		this.task = task;
		this.category = category;
		this.priority = priority;
		this.createDate = createDate;
		this.dueDate = dueDate;
		this.isComplete = isComplete;
		this.endDate = endDate;
		this.notifyDate = notifyDate;
		this.repetition = repetition;
		this.context = context;
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}
	

	/**
	 * Only an item with a nonzero id is written, by overwriting every column of its row.
	 */
	public final void save() {
		if (this.taskId != 0) {
			this.database.updateTask(this.taskId, this.task, category, this.priority,
					this.createDate, this.dueDate, this.isComplete, this.endDate, this.notifyDate, this.repetition);
		}
		AppConstants.updateWidget(context, database, preferences);
	}

	public final void delete() {
		if (this.taskId != 0) {
			this.database.deleteTask(this.taskId);
		}
		AppConstants.updateWidget(context, database, preferences);
	}

	/**
	 * taskId becomes the row id returned by insertTask, or -1 on failure, and later save and
	 * delete calls use that id.
	 */
	public final void add() {
		this.taskId = this.database.insertTask(this.task, category, this.priority,
				this.createDate, this.dueDate, this.isComplete, this.endDate, this.notifyDate, this.repetition);
		AppConstants.updateWidget(context, database, preferences);
	}
}
