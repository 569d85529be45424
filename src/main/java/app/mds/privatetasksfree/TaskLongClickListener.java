/*
 * Routes long presses to one of two screens. An instance built with a showtask handles View long
 * clicks; one built with a main activity handles list-item long clicks. Each constructor leaves
 * the other field null, so an instance must be registered only for its matching callback.
 */
package app.mds.privatetasksfree;

import android.view.View;
import android.widget.AdapterView;

import app.mds.privatetasksfree.data.TaskItem;

final class TaskLongClickListener implements View.OnLongClickListener, AdapterView.OnItemLongClickListener {
	
	final showtask owner;
	
	final main activity;	
	

	TaskLongClickListener(showtask showTaskOwner) {
		
		owner = showTaskOwner;
		activity = null;
		
	}
	
	TaskLongClickListener(main activity) {
		this.activity = activity;
		owner = null;
	}

	@Override
	public final boolean onLongClick(View v) {

		return owner.onTaskLongClick(v);

	}
	
	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {		
		
		// The clicked row's task id is stored first, so the record menu opened next acts on that
		// task.
		activity.lastTaskId = ((TaskItem) activity.records.get(position)).taskId;
		
		return activity.showRecordMenu(view);
		
	}	
}
