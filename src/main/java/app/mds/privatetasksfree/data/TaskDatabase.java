/*
 * Wraps one SQLite database file with three tables: tasks, add_tasks (rows tied to a task through
 * task_id, each with a type, value and date) and categories. The constructor opens or creates the
 * file, creates any missing table and adds the repetition column to an older tasks table. Every
 * other method works through that single handle until close is called. Write methods log and
 * swallow exceptions. Select methods return a Cursor that the caller must close, and it may be
 * null after a failure. Date-window queries compare the stored due_date millis against boundaries
 * built from local midnight with java.util.Date.
 */
package app.mds.privatetasksfree.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public final class TaskDatabase {

	/**
	 * The single handle shared by every method; it stays null if opening failed in the
	 * constructor.
	 */
	private SQLiteDatabase database = null;
	private Context context = null;

	
	public TaskDatabase(Context context) {
		try {
			this.context = context;
			// BackupManager copies this same file name from the app's databases directory, so
			// renaming the file here also changes what a backup finds.
			database = this.context.openOrCreateDatabase("private_tasks.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
			// The schema is not upgraded by version number; the sqlite_master checks below decide
			// what to create or alter.
			database.setVersion(1);
			database.setLocale(Locale.getDefault());
			database.setLockingEnabled(true);
			// Each CREATE runs only when sqlite_master has no object of that name, so reopening an
			// existing file keeps its rows. New installs get repetition in the CREATE itself,
			// which the later column check then finds.
			if (!tableExists("tasks")) {
				database.execSQL("CREATE TABLE tasks (_id integer primary key," +
						"task text," +
						"category text," +
						"priority integer," +
						"create_date integer," +
						"due_date integer," +
						"is_complete integer," +
						"end_date integer, " +
						"notify_date integer, " +
						"repetition integer)");
			}
			if (!tableExists("add_tasks")) {
				database.execSQL("CREATE TABLE add_tasks (_id integer primary key," +
						"task_id integer," +
						"type text," +
						"value text," +
						"date integer)");
			}
			if (!tableExists("categories")) {
				database.execSQL("CREATE TABLE categories (_id integer primary key, " +
						"category_name text)");
			}
			
			// Check Repetition Field
			Boolean repetitionExists = false;
			// Detects the column by searching the stored CREATE text of tasks for "repetition".
			// ALTER TABLE ADD COLUMN rewrites that stored text, so after one migration later opens
			// find a match and skip it.
			String check = "select * from sqlite_master where name = 'tasks' and sql like '%repetition%' ";
			Cursor cursor = database.rawQuery(check, null);
			if (cursor != null && cursor.moveToFirst()) {
				repetitionExists = true;
				cursor.close();
			}
			else cursor.close();
			if (!repetitionExists) {
				addRepetitionColumn();
			}
		} catch (Exception ex) {
			// A failure anywhere in setup is only logged, so the object still exists even when the
			// handle is null or the schema is incomplete.
			Log.e("Database", "Error to creating dbinterface class", ex);
		}
	}
	

	
	/**
	 * Matches any sqlite_master object with that name, whether table, index or view. The name is
	 * concatenated into the SQL, and the constructor passes only literals. An error also returns
	 * false, which sends the constructor on to CREATE.
	 */
	private boolean tableExists(String tableName) {
		try {
			Cursor result = database.rawQuery("SELECT name FROM sqlite_master WHERE name='" + tableName + "' ORDER BY name", null);
			int count = result.getCount();
			result.close();
			if (count > 0) return true;
		} catch (Exception ex) {
			Log.e("Database", "Error to check table: " + tableName, ex);
		}
		return false;
	}
	
	
	/**
	 * Existing rows receive 0 through DEFAULT 0. It returns false if the ALTER throws, for example
	 * because the column already exists, and the constructor ignores the result.
	 */
	private Boolean addRepetitionColumn() {
		Boolean success = true;
		try {
			database.execSQL("ALTER TABLE tasks ADD COLUMN repetition INTEGER DEFAULT 0");
		} catch (Exception ex) {
			success = false;
			ex.printStackTrace();
		}
		return success;
	}
	
	
	
	/**
	 ********************************************************************************************************
	 * TASKS 
	 ********************************************************************************************************
	 */ 
	
	public final long insertTask(String task,
			String category,
			int priority,
			long create_date,
			long due_date,
			int is_complete,
			long end_date,
			long notify_date,
			int repetition) {
		// Starts at -1, which is also what insert returns on error. On success it holds the new
		// row id, which equals _id because _id is an integer primary key; TaskItem.add stores it
		// as taskId.
		long result = -1;
		try {
			ContentValues values = new ContentValues();
			values.put("task", task);
			values.put("category", category);
			values.put("priority", priority);
			values.put("create_date", create_date);
			values.put("due_date", due_date);
			values.put("is_complete", is_complete);
			values.put("end_date", end_date);
			values.put("notify_date", notify_date);
			values.put("repetition", repetition);
			
			result = database.insert("tasks", null, values);
		} catch (Exception ex) {
			Log.e("Database", "Error inserting task", ex);
		}
		return result;
	}
	
	
	/**
	 * Overwrites every column of the row whose _id matches. The affected-row count is ignored, so
	 * it returns true even when no row matches, and false only on an exception.
	 */
	public final Boolean updateTask(long id,
			String task,
			String category,
			int priority,
			long create_date,
			long due_date,
			int is_complete,
			long end_date,
			long notify_date,
			int repetition) {
		Boolean success = true;
		try {
			ContentValues values = new ContentValues();
			values.put("task", task);
			values.put("category", category);
			values.put("priority", priority);
			values.put("create_date", create_date);
			values.put("due_date", due_date);
			values.put("is_complete", is_complete);
			values.put("end_date", end_date);
			values.put("notify_date", notify_date);
			values.put("repetition", repetition);
			database.update("tasks", values, "_id=?", new String[] {String.valueOf(id)});
		} catch (Exception ex) {
			Log.e("Database", "Error updating task", ex);
			success = false;
		}
		return success;
	}
	
	
	/**
	 * Removes only the tasks row; add_tasks rows with that task_id remain until
	 * deleteTaskAddsByTaskId is called as well.
	 */
	public final Boolean deleteTask(long id) {
		Boolean success = true;
		try {
			database.delete("tasks", "_id=" + id, null);
		} catch (Exception ex) {
			Log.e("Database", "Error deleting task", ex);
			success = false;
		}
		return success;
	}
	
	
	/**
	 * Drops every row with is_complete=1 in one statement; their add_tasks rows are left in place.
	 */
	public final Boolean deleteCompletedTasks() {
		Boolean success = true;
		try {
			database.delete("tasks", "is_complete=1", null);
		} catch (Exception ex) {
			Log.e("Database", "Error deleting task", ex);
			success = false;
		}
		return success;
	}
	
	
	/**
	 * The cursor is already moved to its first row. With no match, moveToFirst returns false, so
	 * TaskItem checks getCount before reading.
	 */
	public final Cursor selectTaskById(long id) {
		Cursor result = null;
		try {
			String query = "SELECT * FROM tasks WHERE _id= " + id;
			result = database.rawQuery(query, null);
			result.moveToFirst();
		} catch (Exception ex) {
			Log.e("Database", "Error to select task by id", ex);
		}
		return result;
	}
	
	
	/**
	 * The boundary is today's local midnight, but setSeconds leaves the current milliseconds in
	 * place. Example: at 14:30:05.250 the cutoff is 00:00:00.250 today. Any incomplete task whose
	 * due_date is below that cutoff counts, a due_date of 0 included.
	 */
	public final Cursor selectOverdueTasks(String category, String searchText, Boolean sortDESC) {
		Cursor result = null;
		Date today = new Date();
		today.setHours(0);
		today.setMinutes(0);
		today.setSeconds(0);
		
		try {
			ArrayList<String> args = new ArrayList<String>();
			String query = "SELECT * FROM tasks WHERE due_date < " + today.getTime() + " AND is_complete= 0";
			// category and searchText must not be null; an empty string turns that filter off.
			// Both values are bound through ?, so their text is never parsed as SQL.
			if (category.length() > 0) {
				query = query + " AND category = ?";
				args.add(category);
			}
			if (searchText.length() > 0) {
				query = query + " AND task like ?";
				// Wrapping in % gives a substring match, and SQLite's LIKE ignores case for ASCII
				// letters.
				args.add("%" + searchText + "%");
			}
			query = query + " ORDER BY due_date"; 
			// A null sortDESC throws on unboxing inside the try, which makes the method return
			// null.
			if (sortDESC) query = query + " DESC";
			result = database.rawQuery(query, args.toArray(new String[args.size()]));
		} catch (Exception ex) {
			Log.e("Database", "Error to select tasks", ex);
		}
		return result;
	}
	
	
	/**
	 * setHours(24) rolls over to the next day's midnight because Date normalizes out-of-range
	 * fields, so the window runs from today's midnight to tomorrow's. Both bounds are strict and
	 * carry the current milliseconds.
	 */
	public final Cursor selectTasksDueToday(String category, String searchText, Boolean sortDESC) {
		Cursor result = null;
		Date startDate = new Date();
		startDate.setHours(0);
		startDate.setMinutes(0);
		startDate.setSeconds(0);
		
		Date endDate = new Date();
		endDate.setHours(24);
		endDate.setMinutes(0);
		endDate.setSeconds(0);
		
		try {
			ArrayList<String> args = new ArrayList<String>();
			String query = "SELECT * FROM tasks WHERE due_date > " + startDate.getTime() + " AND due_date < " + endDate.getTime() + " AND is_complete= 0";
			if (category.length() > 0) {
				query = query + " AND category = ?";
				args.add(category);
			}
			if (searchText.length() > 0) {
				query = query + " AND task like ?";
				args.add("%" + searchText + "%");
			}
			query = query + " ORDER BY due_date"; 
			if (sortDESC) query = query + " DESC";
			result = database.rawQuery(query, args.toArray(new String[args.size()]));
		} catch (Exception ex) {
			Log.e("Database", "Error to select tasks", ex);
		}
		return result;
	}
	
	
	/**
	 * Hours 24 and 48 shift the same window forward one day. Example: called on any day, it covers
	 * the whole of the following day.
	 */
	public final Cursor selectTasksDueTomorrow(String category, String searchText, Boolean sortDESC) {
		Cursor result = null;
		Date startDate = new Date();
		startDate.setHours(24);
		startDate.setMinutes(0);
		startDate.setSeconds(0);
		
		Date endDate = new Date();
		endDate.setHours(48);
		endDate.setMinutes(0);
		endDate.setSeconds(0);
		
		try {
			ArrayList<String> args = new ArrayList<String>();
			String query = "SELECT * FROM tasks WHERE due_date > " + startDate.getTime() + " AND due_date < " + endDate.getTime() + " AND is_complete= 0";
			if (category.length() > 0) {
				query = query + " AND category = ?";
				args.add(category);
			}
			if (searchText.length() > 0) {
				query = query + " AND task like ?";
				args.add("%" + searchText + "%");
			}
			query = query + " ORDER BY due_date"; 
			if (sortDESC) query = query + " DESC";
			result = database.rawQuery(query, args.toArray(new String[args.size()]));
		} catch (Exception ex) {
			Log.e("Database", "Error to select tasks", ex);
		}
		return result;
	}


	/**
	 * 168 hours is seven days from today's midnight, so this window includes today and tomorrow
	 * and overlaps both of those lists.
	 */
	public final Cursor selectTasksDueThisWeek(String category, String searchText, Boolean sortDESC) {
		Cursor result = null;
		Date startDate = new Date();
		startDate.setHours(0);
		startDate.setMinutes(0);
		startDate.setSeconds(0);
		
		Date endDate = new Date();
		endDate.setHours(168);
		endDate.setMinutes(0);
		endDate.setSeconds(0);
		
		try {
			ArrayList<String> args = new ArrayList<String>();
			String query = "SELECT * FROM tasks WHERE due_date > " + startDate.getTime() + " AND due_date < " + endDate.getTime() + " AND is_complete= 0";
			if (category.length() > 0) {
				query = query + " AND category = ?";
				args.add(category);
			}
			if (searchText.length() > 0) {
				query = query + " AND task like ?";
				args.add("%" + searchText + "%");
			}
			query = query + " ORDER BY due_date"; 
			if (sortDESC) query = query + " DESC";
			result = database.rawQuery(query, args.toArray(new String[args.size()]));
		} catch (Exception ex) {
			Log.e("Database", "Error to select tasks", ex);
		}
		return result;
	}

	
	/**
	 * Every incomplete task regardless of due date, still ordered by due_date.
	 */
	public final Cursor selectPendingTasks(String category, String searchText, Boolean sortDESC) {
		Cursor result = null;
		try {
			ArrayList<String> args = new ArrayList<String>();
			String query = "SELECT * FROM tasks WHERE is_complete= 0";
			if (category.length() > 0) {
				query = query + " AND category = ?";
				args.add(category);
			}
			if (searchText.length() > 0) {
				query = query + " AND task like ?";
				args.add("%" + searchText + "%");
			}
			query = query + " ORDER BY due_date"; 
			if (sortDESC) query = query + " DESC";
			result = database.rawQuery(query, args.toArray(new String[args.size()]));
		} catch (Exception ex) {
			Log.e("Database", "Error to select tasks", ex);
		}
		return result;
	}
	
	
	/**
	 * Completed tasks are ordered by due_date, not by end_date.
	 */
	public final Cursor selectCompletedTasks(String category, String searchText, Boolean sortDESC) {
		Cursor result = null;
		try {
			ArrayList<String> args = new ArrayList<String>();
			String query = "SELECT * FROM tasks WHERE is_complete= 1";
			if (category.length() > 0) {
				query = query + " AND category = ?";
				args.add(category);
			}
			if (searchText.length() > 0) {
				query = query + " AND task like ?";
				args.add("%" + searchText + "%");
			}
			query = query + " ORDER BY due_date"; 
			if (sortDESC) query = query + " DESC";
			result = database.rawQuery(query, args.toArray(new String[args.size()]));
		} catch (Exception ex) {
			Log.e("Database", "Error to select tasks", ex);
		}
		return result;
	}

	
	/**
	 * Applies no filter, orders by create_date instead of due_date, and returns the cursor already
	 * on its first row.
	 */
	public final Cursor selectAllTasks(Boolean sortDESC) {
		Cursor result = null;
		try {
			String query = "SELECT * FROM tasks ORDER BY create_date";
			if (sortDESC) query = query + " DESC";
			result = database.rawQuery(query, null);
			result.moveToFirst();
		} catch (Exception ex) {
			Log.e("Database", "Error to select task by id", ex);
		}
		return result;
	}
	
	
	/**
	 * Uses the same cutoff as selectOverdueTasks without filters, so the count matches that
	 * unfiltered list. count(due_date) skips NULL due dates, and 0 is also the result after an
	 * error.
	 */
	public final int countOverdueTasks() {
		int result = 0;
		Date today = new Date();
		today.setHours(0);
		today.setMinutes(0);
		today.setSeconds(0);
		
		try {
			String query = "SELECT count(due_date) FROM tasks WHERE due_date < " + today.getTime() + " AND is_complete = 0";
			Cursor cursor = database.rawQuery(query, null);
			cursor.moveToFirst();
			result = cursor.getInt(0);
			cursor.close();
		} catch (Exception ex) {
			Log.e("Database", "Error get count of tasks", ex);
		}
		return result;
	}

	
	/**
	 * Uses the same strict window as selectTasksDueToday without filters.
	 */
	public final int countDueToday() {
		int result = 0;
		Date startDate = new Date();
		startDate.setHours(0);
		startDate.setMinutes(0);
		startDate.setSeconds(0);
		
		Date endDate = new Date();
		endDate.setHours(24);
		endDate.setMinutes(0);
		endDate.setSeconds(0);
		
		try {
			String query = "SELECT count(due_date) FROM tasks WHERE due_date > " + startDate.getTime() + " AND due_date < " + endDate.getTime() + " AND is_complete = 0";
			Cursor cursor = database.rawQuery(query, null);
			cursor.moveToFirst();
			result = cursor.getInt(0);
			cursor.close();
		} catch (Exception ex) {
			Log.e("Database", "Error get count of tasks", ex);
		}
		return result;
	}

	
	/**
	 * Counts every incomplete row; is_complete is the column counted, so only NULLs there would be
	 * skipped.
	 */
	public final int countPendingTasks() {
		int result = 0;
		try {
			String query = "SELECT count(is_complete) FROM tasks WHERE is_complete = 0";
			Cursor cursor = database.rawQuery(query, null);
			cursor.moveToFirst();
			result = cursor.getInt(0);
			cursor.close();
		} catch (Exception ex) {
			Log.e("Database", "Error get count of tasks", ex);
		}
		return result;
	}
	
	
	/**
	 * Total number of rows in tasks; 0 is also what an error returns.
	 */
	public final int countTasks() {
		int result = 0;
		try {
			String query = "SELECT count(_id) FROM tasks";
			Cursor cursor = database.rawQuery(query, null);
			cursor.moveToFirst();
			result = cursor.getInt(0);
			cursor.close();
		} catch (Exception ex) {
			Log.e("Database", "Error get count of tasks", ex);
		}
		return result;
	}
	
	
	/**
	 * Returns any row with a nonzero notify_date, whether complete or not and whether that time
	 * has passed or not. The cursor is not positioned.
	 */
	public final Cursor selectTasksWithNotification() {
		Cursor result = null;
		try {
			String query = "SELECT * FROM tasks WHERE notify_date != 0";
			result = database.rawQuery(query, null);
		} catch (Exception ex) {
			Log.e("Database", "Error to select tasks", ex);
		}
		return result;
	}
	
	
	
	
	/**
	 ********************************************************************************************************
	 * TASK ADDS 
	 ********************************************************************************************************
	 */ 
	
	public final long insertTaskAdd(long taskId, String type, String value, long date) {
		// Nothing checks that taskId names an existing task. The result is the new row id, or -1
		// on failure.
		long result = -1; 
		try {
			ContentValues values = new ContentValues();
			values.put("task_id", taskId);
			values.put("type", type);
			values.put("value", value);
			values.put("date", date);
			
			result = database.insert("add_tasks", null, values);
		} catch (Exception ex) {
			Log.e("Database", "Error to insert task_add", ex);
		}
		return result;
	}

	
	/**
	 * Returns nothing, so a caller cannot tell whether a row matched or an error was logged.
	 */
	public final void updateTaskAdd(long id, long taskId, String type, String value, long date) {
		try {
			ContentValues values = new ContentValues();
			values.put("task_id", taskId);
			values.put("type", type);
			values.put("value", value);
			values.put("date", date);
			database.update("add_tasks", values, "_id=?", new String[] {String.valueOf(id)});
		} catch (Exception ex) {
			Log.e("Database", "Error to update task_add", ex);
		}
	}

	
	public final void deleteTaskAdd(long id) {
		try {
			database.delete("add_tasks", "_id=" + id, null);
		} catch (Exception ex) {
			Log.e("Database", "Error to delete task_add by id", ex);
		}
	}

	
	/**
	 * Removes every add_tasks row for a task; pair it with deleteTask to drop a task completely.
	 */
	public final void deleteTaskAddsByTaskId(long taskId) {
		try {
			database.delete("add_tasks", "task_id=" + taskId, null);
		} catch (Exception ex) {
			Log.e("Database", "Error to delete task_adds by id task", ex);
		}
	}

	
	/**
	 * taskId is concatenated as a number, and type is bound. String.valueOf turns a null type into
	 * the text "null", which is then matched literally.
	 */
	public final Cursor selectTaskAdds(long taskId, String type) {
		Cursor result = null;
		try {
			String query = "SELECT * FROM add_tasks WHERE task_id= " + taskId + " AND type= ?";
			result = database.rawQuery(query, new String[] {String.valueOf(type)});
		} catch (Exception ex) {
			Log.e("Database", "Error to select add_task by task id and type", ex);
		}
		return result;
	}

	
	/**
	 * Unlike selectTaskById, the cursor is left before its first row, so the caller must move it.
	 */
	public final Cursor selectTaskAddById(long taskAddId) {
		Cursor result = null;
		try {
			String query = "SELECT * FROM add_tasks WHERE _id= " + taskAddId;
			result = database.rawQuery(query, null);
		} catch (Exception ex) {
			Log.e("Database", "Error to select add_task by id", ex);
		}
		return result;
	}


	
	
	
	
	/**
	 ********************************************************************************************************
	 * CATEGORIES 
	 ********************************************************************************************************
	 */ 
	
	public final void insertCategory(String name) {
		// Names are not checked for uniqueness, so inserting a name twice creates two rows.
		try {
			ContentValues values = new ContentValues();
			values.put("category_name", name);
			
			database.insert("categories", null, values);
		} catch (Exception ex) {
			Log.e("Database", "Error to insert category", ex);
		}
	}
	
	
	/**
	 * tasks stores its category as text, not as a categories _id, so tasks keep their category
	 * name after this delete.
	 */
	public final void deleteCategory(int id) {
		try {
			database.delete("categories", "_id=" + id, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	
	/**
	 * The cursor is returned on its first row, or after the last row when the id is unknown.
	 */
	public final Cursor selectCategoryById(int id) {
		Cursor result = null;
		try {
			String query = "SELECT * FROM categories WHERE _id= " + id;
			result = database.rawQuery(query, null);
			result.moveToFirst();
		} catch (Exception ex) {
			Log.e("Database", "Error to select category by id", ex);
		}
		return result;
	}
	
	
	public final Cursor selectCategories(Boolean sortDESC) {
		Cursor result = null;
		try {
			String query = "SELECT * FROM categories ORDER BY category_name";
			if (sortDESC) query = query + " DESC";
			result = database.rawQuery(query, null);
		} catch (Exception ex) {
			Log.e("Database", "Error to select category", ex);
		}
		return result;
	}
	
	
	/**
	 * Reads the distinct names actually used in tasks.category, not the categories table. An empty
	 * category therefore appears, and a category no task uses does not.
	 */
	public final Cursor selectCategoryNames() {
		Cursor result = null;
		try {
			String query = "SELECT DISTINCT(category) FROM tasks ORDER BY category";
			result = database.rawQuery(query, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * Every later call on this instance, including those made through a TaskItem that holds it,
	 * runs against a closed handle.
	 */
	public final void close() {
		database.close();
	}
}
