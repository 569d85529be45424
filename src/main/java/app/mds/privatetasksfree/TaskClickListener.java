/*
 * Opens the tapped task. The list position indexes the activity's records list, whose entry is
 * cast to TaskItem, and that entry's taskId goes to openTask.
 */
package app.mds.privatetasksfree;

import android.view.View;
import android.widget.AdapterView;

import app.mds.privatetasksfree.data.TaskItem;

final class TaskClickListener implements AdapterView.OnItemClickListener {
	
	final main activity;
	
	TaskClickListener(main activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		activity.openTask(((TaskItem) activity.records.get(position)).taskId);	
		
	}
	
}
