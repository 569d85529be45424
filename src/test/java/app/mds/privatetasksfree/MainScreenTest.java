/*
 * Each test stores tasks directly through TaskDatabase, launches main under Robolectric and drives
 * it as a user would, then checks the list adapter's task names, the stored preferences, the
 * started intents and the database. Work posted to the main looper runs only when idle() drains
 * it, so steps whose effect is posted, such as spinner selections and dialog buttons, are followed
 * by idle() before their result is read. A second start() builds a fresh activity over the same
 * stored data, which is how the tests check what survives a relaunch.
 */
package app.mds.privatetasksfree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import app.mds.privatetasksfree.data.TaskDatabase;
import app.mds.privatetasksfree.data.TaskItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The jobs of the main task list, driven from main as a user reaches them. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private main screen;
	private ListView list;

	@Before
	public void setUp() {
		// The spinner reports a selection at layout, as on a device, not at once on setSelection.
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		// Past the first launch, so only the tasks a test adds are stored.
		app.getSharedPreferences(AppConstants.constantName, Context.MODE_PRIVATE).edit().putBoolean("IsFirstLunch", true).commit();
	}

	@After
	public void tearDown() {
		// Clearing the property keeps real spinner selection from reaching other test classes run
		// in the same JVM.
		System.clearProperty("robolectric.useRealSpinnerSelection");
	}

	/** Adds a task due at noon, `days` from today. */
	private long add(String task, String category, int days, int complete) {
		// Only the hour is set, so minutes and seconds keep the current time; adding to
		// DAY_OF_MONTH rolls across month ends, so days = 1 on a month's last day gives the next
		// month's first.
		Calendar due = Calendar.getInstance();
		due.set(Calendar.HOUR_OF_DAY, 12);
		due.add(Calendar.DAY_OF_MONTH, days);
		TaskDatabase db = new TaskDatabase(app);
		// The returned row id lets tests match intents and rows to this task; every task added
		// here has priority 3.
		long id = db.insertTask(task, category, 3, System.currentTimeMillis(), due.getTimeInMillis(), complete, 0, 0, 0);
		db.close();
		return id;
	}

	private void start() {
		screen = Robolectric.buildActivity(main.class).setup().get();
		list = screen.findViewById(R.id.listViewRecords);
		// setup() runs the lifecycle through resume, but work the activity posts meanwhile waits
		// until the looper is idled.
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<String> shown() {
		List<String> names = new ArrayList<>();
		// Names are read in adapter order, so assertions on these lists also check the order in
		// which main lists tasks.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			names.add(((TaskItem) list.getAdapter().getItem(i)).task);
		return names;
	}

	private String pref(String key) {
		// String.valueOf turns a missing key into the text "null" rather than throwing.
		return String.valueOf(screen.preferences.getAll().get(key));
	}

	private Intent next() {
		// Each call removes the intent it returns, so calls must follow the order in which
		// activities were started.
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void taskTypeDialogStoresTypeAndEachValueSelectsItsFilter() {
		add("overdue", "W", -1, 0);
		add("today", "W", 0, 0);
		add("tomorrow", "W", 1, 0);
		add("later", "W", 4, 0);
		add("far", "W", 9, 0);
		add("done", "W", 2, 1);
		start();
		Button type = screen.findViewById(R.id.buttonTaskType);
		String[] names = app.getResources().getStringArray(R.array.taskStatus);
		// Expected lists by dialog item index: item 5, for instance, keeps the tasks due today,
		// tomorrow and in four days, but drops the overdue task, the nine-day task and the
		// completed one.
		List<List<String>> expected = Arrays.asList(
				Arrays.asList("overdue", "today", "tomorrow", "later", "far", "done"),
				Arrays.asList("overdue", "today", "tomorrow", "later", "far"),
				Arrays.asList("done"),
				Arrays.asList("today"),
				Arrays.asList("tomorrow"),
				Arrays.asList("today", "tomorrow", "later"),
				Arrays.asList("overdue"));
		for (int i = 0; i < names.length; i++) {
			type.performClick();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			shadowOf(dialog).clickOnItem(i);
			// Item i is stored as i - 1, so the first item stores -1 and the last, item 6, stores
			// 5.
			assertEquals(String.valueOf(i - 1), pref("ShownTaskType"));
			assertEquals(names[i], type.getText().toString());
			assertEquals(names[i], expected.get(i), shown());
			// The counter shows shown over stored, so the overdue filter, with one of six tasks,
			// reads "1/6" after the label.
			assertEquals(screen.getString(R.string.totalEntries) + ": " + expected.get(i).size() + "/6",
					((TextView) screen.findViewById(R.id.textViewTotalRecords)).getText().toString());
			assertFalse(dialog.isShowing());
		}
		// The stored type is the checked item and the button's text on the next launch.
		start();
		assertEquals(names[6], ((Button) screen.findViewById(R.id.buttonTaskType)).getText().toString());
		assertEquals(Arrays.asList("overdue"), shown());
	}

	@Test
	public void categorySpinnerAndMenuDialogStoreCategoryAndReloadList() {
		start();
		screen.onOptionsItemSelected(new RoboMenuItem(R.id.Category));
		// With no categories stored yet, the menu item shows a message instead of a list.
		assertEquals(screen.getString(R.string.EmptyUserCategories),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		add("home", "Personal", 1, 0);
		add("office", "Work", 1, 0);
		// Restarting rebuilds the spinner, which now lists the two task categories after All.
		start();
		Spinner spinner = screen.findViewById(R.id.spinnerCategory);
		TextView label = screen.findViewById(R.id.textViewCategory);
		assertEquals(3, spinner.getCount());
		assertEquals(screen.getString(R.string.All), spinner.getItemAtPosition(0));
		assertEquals("Work", spinner.getItemAtPosition(2));
		assertEquals(Arrays.asList("home", "office"), shown());

		spinner.setSelection(2);
		// With real selection on, the listener fires only after layout, so the looper is idled
		// before the preference is read.
		idle();
		assertEquals("Work", pref("ShownCategory"));
		assertEquals(Arrays.asList("office"), shown());
		assertEquals("Work", label.getText().toString());

		screen.onOptionsItemSelected(new RoboMenuItem(R.id.Category));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Dialog item 1 names the same category as spinner position 1, and the spinner is moved to
		// match it.
		shadowOf(dialog).clickOnItem(1);
		idle();
		assertEquals("Personal", pref("ShownCategory"));
		assertEquals(Arrays.asList("home"), shown());
		assertEquals(1, spinner.getSelectedItemPosition());

		// A relaunch shows the stored category, and the user's next choice still reloads.
		start();
		spinner = screen.findViewById(R.id.spinnerCategory);
		assertEquals(1, spinner.getSelectedItemPosition());
		assertEquals(Arrays.asList("home"), shown());
		spinner.setSelection(0);
		idle();
		// Choosing All stores an empty category, which lists every task again.
		assertEquals("", pref("ShownCategory"));
		assertEquals(Arrays.asList("home", "office"), shown());
	}

	@Test
	public void searchRowFiltersAndClosesByButtonOrBack() {
		add("buy milk", "W", 1, 0);
		add("call bob", "W", 1, 0);
		start();
		ViewGroup row = screen.findViewById(R.id.SearchTableRow);
		EditText text = screen.findViewById(R.id.editTextSerch);
		screen.onOptionsItemSelected(new RoboMenuItem(R.id.Search));
		assertEquals(View.VISIBLE, row.getVisibility());
		text.setText("milk");
		// Child 1 of the row applies the text and child 2 closes the row; both are found by
		// position, so reordering the row's children breaks these lines.
		row.getChildAt(1).performClick();
		assertEquals(Arrays.asList("buy milk"), shown());
		row.getChildAt(2).performClick();
		assertEquals(View.GONE, row.getVisibility());
		assertEquals("", text.getText().toString());
		assertEquals(2, shown().size());

		((View) screen.findViewById(R.id.textViewTotalRecords).getParent()).performClick();
		// Tapping the row that holds the total counter also opens the search row.
		assertEquals(View.VISIBLE, row.getVisibility());
		text.setText("bob");
		row.getChildAt(1).performClick();
		assertEquals(Arrays.asList("call bob"), shown());
		// With the search row open, back closes it, clears the text and restores the full list
		// instead of finishing main.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, row.getVisibility());
		assertEquals("", text.getText().toString());
		assertEquals(2, shown().size());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void tapsAndMenuOpenTheirScreens() {
		add("one", "W", 1, 0);
		long id = add("two", "W", 2, 0);
		start();
		// Position 1 is the second inserted task, whose id the show intent must carry.
		list.performItemClick(list.getChildAt(1), 1, 0);
		Intent show = next();
		assertEquals(showtask.class.getName(), show.getComponent().getClassName());
		assertEquals(id, show.getLongExtra("task_id", -1));

		ViewGroup top = (ViewGroup) screen.findViewById(R.id.buttonTaskType).getParent();
		// The top bar's children are also found by position: child 2 opens the editor and child 0
		// the settings.
		top.getChildAt(2).performClick();
		assertEquals(newrecord.class.getName(), next().getComponent().getClassName());
		screen.onOptionsItemSelected(new RoboMenuItem(R.id.AddRecord));
		assertEquals(newrecord.class.getName(), next().getComponent().getClassName());
		screen.onOptionsItemSelected(new RoboMenuItem(R.id.Settings));
		assertEquals(preferences.class.getName(), next().getComponent().getClassName());
		top.getChildAt(0).performClick();
		assertEquals(preferences.class.getName(), next().getComponent().getClassName());
		screen.onOptionsItemSelected(new RoboMenuItem(R.id.Exit));
		assertTrue(screen.isFinishing());
	}

	private ViewGroup longPress(int position) {
		// Calls the long-click listener directly, then reads the popup it showed; its content view
		// is the menu's item layout, so child i is the i-th added item.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, 0);
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return (ViewGroup) popup.getContentView();
	}

	@Test
	public void actionMenuActsOnTheLongPressedTask() {
		add("first", "W", 1, 0);
		long id = add("second", "W", 2, 0);
		TaskDatabase db = new TaskDatabase(app);
		db.insertTaskAdd(id, "comments", "a note", System.currentTimeMillis());
		db.close();
		start();

		ViewGroup menu = longPress(1);
		String[] titles = {"Completed", "Send", "Edit", "Delete"};
		assertEquals(4, menu.getChildCount());
		for (int i = 0; i < 4; i++)
			assertEquals(titles[i], ((TextView) menu.getChildAt(i)).getText().toString());

		long before = System.currentTimeMillis();
		// Item 0 toggles completion: the first tap sets it along with an end time not before this
		// moment, and the second tap sets both back to 0.
		menu.getChildAt(0).performClick();
		assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
		TaskItem task = task(id);
		assertEquals(1, task.isComplete);
		assertTrue(task.endDate >= before);
		longPress(1).getChildAt(0).performClick();
		task = task(id);
		assertEquals(0, task.isComplete);
		assertEquals(0, task.endDate);

		longPress(1).getChildAt(1).performClick();
		Intent chooser = next();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		db = new TaskDatabase(app);
		// The expected text is built by the same formatter with the same arguments, and its HTML
		// must include the stored comment.
		String text = new TaskReportFormatter(app, db, id).buildShareText(screen.getString(R.string.due_date),
				screen.getString(R.string.comments), main.months, screen.timeFormat);
		db.close();
		assertTrue(text.contains("a note"));
		// The mail's text must equal the formatted HTML as rendered by Html.fromHtml, compared as
		// plain strings.
		assertEquals(Html.fromHtml(text).toString(), mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());

		longPress(1).getChildAt(2).performClick();
		Intent edit = next();
		assertEquals(newrecord.class.getName(), edit.getComponent().getClassName());
		assertEquals(id, edit.getLongExtra("task_id", -1));

		longPress(1).getChildAt(3).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(screen.getString(R.string.sure_delete), shadowOf(ask).getMessage().toString());
		// The negative button keeps both tasks; only the positive one removes the task.
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(2, shown().size());
		longPress(1).getChildAt(3).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Arrays.asList("first"), shown());
		db = new TaskDatabase(app);
		Cursor rows = db.selectTaskById(id);
		Cursor comments = db.selectTaskAdds(id, "comments");
		// A zero sum means the task row and its comment rows were both deleted.
		assertEquals(0, rows.getCount() + comments.getCount());
		rows.close();
		comments.close();
		db.close();
	}

	private TaskItem task(long id) {
		TaskDatabase db = new TaskDatabase(app);
		// The item is read while the database is open and then used after it closes.
		TaskItem t = new TaskItem(app, db, id);
		db.close();
		return t;
	}
}
