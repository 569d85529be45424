/*
 * Represents one added entry of a task, with a type, a value and a date, stored through the
 * database's task-add calls. The id constructor loads and closes a single row. The field
 * constructor leaves recordId at 0 until save inserts the row and stores the new id.
 */
package app.mds.privatetasksfree.data;

import android.database.Cursor;

public final class Record {

	private TaskDatabase database;
	private Cursor cursor;
	public long recordId;
	public long taskId;
	public String type="";
	public String value="";
	public long date;
	
	public Record(TaskDatabase db, long recId) {
		this.database = db;
		this.recordId = recId;
		this.cursor = this.database.selectTaskAddById(recId);
		if (cursor.getCount()>0) {
			cursor.moveToFirst();
			this.taskId = cursor.getLong(cursor.getColumnIndex("task_id"));
			this.date = cursor.getLong(cursor.getColumnIndex("date"));
			this.value = cursor.getString(cursor.getColumnIndex("value"));
			this.type = cursor.getString(cursor.getColumnIndex("type"));
		}
		cursor.close();
	}

	public Record(TaskDatabase db, String typ, String val, long dat, long id) {
		this.database = db;
		this.type = typ;
		this.value = val;
		this.date = dat;
		this.taskId = id;
	}

	public final void update() {
		// update and delete do nothing when taskId is 0, as for a record whose id matched no row.
		if (this.taskId != 0) {
			this.database.updateTaskAdd(this.recordId, this.taskId, this.type, this.value, this.date);
		}
	}
	
	public final void delete() {
		if (this.taskId != 0) {
			this.database.deleteTaskAdd(this.recordId);
		}
	}
	
	public final long save() {
		// The insert result becomes recordId and is returned. taskId is left unchanged.
		this.recordId = this.database.insertTaskAdd(this.taskId, this.type, this.value, this.date);
		return this.recordId; 
	}
	
}
