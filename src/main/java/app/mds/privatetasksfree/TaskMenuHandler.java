package app.mds.privatetasksfree;

import android.content.Intent;
import android.text.Html;

import app.mds.privatetasksfree.data.TaskDatabase;
import app.mds.privatetasksfree.data.TaskItem;
import app.mds.privatetasksfree.menu.ActionListener;

import java.util.Date;

final class TaskMenuHandler implements ActionListener {
	
	final main activity;
	
	TaskMenuHandler(main activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onActionSelected(int i) {
		
		if (i == 3) {
					
			main.editTask(activity, activity.selectedTaskId);			
			
		}
		else if (i == 2) {		
				
			activity.database = new TaskDatabase(activity);
			
			TaskReportFormatter trp = new TaskReportFormatter(activity, activity.database, activity.selectedTaskId);
						
			Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND); 
			sendIntent.setType("text/html"); 
			sendIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { });
			sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Private Tasks");	
			sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, 
					Html.fromHtml(trp.formatReport(activity.getResources().getString(R.string.due_date),
							activity.getResources().getString(R.string.comments), main.monthNames, activity.timeFormat)));	
			
			activity.database.close();
			activity.startActivity(Intent.createChooser(sendIntent, "Email:"));
						
		}
		else if (i == 4) {
			
			main.deleteTask(activity, activity.selectedTaskId);
			
		}
		else if (i == 1) {
					
			activity.database = new TaskDatabase(activity);
			
			TaskItem t = new TaskItem(activity, activity.database, activity.selectedTaskId);
			
			if (t.isComplete == 0) {
				
				t.isComplete = 1;
				t.endDate = (new Date()).getTime();		
				
			}	
			else {
				
				t.endDate = 0;
				t.isComplete = 0;			
				
			}	
			
			t.save();
			
			activity.database.close();
			
			activity.refreshTasks();		
			
		}
		
	}
	
}
