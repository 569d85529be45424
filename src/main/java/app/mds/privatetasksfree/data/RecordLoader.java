/*
 * Loads every task-add row for one task, in the given order, as Record objects; each row's first
 * column is the id passed to Record, which queries that row again.
 */
package app.mds.privatetasksfree.data;

import android.database.Cursor;

import java.util.ArrayList;

public final class RecordLoader {

	private TaskDatabase database;
	private Cursor cursor;
	private ArrayList records;
	private int count;
	
	public RecordLoader(TaskDatabase db) {
		this.database = db;
		// Created once and never cleared, so a second loadRecords call on the same loader appends
		// to the earlier results.
		this.records = new ArrayList();
		this.count = 0;
	}
	
	public final ArrayList loadRecords(long taskId, String order) {
		this.cursor = this.database.selectTaskAdds(taskId,order);
		this.count = this.cursor.getCount();
		this.cursor.moveToFirst();
		while (this.cursor.getPosition() < this.count) {
			Record record = new Record(this.database, this.cursor.getInt(0));
			records.add(record);
			this.cursor.moveToNext();
        }
		this.cursor.close();
		return records;
	}
	
}
