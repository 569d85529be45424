package app.mds.privatetasksfree;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;

import app.mds.privatetasksfree.data.TaskDatabase;
import app.mds.privatetasksfree.data.TaskItem;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Shows the reminder for a task and schedules its next occurrence. It also re-creates alarms after
 * a reboot, since the system clears them.
 */
public class timealarm extends BroadcastReceiver {
	NotificationManager notificationManager;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction() != null
				&& intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			// This is called when the device starts up.
			AppConstants.setAllAlarms(context);
		} else {

			// Show the notification for the task
			Bundle bundle = intent.getExtras();

			TaskDatabase taskStore = new TaskDatabase(context);

			// The alarm intent must carry "task_id"; a notifyDate of 0 means the reminder was
			// cleared, and nothing is shown.
			TaskItem task = new TaskItem(context, taskStore, bundle.getLong("task_id"));

			if (task.notifyDate > 0) {
				// Create a notification
				notificationManager = (NotificationManager) context
						.getSystemService(
								Context.NOTIFICATION_SERVICE);

				// set the icon
				int icon = R.drawable.ic_notify;
				CharSequence tickerText = task.task;
				
				CharSequence contentTitle = "PrivateTasks Free";
				CharSequence contentText = task.task;
				long when = System.currentTimeMillis();

				Intent notificationIntent = new Intent(context,
						main.class);

				/* Create the notification */
				Notification notification = new Notification(icon, tickerText,
						when);

				// Assignment replaces all earlier flags, so FLAG_SHOW_LIGHTS below must be OR-ed
				// in after it.
				notification.flags = Notification.FLAG_AUTO_CANCEL;

				// Vibrate phone/play tone
				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(context);
				String notificationUri = prefs.getString(
						"SelectNotificationSound", "EMPTY");

				// "EMPTY" means no chosen ringtone. A chosen one also gets its own vibration and
				// green light.
				if (notificationUri.equals("EMPTY")) {
					// There is no custom ring tone. Use default
					notification.defaults |= Notification.DEFAULT_SOUND;
					notification.defaults |= Notification.DEFAULT_VIBRATE;
				} else {
					notification.sound = Uri.parse(notificationUri);
					// Starts at once, vibrates 100 ms, pauses 200 ms, then vibrates 300 ms.
					long[] vibrate = new long[] { 0, 100, 200, 300 };
					notification.vibrate = vibrate;
					notification.ledARGB = 0xff00ff00;
					notification.ledOnMS = 300;
					notification.ledOffMS = 1000;
					notification.flags |= Notification.FLAG_SHOW_LIGHTS;
				}
				// One pending intent per task, so tapping one reminder leaves the others working.
				PendingIntent contentIntent = PendingIntent
						.getActivity(context, (int) bundle.getLong("task_id"), notificationIntent,
								PendingIntent.FLAG_ONE_SHOT);

				notification.setLatestEventInfo(context, contentTitle,
						contentText, contentIntent);


				// The task id is the notification id, so a repeat for the same task replaces its
				// earlier notification.
				notificationManager.notify((int) bundle.getLong("task_id"), notification);

				// Update the next notification time to the task
				long timeInterval = task.dueDate - task.notifyDate;
				GregorianCalendar calendar = new GregorianCalendar();
				calendar.setTimeInMillis(task.dueDate);
				switch (task.repetition) {
				case 1:
					// every day
					task.dueDate += DateUtils.DAY_IN_MILLIS;
					break;
				case 2:
					// every working day: the day after the due date, moved on past a weekend
					calendar.add(Calendar.DATE, 1);
					int dayOfWeek = (calendar.get(Calendar.DAY_OF_WEEK));
					if (dayOfWeek == Calendar.SUNDAY)
						// If Sunday, increment by 1
						task.dueDate += DateUtils.DAY_IN_MILLIS;
					else if (dayOfWeek == Calendar.SATURDAY)
						// if Saturday, increment by 2
						task.dueDate += 2 * DateUtils.DAY_IN_MILLIS;
					task.dueDate += DateUtils.DAY_IN_MILLIS;
					break;
				case 3:
					// every week
					task.dueDate += DateUtils.WEEK_IN_MILLIS;
					break;
				case 4:
					// every month
					calendar.add(GregorianCalendar.MONTH, 1);
					task.dueDate = calendar.getTimeInMillis();
					break;
				case 5:
					// every year
					calendar.add(GregorianCalendar.YEAR, 1);
					task.dueDate = calendar.getTimeInMillis();
					break;

				}

				// Without repetition the notify date becomes 0, so the task screen shows its due
				// date and the alarm is not set again.
				long notificationTime = 0;
				if (task.repetition > 0) {
					notificationTime = task.dueDate - timeInterval;

					// Set the task alarm again
					AppConstants.setAlarm(task.taskId, notificationTime, context);
				}
				task.notifyDate = notificationTime;
				task.save();
			}

			taskStore.close();
		}
	}
}
