package app.mds.privatetasksfree;

import android.view.View;

final class TaskLongClickListener implements View.OnLongClickListener {
	
	final showtask owner;
	

	TaskLongClickListener(showtask showTaskOwner) {
		
		owner = showTaskOwner;
		
	}

	@Override
	public final boolean onLongClick(View v) {

		return owner.handleLongClick(v);

	}
}
