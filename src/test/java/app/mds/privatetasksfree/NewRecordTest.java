/*
 * Each test opens newrecord through an intent, with a task_id extra for an existing task or with
 * none for a new one, sets widgets and dialogs as a user would, taps Save or Cancel, and then
 * reads the stored row and the alarms recorded by Robolectric's AlarmManager. Buttons without an
 * id are found by their text. The calendar, time, category and warning dialogs are fetched as the
 * latest shown dialog after the looper is idled.
 */
package app.mds.privatetasksfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import app.mds.privatetasksfree.data.TaskDatabase;
import app.mds.privatetasksfree.dialogs.AddCategoryDialog;
import app.mds.privatetasksfree.dialogs.CalendarDialog;
import app.mds.privatetasksfree.dialogs.DeleteCategoryDialog;
import app.mds.privatetasksfree.dialogs.TimePickerDialog;
import app.mds.privatetasksfree.dialogs.WarningDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/** The task editor as a user drives it: its buttons, spinners, dialogs, rows and alarms. */
@RunWith(RobolectricTestRunner.class)
public class NewRecordTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * JUnit makes a new instance for each test, so each test opens its own database handle here.
	 */
	private final TaskDatabase db = new TaskDatabase(app);
	private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

	private newrecord open(long taskId) {
		Intent intent = new Intent(app, newrecord.class);
		// A zero id opens the editor for a new task, with no extra in the intent.
		if (taskId != 0) intent.putExtra("task_id", taskId);
		return Robolectric.buildActivity(newrecord.class, intent).setup().get();
	}

	/** Clicks the view of the screen or dialog showing exactly this text (the buttons without an id). */
	private static void click(View root, int textId) {
		ArrayList<View> found = new ArrayList<>();
		String text = root.getContext().getString(textId);
		// findViewsWithText matches text that contains the string, ignoring case, so the loop
		// keeps only an exact match; when none is found, nothing is clicked.
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View v : found)
			if (((TextView) v).getText().toString().equals(text)) { v.performClick(); break; }
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View root(newrecord screen) { return screen.getWindow().getDecorView(); }

	private static Spinner spinner(newrecord screen, int id) { return (Spinner) screen.findViewById(id); }

	private static <T extends Dialog> T latest(Class<T> type) {
		// Idling first lets a dialog whose show was posted become the latest one; the cast throws
		// if a dialog of another type is the latest.
		shadowOf(Looper.getMainLooper()).idle();
		return type.cast(ShadowDialog.getLatestDialog());
	}

	/** Opens the calendar, steps months with next (+1) / previous (-1) and taps the cell showing the day. */
	private static void pickDate(newrecord screen, int[] steps, String day) {
		screen.findViewById(R.id.buttonDueDate).performClick();
		CalendarDialog cal = latest(CalendarDialog.class);
		// Steps run in order, so {1, 1, -1} ends one month ahead of the month first shown.
		for (int s : steps) cal.findViewById(s > 0 ? R.id.next : R.id.previous).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = cal.findViewById(R.id.gridview);
		// Cells from index 7 on are searched, and the first one whose text equals the day is
		// tapped.
		for (int i = 7; i < grid.getCount(); i++)
			if (cal.adapter.cells[i].equals(day)) {
				// getView builds a fresh view for the cell, which is passed as the clicked view.
				grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, 0);
				break;
			}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void pickTime(newrecord screen, int hour, int minute) {
		screen.findViewById(R.id.buttonDueTime).performClick();
		TimePickerDialog time = latest(TimePickerDialog.class);
		TimePicker picker = time.findViewById(R.id.timePickerSetiing);
		picker.setHour(hour);
		picker.setMinute(minute);
		time.findViewById(R.id.buttonSetTime).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Cursor row(long id) { return db.selectTaskById(id); }

	private static long col(Cursor c, String name) { return c.getLong(c.getColumnIndex(name)); }

	private long insert(String text, String category, int priority, long due, long notify, int repeat) {
		// The creation time is set one day (86400000 ms) before the due time, and the task is
		// stored as not complete.
		return db.insertTask(text, category, priority, due - 86400000L, due, 0, 0, notify, repeat);
	}

	@Test
	public void newTaskSavesChosenValuesAndSetsAlarmCancelStoresNothing() {
		newrecord screen = open(0);
		((EditText) screen.findViewById(R.id.editTextTask)).setText("Buy milk");
		spinner(screen, R.id.spinnerCategory).setSelection(1);
		spinner(screen, R.id.spinnerPriority).setSelection(1);
		pickDate(screen, new int[] {1, 1, -1}, "28");
		pickTime(screen, 9, 30);
		spinner(screen, R.id.spinnerNotifyMe).setSelection(4);
		spinner(screen, R.id.spinnerNotifyMeAgain).setSelection(3);
		click(root(screen), R.string.Save);
		assertTrue(screen.isFinishing());

		Cursor c = db.selectAllTasks(false);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("Buy milk", c.getString(c.getColumnIndex("task")));
		assertEquals(app.getResources().getStringArray(R.array.CategoryArray)[1], c.getString(c.getColumnIndex("category")));
		// Priority position 1 is stored as 4; together with the edit test, where stored 2 shows at
		// position 3, position p and priority add up to 5.
		assertEquals(4, col(c, "priority"));
		// The repeat spinner's position is stored unchanged: position 3 gives 3, and the edit test
		// reads 4 back as position 4.
		assertEquals(3, col(c, "repetition"));
		assertEquals(0, col(c, "is_complete"));
		Calendar expected = Calendar.getInstance();
		// Day 1 is set before the month is added so the add cannot be clamped at a month end, and
		// day 28 then exists in every month.
		expected.set(Calendar.DAY_OF_MONTH, 1);
		expected.add(Calendar.MONTH, 1);
		expected.set(Calendar.DAY_OF_MONTH, 28);
		Calendar due = Calendar.getInstance();
		due.setTimeInMillis(col(c, "due_date"));
		for (int field : new int[] {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH})
			assertEquals(expected.get(field), due.get(field));
		assertEquals(9, due.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, due.get(Calendar.MINUTE));
		long notify = col(c, "notify_date");
		// Notify position 4 stores the due time minus 3600000 ms, which is one hour.
		assertEquals(col(c, "due_date") - 3600000L, notify);

		ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
		assertEquals(notify, alarm.getTriggerAtMs());
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(timealarm.class.getName(), fired.getComponent().getClassName());
		// The alarm's saved intent targets timealarm and carries the new row's id.
		assertEquals(col(c, "_id"), fired.getLongExtra("task_id", 0));

		newrecord cancelled = open(0);
		((EditText) cancelled.findViewById(R.id.editTextTask)).setText("Not wanted");
		click(root(cancelled), R.string.Cancel);
		assertTrue(cancelled.isFinishing());
		// Cancel finishes without inserting, so only the first task remains.
		assertEquals(1, db.countTasks());
	}

	@Test
	public void editShowsStoredValuesSaveMovesAlarmCompletedClearsIt() {
		// Date's year-month-day constructor counts years from 1900 and months from 0, in local
		// time; the date button shows the result as day, full month name and four-digit year.
		long due = new Date(130, 4, 10, 8, 0).getTime();
		long id = insert("Call Bob", "Shopping", 2, due, due - 86400000L, 4);
		// An alarm is armed beforehand, so saving must replace it rather than add a second one.
		AppConstants.setAlarm(id, due - 86400000L, app);

		newrecord screen = open(id);
		assertEquals("Call Bob", ((EditText) screen.findViewById(R.id.editTextTask)).getText().toString());
		assertEquals("Shopping", spinner(screen, R.id.spinnerCategory).getSelectedItem());
		// Stored priority 2 shows at position 3 (5 - 2), and a notify offset of one day shows at
		// position 6.
		assertEquals(3, spinner(screen, R.id.spinnerPriority).getSelectedItemPosition());
		assertEquals(6, spinner(screen, R.id.spinnerNotifyMe).getSelectedItemPosition());
		assertEquals(4, spinner(screen, R.id.spinnerNotifyMeAgain).getSelectedItemPosition());
		assertFalse(((CheckBox) screen.findViewById(R.id.checkBoxCompleted)).isChecked());
		assertEquals("10 May 2030", ((TextView) screen.findViewById(R.id.buttonDueDate)).getText().toString());

		((EditText) screen.findViewById(R.id.editTextTask)).setText("Call Bob at 8");
		spinner(screen, R.id.spinnerNotifyMe).setSelection(2);
		click(root(screen), R.string.Save);
		Cursor c = row(id);
		assertEquals("Call Bob at 8", c.getString(c.getColumnIndex("task")));
		assertEquals(due, col(c, "due_date"));
		// Notify position 2 gives an offset of 900000 ms, which is fifteen minutes.
		assertEquals(due - 900000L, col(c, "notify_date"));
		assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
		assertEquals(due - 900000L, shadowOf(alarms).peekNextScheduledAlarm().getTriggerAtMs());

		screen = open(id);
		assertEquals(2, spinner(screen, R.id.spinnerNotifyMe).getSelectedItemPosition());
		((CheckBox) screen.findViewById(R.id.checkBoxCompleted)).setChecked(true);
		click(root(screen), R.string.Save);
		c = row(id);
		assertEquals(1, col(c, "is_complete"));
		assertTrue(Math.abs(col(c, "end_date") - System.currentTimeMillis()) < 120000L);
		// Completing stores an end time near now, clears the notify time to 0 and cancels the
		// alarm.
		assertEquals(0, col(c, "notify_date"));
		assertNull(shadowOf(alarms).peekNextScheduledAlarm());
	}

	@Test
	public void pickedDayAndTimeBecomeDueDateClosingWithoutChoiceKeepsIt() {
		long id = insert("Pay rent", "Personal", 3, new Date(130, 1, 15, 10, 0).getTime(), 0, 0);
		newrecord screen = open(id);
		TextView dateButton = screen.findViewById(R.id.buttonDueDate);
		TextView timeButton = screen.findViewById(R.id.buttonDueTime);
		String time = timeButton.getText().toString();

		// Cancelling both dialogs, the time dialog even after its hour was changed, must leave
		// both buttons unchanged.
		screen.findViewById(R.id.buttonDueDate).performClick();
		latest(CalendarDialog.class).cancel();
		screen.findViewById(R.id.buttonDueTime).performClick();
		TimePickerDialog cancelled = latest(TimePickerDialog.class);
		((TimePicker) cancelled.findViewById(R.id.timePickerSetiing)).setHour(3);
		cancelled.findViewById(R.id.buttonCancelTime).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("15 February 2030", dateButton.getText().toString());
		assertEquals(time, timeButton.getText().toString());

		// From 15 February the next month's 31st: the day must land in March, not roll over.
		pickDate(screen, new int[] {1}, "31");
		assertEquals("31 March 2030", dateButton.getText().toString());
		pickTime(screen, 18, 5);
		click(root(screen), R.string.Save);
		// Month index 2 is the third month; the day and time come from the picks above.
		assertEquals(new Date(130, 2, 31, 18, 5).getTime(), col(row(id), "due_date"));
	}

	@Test
	public void addAndDeleteCategoryRefreshSpinnerWarningWithoutUserCategories() {
		newrecord screen = open(0);
		Spinner categories = spinner(screen, R.id.spinnerCategory);
		// builtIn counts the categories shown before any user category is added.
		int builtIn = categories.getCount();

		// With no user categories, Delete shows a warning instead of the delete dialog.
		click(root(screen), R.string.Delete);
		WarningDialog warn = latest(WarningDialog.class);
		assertEquals(app.getString(R.string.WarningDeleteTasks),
				((TextView) warn.findViewById(R.id.textViewWarning)).getText().toString());
		warn.findViewById(R.id.buttonClose).performClick();

		for (String name : new String[] {"Garden", "Zoo"}) {
			click(root(screen), R.string.Add);
			AddCategoryDialog add = latest(AddCategoryDialog.class);
			((EditText) add.findViewById(R.id.editTextCategory)).setText(name);
			add.findViewById(R.id.buttonSave).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(builtIn + 2, categories.getCount());
		// User categories follow the built-in ones; with the names added in this order, the second
		// one sits at builtIn + 1.
		assertEquals("Zoo", categories.getItemAtPosition(builtIn + 1));

		click(root(screen), R.string.Delete);
		DeleteCategoryDialog delete = latest(DeleteCategoryDialog.class);
		((Spinner) delete.findViewById(R.id.spinnerCategory)).setSelection(1);
		// Position 1 of the dialog's list is the second user category, so this deletes it and the
		// editor's spinner drops one entry.
		delete.findViewById(R.id.buttonDelete).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(builtIn + 1, categories.getCount());
		assertEquals("Garden", categories.getItemAtPosition(builtIn));
		Cursor left = db.selectCategories(false);
		assertEquals(1, left.getCount());
		left.moveToFirst();
		// Column 0 of the category cursor is its id and column 1 is its name.
		assertEquals("Garden", left.getString(1));

		// Deleted in the settings meanwhile: the dialog finds no category and Delete only closes it.
		db.deleteCategory(left.getInt(0));
		click(root(screen), R.string.Delete);
		delete = latest(DeleteCategoryDialog.class);
		delete.findViewById(R.id.buttonDelete).performClick();
		assertFalse(delete.isShowing());
	}

	@Test
	public void adAreaShowsStandInUnlessNoAdsStored() {
		newrecord screen = open(0);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ADVLayout).getVisibility());
		assertEquals(1, ((android.view.ViewGroup) screen.findViewById(R.id.AddLayoutShowRecord)).getChildCount());

		// Mode 0 is Context.MODE_PRIVATE.
		app.getSharedPreferences(AppConstants.constantName, 0).edit().putBoolean("IsNoAds", true).commit();
		// The flag is read when the editor opens, so only a newly opened screen hides the ad area.
		assertEquals(View.GONE, open(0).findViewById(R.id.ADVLayout).getVisibility());
	}
}
