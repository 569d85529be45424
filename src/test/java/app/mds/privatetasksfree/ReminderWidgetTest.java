/*
 * Checks the reminder and widget paths from end to end: saving in the newrecord editor or calling
 * AppConstants.setAlarm schedules an alarm, firing that alarm runs the receiver that posts the
 * notification and moves repeated tasks forward, and a boot broadcast rebuilds alarms from the
 * stored tasks. The widget tests create widgets through the shadowed AppWidgetManager and read the
 * views the provider pushed, so task edits and the theme setting must reach the widget without any
 * explicit refresh. Alarms are found by the task_id extra in their PendingIntent, and each alarm
 * is fired through the main looper so its receiver actually runs.
 */
package app.mds.privatetasksfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RemoteViews;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;
import java.util.GregorianCalendar;

import app.mds.privatetasksfree.data.TaskDatabase;
import app.mds.privatetasksfree.data.TaskItem;

/** Reminders (alarm, notification, repeat, reboot) and the home-screen widget. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReminderWidgetTest.ProviderUpdate.class)
public class ReminderWidgetTest {

	/** Android hands updateAppWidget(provider, views) to each widget of the provider; Robolectric drops it. */
	@Implements(AppWidgetManager.class)
	public static class ProviderUpdate extends ShadowAppWidgetManager {
		/**
		 * Replaces the real method inside the shadow, forwarding the provider-wide update to each
		 * widget id so that getViewFor returns what the provider last drew.
		 */
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}

	/**
	 * Each test gets a fresh test instance and Robolectric application, so these handles start
	 * with no alarms and no notifications.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	private final NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	/**
	 * Finds the alarm whose saved intent carries this task id; the -1 default means an alarm
	 * without the extra never matches a real id, and null means that task has no alarm.
	 */
	private ScheduledAlarm alarmFor(long taskId) {
		for (ScheduledAlarm a : alarms.getScheduledAlarms())
			if (shadowOf(a.operation).getSavedIntent().getLongExtra("task_id", -1) == taskId) return a;
		return null;
	}

	/**
	 * fireAlarm only sends the PendingIntent; idling the main looper is what runs the receiver it
	 * reaches.
	 */
	private void fire(ScheduledAlarm alarm) {
		alarms.fireAlarm(alarm);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Depth-first search for a Button whose text equals the given string exactly, returning the
	 * first match in child order, or null if there is none.
	 */
	private static View withText(View v, String text) {
		if (v instanceof Button && ((Button) v).getText().toString().equals(text)) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = withText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) return found;
			}
		return null;
	}

	/** Types a task in newrecord, picks the reminder (spinner index) and taps Save. */
	private void saveInEditor(Intent intent, String text, int reminder, boolean done) {
		// An intent carrying a task_id extra opens the editor on that existing task; without the
		// extra it creates a new task.
		newrecord editor = Robolectric.buildActivity(newrecord.class, intent).setup().get();
		((EditText) editor.findViewById(R.id.editTextTask)).setText(text);
		((Spinner) editor.findViewById(R.id.spinnerNotifyMe)).setSelection(reminder);
		((CheckBox) editor.findViewById(R.id.checkBoxCompleted)).setChecked(done);
		// Save is found by its visible label, so a change to the R.string.Save text or the button
		// type makes this lookup return null and throw.
		withText(editor.getWindow().getDecorView(), app.getString(R.string.Save)).performClick();
	}

	private static long at(int year, int month, int day) {
		return new GregorianCalendar(year, month - 1, day, 10, 0).getTimeInMillis();
	}

	@Test
	public void savedReminderSetsAlarmThatPostsNotification() throws Exception {
		// Reminder index 1 is expected to set the reminder 300000 ms (five minutes) before the due
		// date, and this should be the only alarm scheduled.
		saveInEditor(new Intent(app, newrecord.class), "Call the dentist", 1, false);
		ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
		long id = shadowOf(alarm.operation).getSavedIntent().getLongExtra("task_id", 0);
		TaskItem saved = new TaskItem(app, new TaskDatabase(app), id);
		assertEquals(saved.dueDate - 300000, saved.notifyDate);
		assertEquals(saved.notifyDate, alarm.getTriggerAtMs());

		fire(alarm);
		// The notification id is the task id cast to int, so each task owns one notification slot.
		Notification n = shadowOf(notes).getNotification((int) id);
		assertEquals("Call the dentist", n.tickerText.toString());
		assertEquals("Call the dentist", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE, n.defaults);
		// With no sound chosen, sound stays null and the default sound and vibration come from the
		// defaults flags instead.
		assertNull(n.sound);
		// Not repeated: the reminder is cleared, and the same alarm again posts nothing.
		assertEquals(0, new TaskItem(app, new TaskDatabase(app), id).notifyDate);
		PendingIntent tap = n.contentIntent;
		notes.cancelAll();
		// Delivering the same intent straight to the receiver again must post nothing, because the
		// reminder date was already cleared to 0.
		new timealarm().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
		assertEquals(0, shadowOf(notes).getAllNotifications().size());

		// A chosen sound: that sound, vibration and the green light.
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString("SelectNotificationSound", "content://media/internal/audio/media/7").commit();
		saveInEditor(new Intent(app, newrecord.class), "Water plants", 1, false);
		// The second saved task is expected to get the next id, id + 1.
		ScheduledAlarm second = alarmFor(id + 1);
		fire(second);
		n = shadowOf(notes).getNotification((int) id + 1);
		assertEquals(Uri.parse("content://media/internal/audio/media/7"), n.sound);
		assertEquals(4, n.vibrate.length);
		assertEquals(0xff00ff00, n.ledARGB);
		assertEquals(Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS, n.flags);
		// Each reminder opens the app once: tapping the first leaves the second's tap working.
		tap.send();
		n.contentIntent.send();
	}

	/**
	 * Each case stores a task with its reminder one hour before the due date, fires its alarm and
	 * reloads the task. Repetition 1 adds a day; 2 goes to the next weekday, so Friday the 13th,
	 * Saturday and Sunday all go to Monday the 16th; 3 adds a week, 4 a month and 5 a year.
	 * Repetition 0 keeps the due date and is expected to clear the reminder.
	 */
	@Test
	public void repeatMovesDueDateAndSetsNextAlarm() {
		// repetition, due date (a Wednesday 2025-06-11 and the days round a weekend), next due date
		long[][] cases = {
				{1, at(2025, 6, 11), at(2025, 6, 12)},
				{2, at(2025, 6, 12), at(2025, 6, 13)},
				{2, at(2025, 6, 13), at(2025, 6, 16)},
				{2, at(2025, 6, 14), at(2025, 6, 16)},
				{2, at(2025, 6, 15), at(2025, 6, 16)},
				{3, at(2025, 6, 11), at(2025, 6, 18)},
				{4, at(2025, 6, 11), at(2025, 7, 11)},
				{5, at(2025, 6, 11), at(2026, 6, 11)},
				{0, at(2025, 6, 11), at(2025, 6, 11)}};
		TaskDatabase db = new TaskDatabase(app);
		for (long[] c : cases) {
			// The reminder is c[1] - 3600000, one hour before the due date, and the next reminder
			// must keep that same one-hour gap from the new due date.
			TaskItem task = new TaskItem(app, db, "Repeat " + c[0], "", 3, c[1], c[1], 0, 0, c[1] - 3600000, (int) c[0]);
			task.add();
			// The alarm is set directly here instead of through the editor, so only the receiver's
			// repeat logic is under test.
			AppConstants.setAlarm(task.taskId, task.notifyDate, app);
			fire(alarmFor(task.taskId));

			TaskItem next = new TaskItem(app, db, task.taskId);
			String what = "repetition " + c[0] + " from " + new Date(c[1]);
			assertEquals(what, new Date(c[2]), new Date(next.dueDate));
			if (c[0] == 0) {
				assertEquals(what, 0, next.notifyDate);
				assertNull(what, alarmFor(task.taskId));
			} else {
				assertEquals(what, c[2] - 3600000, next.notifyDate);
				assertEquals(what, next.notifyDate, alarmFor(task.taskId).getTriggerAtMs());
			}
		}
	}

	@Test
	public void bootRecreatesAlarmsOfTasksWithReminders() {
		TaskDatabase db = new TaskDatabase(app);
		TaskItem withReminder = new TaskItem(app, db, "A", "", 3, 0, at(2030, 1, 2), 0, 0, at(2030, 1, 1), 0);
		TaskItem without = new TaskItem(app, db, "B", "", 3, 0, at(2030, 1, 2), 0, 0, 0, 0);
		withReminder.add();
		without.add();

		// After the boot broadcast, only the task with a nonzero reminder gets an alarm; the count
		// of 1 also proves that task B got none.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, alarms.getScheduledAlarms().size());
		assertEquals(at(2030, 1, 1), alarmFor(withReminder.taskId).getTriggerAtMs());
	}

	private static String text(View widget, int id) {
		return ((TextView) widget.findViewById(id)).getText().toString();
	}

	/**
	 * Setting the hour to 12 on today's date keeps the task on today whenever the test runs. The
	 * expected counts come out as today 1 (the completed one is left out), active 3 (everything
	 * not done) and overdue 1 (the 2020 task).
	 */
	@Test
	public void widgetShowsCountsAndOpensScreens() {
		TaskDatabase db = new TaskDatabase(app);
		Date noon = new Date();
		noon.setHours(12);
		new TaskItem(app, db, "today", "", 3, 0, noon.getTime(), 0, 0, 0, 0).add();
		new TaskItem(app, db, "late", "", 3, 0, at(2020, 1, 1), 0, 0, 0, 0).add();
		new TaskItem(app, db, "later", "", 3, 0, at(2099, 1, 1), 0, 0, 0, 0).add();
		new TaskItem(app, db, "done", "", 3, 0, noon.getTime(), 1, 0, 0, 0).add();

		AppWidgetManager manager = AppWidgetManager.getInstance(app);
		// createWidget runs the provider's update, which draws the counts into the views that
		// getViewFor returns.
		int widgetId = shadowOf(manager).createWidget(taskwidget.class, R.layout.task_appwidget);
		View widget = shadowOf(manager).getViewFor(widgetId);
		assertEquals(View.VISIBLE, widget.findViewById(R.id.WidgetLayout).getVisibility());
		assertEquals(View.GONE, widget.findViewById(R.id.WidgetLayout_black).getVisibility());
		assertEquals("1", text(widget, R.id.textViewTodayCount));
		assertEquals("3", text(widget, R.id.textViewActiveCount));
		assertEquals("1", text(widget, R.id.textViewOverdueCount));

		widget.findViewById(R.id.AddTaskButton).performClick();
		assertEquals(newrecord.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		widget.findViewById(R.id.WidgetLayout).performClick();
		assertEquals(main.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// The black theme: its layout shows, with the same counts.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("ChangeTheme", "1").commit();
		widget = shadowOf(manager).getViewFor(shadowOf(manager).createWidget(taskwidget.class, R.layout.task_appwidget));
		assertEquals(View.GONE, widget.findViewById(R.id.WidgetLayout).getVisibility());
		assertEquals(View.VISIBLE, widget.findViewById(R.id.WidgetLayout_black).getVisibility());
		assertEquals("1", text(widget, R.id.textViewTodayCount_black));
		assertEquals("3", text(widget, R.id.textViewActiveCount_black));
		assertEquals("1", text(widget, R.id.textViewOverdueCount_black));
		widget.findViewById(R.id.AddTaskButton_black).performClick();
		assertEquals(newrecord.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void widgetFollowsTaskChangesAndThemeSetting() {
		AppWidgetManager manager = AppWidgetManager.getInstance(app);
		int widgetId = shadowOf(manager).createWidget(taskwidget.class, R.layout.task_appwidget);
		assertEquals("0", text(shadowOf(manager).getViewFor(widgetId), R.id.textViewActiveCount));

		saveInEditor(new Intent(app, newrecord.class), "Buy milk", 0, false);
		assertEquals("1", text(shadowOf(manager).getViewFor(widgetId), R.id.textViewActiveCount));
		// Task id 1 is the task saved just above, the first row in a fresh database; saving it as
		// done must drop the active count back to 0.
		saveInEditor(new Intent(app, newrecord.class).putExtra("task_id", 1L), "Buy milk", 0, true);
		assertEquals("0", text(shadowOf(manager).getViewFor(widgetId), R.id.textViewActiveCount));
		TaskDatabase db = new TaskDatabase(app);
		TaskItem other = new TaskItem(app, db, "Pay rent", "", 3, 0, at(2099, 1, 1), 0, 0, 0, 0);
		// Adding and deleting through TaskItem directly must also redraw the widget, not only
		// saving through the editor.
		other.add();
		assertEquals("1", text(shadowOf(manager).getViewFor(widgetId), R.id.textViewActiveCount));
		new TaskItem(app, db, other.taskId).delete();
		assertEquals("0", text(shadowOf(manager).getViewFor(widgetId), R.id.textViewActiveCount));

		// Settings: picking the black theme redraws the widget in it.
		preferences settings = Robolectric.buildActivity(preferences.class).setup().get();
		// The theme preference is taken to be row 0 of the settings list, and item 1 of its choice
		// dialog is the black theme.
		settings.getListView().performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1", PreferenceManager.getDefaultSharedPreferences(app).getString("ChangeTheme", "0"));
		View widget = shadowOf(manager).getViewFor(widgetId);
		assertEquals(View.VISIBLE, widget.findViewById(R.id.WidgetLayout_black).getVisibility());
		assertEquals(View.GONE, widget.findViewById(R.id.WidgetLayout).getVisibility());
		assertEquals("0", text(widget, R.id.textViewActiveCount_black));
		assertTrue(AppConstants.themeChanged);
		// themeChanged is static and outlives the test, so it is reset here to keep it from
		// leaking into other tests.
		AppConstants.themeChanged = false;
	}
}
