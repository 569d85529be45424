/*
 * Turns the task rows picked by a numeric filter, for one category and search text, into a list of
 * TaskItem objects. loadItems picks one or two TaskDatabase queries by filterId. It walks each
 * returned cursor, reads each row's id from column 0, builds a TaskItem per id and closes the
 * cursor. The list and the count field outlive a call: the list is created once in the constructor
 * and only appended to, and count holds the row total of the latest matched filter.
 */
package app.mds.privatetasksfree.data;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

    public final class ItemLoader
    {
        /**
         * Raw list of TaskItem objects; every loadItems call returns this same object.
         */
        private ArrayList items;
        private TaskDatabase database;
        /**
         * Holds only the cursor being read at the moment; each one is closed before the next query
         * or the return.
         */
        private Cursor cursor;
        /**
         * Row total of the last matched filter; it stays 0 until loadItems runs a filter from -1
         * to 5.
         */
        private int count;
        private Context context;
         
        public ItemLoader(Context context, TaskDatabase database)
        {
        	super();
        	this.database = database;
        	items = new ArrayList();
        	this.count = 0;
        	this.context = context;
        }
        
        /**
         * Returns whatever loadItems last stored. For filters other than -1 it counts only that
         * call's rows, even when the list also holds items from earlier calls.
         */
        public final int getCount() {
        	return count;
        }
        
        /**
         * -1 runs two queries and 0 to 5 each run one select method. Any other value runs no query
         * and returns the list as it was, with count unchanged.
         */
        public final ArrayList loadItems(Integer filterId, String category, String searchText)
        {
        	// Pending rows are read first, so they come before completed ones in the list. For
        	// example, 3 pending and 2 completed rows give five items in that order and count 3 +
        	// 2 = 5.
        	if (filterId == -1) {
        		cursor = database.selectPendingTasks(category, searchText, false);
        		count = cursor.getCount();
        		cursor.moveToFirst();
        		// moveToFirst and moveToNext step the position from 0 up to the row count, where
        		// the loop stops after building one TaskItem per row.
        		while(cursor.getPosition() < count) {
        			TaskItem newItem = new TaskItem(context, database, cursor.getInt(0));
        			items.add(newItem);
        			cursor.moveToNext();
        		}
        		cursor.close();
        		
        		// The only call in this method that passes true as the last argument; every other
        		// query here passes false.
        		cursor = database.selectCompletedTasks(category, searchText, true);
        		int completedCount = cursor.getCount();
        		cursor.moveToFirst();
        		while(cursor.getPosition() < completedCount) {
        			TaskItem newItem = new TaskItem(context, database, cursor.getInt(0));
        			items.add(newItem);
        			cursor.moveToNext();
        		}
        		cursor.close();
        		// count held only the pending total so far, so the completed total is added to
        		// report both.
        		count = count + completedCount;
        	} else
        	if (filterId == 0) {
        		cursor = database.selectPendingTasks(category, searchText, false);
        		count = cursor.getCount();
        		cursor.moveToFirst();
        		while(cursor.getPosition() < count) {
        			TaskItem newItem = new TaskItem(context, database, cursor.getInt(0));
        			items.add(newItem);
        			cursor.moveToNext();
        		}
        		cursor.close();
        	} else
            if (filterId == 1) {
            	cursor = database.selectCompletedTasks(category, searchText, false);
            	count = cursor.getCount();
            	cursor.moveToFirst();
            	while(cursor.getPosition() < count) {
            		TaskItem newItem = new TaskItem(context, database, cursor.getInt(0));
            		items.add(newItem);
            		cursor.moveToNext();
            	}
            	cursor.close();
            } else
            if (filterId == 2) {
        		cursor = database.selectTasksDueToday(category, searchText, false);
        		count = cursor.getCount();
        		cursor.moveToFirst();
        		while(cursor.getPosition() < count) {
        			TaskItem newItem = new TaskItem(context, database, cursor.getInt(0));
        			items.add(newItem);
        			cursor.moveToNext();
        		}
        		cursor.close();
        	} else
        	if (filterId == 3) {
        		cursor = database.selectTasksDueTomorrow(category, searchText, false);
        		count = cursor.getCount();
        		cursor.moveToFirst();
        		while(cursor.getPosition() < count) {
        			TaskItem newItem = new TaskItem(context, database, cursor.getInt(0));
        			items.add(newItem);
        			cursor.moveToNext();
        		}
        		cursor.close();
        	} else
        	if (filterId == 4) {
        		cursor = database.selectTasksDueThisWeek(category, searchText, false);
        		count = cursor.getCount();
        		cursor.moveToFirst();
        		while(cursor.getPosition() < count) {
        			TaskItem newItem = new TaskItem(context, database, cursor.getInt(0));
        			items.add(newItem);
        			cursor.moveToNext();
        		}
        		cursor.close();
        	} else
            if (filterId == 5) {
            	cursor = database.selectOverdueTasks(category, searchText, false);
            	count = cursor.getCount();
            	cursor.moveToFirst();
            	while(cursor.getPosition() < count) {
            		TaskItem newItem = new TaskItem(context,  database, cursor.getInt(0));
            		items.add(newItem);
            		cursor.moveToNext();
            	}
            	cursor.close();
            }
          return items;
        }
        
        /**
         * Asks the database directly, so the result does not depend on the filter, category or
         * search text given to loadItems.
         */
        public final int countRecords() {
        	return database.countTasks();
        }
    }
