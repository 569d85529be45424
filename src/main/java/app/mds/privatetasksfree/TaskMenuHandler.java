/*
 * Carries out task menu actions on activity.lastTaskId: 1 toggles completion, 2 shares the task
 * through a send chooser, 3 opens the editor and 4 asks for delete confirmation. Actions 1 and 2
 * each open a fresh TaskDatabase into activity.dbHelper and close it before finishing.
 */
package app.mds.privatetasksfree;

import android.content.Intent;
import android.text.Html;

import app.mds.privatetasksfree.data.TaskDatabase;
import app.mds.privatetasksfree.data.TaskItem;
import app.mds.privatetasksfree.actions.ActionListener;

import java.util.Date;

final class TaskMenuHandler implements ActionListener {
	
	final main activity;
	
	TaskMenuHandler(main activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onAction(int actionType) {
		
		if (actionType == 3) {
					
			activity.editTask(activity.lastTaskId);			
			
		}
		else if (actionType == 2) {		
				
			activity.dbHelper = new TaskDatabase(activity);
			
			TaskReportFormatter formatter = new TaskReportFormatter(activity, activity.dbHelper, activity.lastTaskId);
						
			// TaskReportFormatter builds the body as HTML using the localised due-date and
			// comments labels, and Html.fromHtml converts it. The recipient list is empty, so the
			// user picks recipients in the chosen app.
			Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND); 
			sendIntent.setType("text/html"); 
			sendIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { });
			sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Private Tasks");	
			sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, 
					Html.fromHtml(formatter.buildShareText(activity.getResources().getString(R.string.due_date),
							activity.getResources().getString(R.string.comments), main.months, activity.timeFormat)));	
			
			activity.dbHelper.close();
			activity.startActivity(Intent.createChooser(sendIntent, "Email:"));
						
		}
		else if (actionType == 4) {
			
			activity.confirmDelete(activity.lastTaskId);
			
		}
		else if (actionType == 1) {
					
			activity.dbHelper = new TaskDatabase(activity);
			
			TaskItem t = new TaskItem(activity, activity.dbHelper, activity.lastTaskId);
			
			// Completing a task stamps endDate with the current time. Reopening resets both fields
			// to 0, so a reopened task carries no end date.
			if (t.isComplete == 0) {
				
				t.isComplete = 1;
				t.endDate = (new Date()).getTime();		
				
			}	
			else {
				
				t.endDate = 0;
				t.isComplete = 0;			
				
			}	
			
			t.save();
			
			activity.dbHelper.close();
			
			activity.refreshRecords();		
			
		}
		
	}
	
}
