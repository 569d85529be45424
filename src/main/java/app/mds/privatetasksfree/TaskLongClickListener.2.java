package app.mds.privatetasksfree;

import android.view.View;
import android.widget.AdapterView;

import app.mds.privatetasksfree.data.TaskItem;

final class TaskLongClickListener implements AdapterView.OnItemLongClickListener {
	
	final main activity;	
	
	TaskLongClickListener(main activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {		
		
		activity.selectedTaskId = ((TaskItem) activity.tasks.get(position)).taskId;
		
		return activity.showTaskMenu(view);
		
	}	
	
}
