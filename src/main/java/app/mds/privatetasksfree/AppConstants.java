/*
 * Holds process-wide static flags plus helpers that schedule task reminder alarms and redraw the
 * home-screen widget. Each alarm is a broadcast PendingIntent to timealarm that carries the task
 * id as the "task_id" extra and uses that id, cast to int, as its request code. Because setAlarm,
 * cancelAlarm and setAllAlarms build the same intent and code, they all address the same
 * PendingIntent for a given task. The two updateWidget overloads build identical RemoteViews,
 * showing either the dark or the light layout and filling its counts and click targets. One
 * overload takes the theme as a number; the other reads it from preferences.
 */
package app.mds.privatetasksfree;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.View;
import android.widget.RemoteViews;

import app.mds.privatetasksfree.data.TaskDatabase;

import java.util.Date;

/**
 * Common constants, alarm scheduling and widget update functions.
 */
public final class AppConstants {

	/**
	 * Set to true by ThemeChangeListener after a theme change; being a mutable static, its value
	 * is seen by all code in the process.
	 */
	public static Boolean themeChanged = false;
	public static String packagePrefix = "app.mds.privatetasks";
	public static Boolean dataChanged = false; 
	public static Boolean noAds = false;
	public static String constantName ="PRIVATETASKSFREECONST";
	
	/**
	 * Schedules a one-shot RTC_WAKEUP alarm at alarmTime in epoch milliseconds, which wakes the
	 * device and broadcasts to timealarm. AlarmManager.set replaces any alarm already registered
	 * with an equal PendingIntent. Calling this again for the same task therefore moves its alarm
	 * rather than adding a second one.
	 */
	public static void setAlarm(long taskId, long alarmTime, Context context) {
	    Intent intent = new Intent(context, timealarm.class);
	    intent.putExtra("task_id",taskId);
	    PendingIntent sender = PendingIntent.getBroadcast(context, (int)taskId, intent, 0);
	    AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
	    am.set(AlarmManager.RTC_WAKEUP, alarmTime, sender);
	}
	
	/**
	 * Rebuilds exactly the intent and request code that setAlarm uses, so the PendingIntent
	 * compares equal and cancel removes that task's alarm. Extras take no part in that comparison;
	 * only the target component and the request code do.
	 */
	public static void cancelAlarm(long taskId, Context context) {
        Intent intent = new Intent(context, timealarm.class);
        intent.putExtra("task_id",taskId);
        PendingIntent sender = PendingIntent.getBroadcast(context, (int)taskId, intent, 0);
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(sender);
	}
	
	/**
	 * Re-registers an alarm for each row returned by selectTasksWithNotification, for example
	 * after RestoreThread has replaced the database file. It opens its own TaskDatabase and closes
	 * both the cursor and the database at the end.
	 */
	public static void setAllAlarms(Context context) {
		TaskDatabase tmpDB = new TaskDatabase(context);
    	
    	Cursor cursor = tmpDB.selectTasksWithNotification();
        cursor.moveToFirst();

        // On an empty cursor the loop is skipped. Otherwise it walks positions 0 to count-1 and
        // stops once moveToNext leaves the position equal to the count.
        if (cursor.getCount() > 0) {
        	while (cursor.getPosition() < cursor.getCount()) {
        		long taskId = cursor.getLong(cursor.getColumnIndex("_id"));
        		long tmpTime = cursor.getLong(cursor.getColumnIndex("notify_date"));
        		Date tmpNotify = new Date();

        		tmpNotify.setTime(tmpTime);
        		// Date.getYear counts years from 1900, so any stored value whose offset exceeds
        		// 1000 is shifted back by 1900 years. For example, a getYear of 2030 becomes 130,
        		// while month, day and time are kept.
        		if (tmpNotify.getYear() > 1000) {
        			tmpNotify.setYear(tmpNotify.getYear()-1900);
        		}
        		
        		Intent intent = new Intent(context, timealarm.class);
        	    intent.putExtra("task_id",taskId);
        	    PendingIntent sender = PendingIntent.getBroadcast(context, (int)taskId, intent, 0);
        	    AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        	    // Same registration as setAlarm, done inline with the possibly corrected time.
        	    am.set(AlarmManager.RTC_WAKEUP, tmpNotify.getTime(), sender);
        		cursor.moveToNext();
        	}
        }
        cursor.close();
        tmpDB.close();
	}
	
	/**
	 * changeMode 1 selects the dark layout; any other value, 0 included, selects the light one.
	 * task_appwidget contains both variants and only their visibility is switched, so each branch
	 * hides one root and fills the counts and click targets of the other.
	 */
	public static void updateWidget(Context context, TaskDatabase widgetDatabase, int changeMode) {
		
		ComponentName thisWidget = new ComponentName(context, taskwidget.class);
	
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.task_appwidget);
		
		
		if (changeMode == 1) {

			remoteViews.setViewVisibility(R.id.WidgetLayout, View.GONE);
			remoteViews.setViewVisibility(R.id.WidgetLayout_black, View.VISIBLE);
			
			remoteViews.setTextViewText(R.id.textViewTodayCount_black, String.valueOf(widgetDatabase.countDueToday()));
			remoteViews.setTextViewText(R.id.textViewActiveCount_black, String.valueOf(widgetDatabase.countPendingTasks()));
			remoteViews.setTextViewText(R.id.textViewOverdueCount_black, String.valueOf(widgetDatabase.countOverdueTasks()));

			Intent newRecordIntent = new Intent(context, newrecord.class);
			// Request code 0 is shared with the main-activity PendingIntent below, but the two
			// target different classes, so they remain distinct PendingIntents.
			PendingIntent pendingNewRecordIntent = PendingIntent.getActivity(context, 0, newRecordIntent, 0);
			// onClick sets an execution Intent on the button (insertion).
			remoteViews.setOnClickPendingIntent(R.id.AddTaskButton_black, pendingNewRecordIntent);
			
			Intent startMainActivity = new Intent(context, main.class);
        	PendingIntent pendingActivity = PendingIntent.getActivity(context, 0, startMainActivity, 0);
        	// on click sets an execution Intent on the background (show view)
        	remoteViews.setOnClickPendingIntent(R.id.WidgetLayout_black, pendingActivity);
			
		} else {
		
			remoteViews.setViewVisibility(R.id.WidgetLayout, View.VISIBLE);
			remoteViews.setViewVisibility(R.id.WidgetLayout_black, View.GONE);
    	
			remoteViews.setTextViewText(R.id.textViewTodayCount, String.valueOf(widgetDatabase.countDueToday()));
			remoteViews.setTextViewText(R.id.textViewActiveCount, String.valueOf(widgetDatabase.countPendingTasks()));
			remoteViews.setTextViewText(R.id.textViewOverdueCount, String.valueOf(widgetDatabase.countOverdueTasks()));

			Intent newRecordIntent = new Intent(context, newrecord.class);
			PendingIntent pendingNewRecordIntent = PendingIntent.getActivity(context, 0, newRecordIntent, 0);
			// onClick sets an execution Intent on the button (insertion).
			remoteViews.setOnClickPendingIntent(R.id.AddTaskButton, pendingNewRecordIntent);
			
			Intent startMainActivity = new Intent(context, main.class);
        	PendingIntent pendingActivity = PendingIntent.getActivity(context, 0, startMainActivity, 0);
        	// on click sets an execution Intent on the background (show view)
        	remoteViews.setOnClickPendingIntent(R.id.WidgetLayout, pendingActivity);
			
		}
		
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // The ComponentName names the widget provider rather than a single widget id, so every
        // placed instance of taskwidget receives these views.
        appWidgetManager.updateAppWidget(thisWidget, remoteViews);
	}
	
	/**
	 * Gives the same result as the int overload, but reads the theme from the "ChangeTheme" string
	 * preference. Only "1" selects the dark layout; a missing key (default "0"), any other value,
	 * or null preferences fall back to the light one.
	 */
	public static void updateWidget(Context context, TaskDatabase widgetDatabase, SharedPreferences widgetPreferences) {
		
		ComponentName thisWidget = new ComponentName(context, taskwidget.class);
	
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.task_appwidget);
		
		if (widgetPreferences != null && widgetPreferences.getString("ChangeTheme", "0").equals("1")) {
			
			remoteViews.setViewVisibility(R.id.WidgetLayout, View.GONE);
			remoteViews.setViewVisibility(R.id.WidgetLayout_black, View.VISIBLE);
			
			remoteViews.setTextViewText(R.id.textViewTodayCount_black, String.valueOf(widgetDatabase.countDueToday()));
			remoteViews.setTextViewText(R.id.textViewActiveCount_black, String.valueOf(widgetDatabase.countPendingTasks()));
			remoteViews.setTextViewText(R.id.textViewOverdueCount_black, String.valueOf(widgetDatabase.countOverdueTasks()));

			Intent newRecordIntent = new Intent(context, newrecord.class);
			PendingIntent pendingNewRecordIntent = PendingIntent.getActivity(context, 0, newRecordIntent, 0);
			// onClick sets an execution Intent on the button (insertion).
			remoteViews.setOnClickPendingIntent(R.id.AddTaskButton_black, pendingNewRecordIntent);
			
			Intent startMainActivity = new Intent(context, main.class);
        	PendingIntent pendingActivity = PendingIntent.getActivity(context, 0, startMainActivity, 0);
        	// on click sets an execution Intent on the background (show view)
        	remoteViews.setOnClickPendingIntent(R.id.WidgetLayout_black, pendingActivity);
			
		} else {
		
			remoteViews.setViewVisibility(R.id.WidgetLayout, View.VISIBLE);
			remoteViews.setViewVisibility(R.id.WidgetLayout_black, View.GONE);
    	
			remoteViews.setTextViewText(R.id.textViewTodayCount, String.valueOf(widgetDatabase.countDueToday()));
			remoteViews.setTextViewText(R.id.textViewActiveCount, String.valueOf(widgetDatabase.countPendingTasks()));
			remoteViews.setTextViewText(R.id.textViewOverdueCount, String.valueOf(widgetDatabase.countOverdueTasks()));

			Intent newRecordIntent = new Intent(context, newrecord.class);
			PendingIntent pendingNewRecordIntent = PendingIntent.getActivity(context, 0, newRecordIntent, 0);
			// onClick sets an execution Intent on the button (insertion).
			remoteViews.setOnClickPendingIntent(R.id.AddTaskButton, pendingNewRecordIntent);
			
			Intent startMainActivity = new Intent(context, main.class);
        	PendingIntent pendingActivity = PendingIntent.getActivity(context, 0, startMainActivity, 0);
        	// on click sets an execution Intent on the background (show view)
        	remoteViews.setOnClickPendingIntent(R.id.WidgetLayout, pendingActivity);
			
		}
		
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        appWidgetManager.updateAppWidget(thisWidget, remoteViews);
	}
	

}
