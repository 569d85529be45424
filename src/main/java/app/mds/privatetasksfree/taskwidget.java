/*
 * Refreshes the home-screen widget with counts of tasks due today, pending and overdue, read from
 * TaskDatabase, and wires its buttons to open main or newrecord. The layout holds a light and a
 * dark copy of each view; the ChangeTheme preference decides which copy is visible and which set
 * of ids gets filled. A database store is opened and closed within each update.
 */
package app.mds.privatetasksfree;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;

import app.mds.privatetasksfree.data.TaskDatabase;

public class taskwidget extends AppWidgetProvider {
	private TaskDatabase taskStore = null;
	private SharedPreferences prefs;
			@Override
			public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
			{
			taskStore = new TaskDatabase(context);
			// Updating by ComponentName applies the same views to every instance of this provider,
			// so appWidgetIds is not used to pick targets.
			ComponentName component = new ComponentName(context, taskwidget.class);
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.task_appwidget);
			
				// Only "1" selects the dark copy. A missing preference defaults to "0", which
				// gives the light one.
				if(prefs != null && prefs.getString("ChangeTheme", "0").equals("1"))
				{
					// Both copies live in one RemoteViews, so the theme is switched by visibility
					// alone rather than by loading a different layout.
					views.setViewVisibility(R.id.WidgetLayout, View.GONE);
					views.setViewVisibility(R.id.WidgetLayout_black, View.VISIBLE);
					
					views.setTextViewText(R.id.textViewTodayCount_black, String.valueOf(taskStore.countDueToday()));
				
					// Show the number of active tasks
					views.setTextViewText(R.id.textViewActiveCount_black, String.valueOf(taskStore.countPendingTasks()));
				
					// Show the number of overdue tasks
					views.setTextViewText(R.id.textViewOverdueCount_black, String.valueOf(taskStore.countOverdueTasks()));
							
					// Both pending intents use request code 0, but their target classes differ, so
					// they remain separate intents.
					views.setOnClickPendingIntent(R.id.AddTaskButton_black , PendingIntent.getActivity(context, 0 , new Intent(context, newrecord.class) , 0));
					
					views.setOnClickPendingIntent(R.id.WidgetLayout_black , PendingIntent.getActivity(context, 0 , new Intent(context, main.class) , 0));
				}
				else{
					views.setViewVisibility(R.id.WidgetLayout, View.VISIBLE);
					views.setViewVisibility(R.id.WidgetLayout_black, View.GONE);
					
					views.setTextViewText(R.id.textViewTodayCount, String.valueOf(taskStore.countDueToday()));
					
					// Show the number of active tasks
					views.setTextViewText(R.id.textViewActiveCount, String.valueOf(taskStore.countPendingTasks()));
				
					// Show the number of overdue tasks
					views.setTextViewText(R.id.textViewOverdueCount, String.valueOf(taskStore.countOverdueTasks()));
						
					views.setOnClickPendingIntent(R.id.AddTaskButton , PendingIntent.getActivity(context, 0 , new Intent(context, newrecord.class) , 0));
					
					views.setOnClickPendingIntent(R.id.WidgetLayout , PendingIntent.getActivity(context, 0 , new Intent(context, main.class) , 0));
				}
					
				

			appWidgetManager.updateAppWidget(component, views );
			// The store is closed only after all three counts have been read, and a new one is
			// opened on the next update.
			taskStore.close();
			super.onUpdate(context, appWidgetManager, appWidgetIds);
			}
}
