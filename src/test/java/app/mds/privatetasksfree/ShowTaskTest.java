/*
 * Drives the showtask screen under Robolectric against the app's real TaskDatabase. Each test
 * seeds rows through TaskItem or insertTaskAdd, then opens the screen with the row id in the
 * task_id extra. It then acts through long-press popups, dialogs or options-menu items and checks
 * both the views and the stored rows. The menu, saveComment and answer helpers idle the main
 * looper so that queued work runs before anything is read. The static AppConstants.noAds flag and
 * the database handle are shared state, which tearDown resets and closes after each test.
 */
package app.mds.privatetasksfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;

import app.mds.privatetasksfree.data.Record;
import app.mds.privatetasksfree.data.TaskDatabase;
import app.mds.privatetasksfree.data.TaskItem;
import app.mds.privatetasksfree.dialogs.CommentDialog;

/** The task detail screen: the task, its comments, both long-press menus, the options menu and the ad area. */
@RunWith(RobolectricTestRunner.class)
public class ShowTaskTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Each test gets its own handle on the application's database; tearDown closes it.
	 */
	private final TaskDatabase db = new TaskDatabase(app);
	// 15 March 2024, a Friday, 10:30
	private final Date due = new Date(124, 2, 15, 10, 30);

	@After
	public void tearDown() {
		// noAds is static, so a value set while main reads the stored flag would leak into later
		// tests without this reset.
		AppConstants.noAds = false;
		db.close();
	}

	/**
	 * Passes the fixed due time for both date arguments and returns the id that add() assigned to
	 * the new row.
	 */
	private long task(String text, String category, int priority, int complete, long end, long notify) {
		TaskItem t = new TaskItem(app, db, text, category, priority, due.getTime(), due.getTime(), complete, end, notify, 0);
		t.add();
		return t.taskId;
	}

	/**
	 * setup() runs the activity through create, start and resume, so the screen has loaded the
	 * task given by the task_id extra before the caller sees it.
	 */
	private showtask open(long id) {
		return Robolectric.buildActivity(showtask.class, new Intent(app, showtask.class).putExtra("task_id", id)).setup().get();
	}

	private static String text(showtask a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static boolean shown(showtask a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/**
	 * Counts the task row when table is "tasks"; any other name counts the task's comments, so
	 * "add_tasks" is only a label here.
	 */
	private int count(String table, long taskId) {
		Cursor c = table.equals("tasks") ? db.selectTaskById(taskId) : db.selectTaskAdds(taskId, "comments");
		int n = c.getCount();
		c.close();
		return n;
	}

	private static void idle() {
		// Runs everything queued on the main looper, so work posted by clicks has finished before
		// assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Long-presses the view and taps the given row of the action menu it opens. */
	private void menu(View anchor, int item) {
		// The long press must be consumed, or no popup opens and the next line would read an older
		// window or none.
		assertTrue(anchor.performLongClick());
		// The popup's rows are its content view's children in menu order, so item 0 is the first
		// entry.
		ViewGroup items = (ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView();
		items.getChildAt(item).performClick();
		idle();
	}

	private CommentDialog saveComment(String value) {
		// Takes the newest dialog, so the caller must have just opened the comment dialog; it is
		// returned for further checks.
		CommentDialog d = (CommentDialog) ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.editTextComment)).setText(value);
		d.findViewById(R.id.buttonSaveComment).performClick();
		idle();
		return d;
	}

	private static ViewGroup comments(showtask a) {
		return (ViewGroup) a.findViewById(R.id.linearLayoutComments);
	}

	private static String comment(showtask a, int i) {
		return ((TextView) comments(a).getChildAt(i).findViewById(R.id.textViewCommentText)).getText().toString();
	}

	private static void answer(int button) {
		// Clicks a button of the newest alert dialog, for example BUTTON_NEGATIVE to cancel a
		// delete.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	@Test
	public void showsTaskDatesIconsStarsAndCommentCount() {
		// The reminder is one hour (3600000 ms) before the due time, and the 23-character category
		// exercises the truncation checked below.
		showtask a = open(task("Call the bank", "A category name over 20", 3, 0, 0, due.getTime() - 3600000));
		String[] months = app.getResources().getStringArray(R.array.Month);
		assertEquals("Call the bank", text(a, R.id.textViewTask));
		assertEquals("15", text(a, R.id.textViewDay));
		assertEquals(months[2], text(a, R.id.textViewMonth));
		assertEquals("2024", text(a, R.id.textViewYear));
		// 15 March 2024 is a Friday, which the screen shows as entry 5 of DayOfWeekArray.
		assertEquals(app.getResources().getStringArray(R.array.DayOfWeekArray)[5], text(a, R.id.textViewDayOfWeek));
		// The 23-character category is shown as its first 18 characters plus three dots.
		assertEquals("A category name ov...", text(a, R.id.textViewCategory));
		// An open task with priority 3 shows the stars3 drawable.
		assertEquals(R.drawable.stars3, shadowOf(((ImageView) a.findViewById(R.id.imageViewStars)).getDrawable()).getCreatedFromResId());
		// A pending reminder shows its time with the clock icon.
		assertTrue(shown(a, R.id.imageViewShowTaskClock));
		assertFalse(shown(a, R.id.imageViewShowTaskCompleted2));
		Date remind = new Date(due.getTime() - 3600000);
		assertEquals(android.text.format.DateFormat.getMediumDateFormat(app).format(remind) + " " + a.timeFormat.format(remind),
				text(a, R.id.textViewShowTaskNotifyTime));
		assertEquals("0", text(a, R.id.textViewTotalComments));
		assertTrue(shown(a, R.id.textViewNoComments));

		// A completed task shows its end time with the completed icons, dark stars and its comments.
		long done = task("Pay rent", "Home", 5, 1, due.getTime() + 7200000, 0);
		db.insertTaskAdd(done, "comments", "paid", due.getTime());
		a = open(done);
		assertFalse(shown(a, R.id.imageViewShowTaskClock));
		assertTrue(shown(a, R.id.imageViewShowTaskCompleted2));
		assertTrue(shown(a, R.id.imageViewShowTaskCompleted));
		// Only the time at the end of the label is checked against the end time.
		assertTrue(text(a, R.id.textViewShowTaskNotifyTime).endsWith(a.timeFormat.format(new Date(due.getTime() + 7200000))));
		// A completed task uses the dark variant, stars5_dark for priority 5.
		assertEquals(R.drawable.stars5_dark, shadowOf(((ImageView) a.findViewById(R.id.imageViewStars)).getDrawable()).getCreatedFromResId());
		assertEquals("1", text(a, R.id.textViewTotalComments));
		assertFalse(shown(a, R.id.textViewNoComments));
		assertEquals("paid", comment(a, 0));
		// A comment's date is the day, the month name from the Month array, the year, then the
		// time.
		assertEquals("15 " + months[2] + " 2024 " + a.timeFormat.format(due),
				((TextView) comments(a).getChildAt(0).findViewById(R.id.textViewCommentDate)).getText().toString());
	}

	@Test
	public void addCommentStoresNonEmptyTextDatedNow() {
		long id = task("Buy milk", "Home", 1, 0, 0, 0);
		showtask a = open(id);
		// The add-comment button sits beside the comment count.
		View add = ((ViewGroup) a.findViewById(R.id.textViewTotalComments).getParent()).getChildAt(2);
		// The clock is read before saving so that the stored date can be bounded between this
		// value and now.
		long before = System.currentTimeMillis();
		add.performClick();
		saveComment("two bottles");
		Cursor c = db.selectTaskAdds(id, "comments");
		assertTrue(c.moveToFirst());
		assertEquals("two bottles", c.getString(c.getColumnIndex("value")));
		long date = c.getLong(c.getColumnIndex("date"));
		assertTrue(date >= before && date <= System.currentTimeMillis());
		c.close();
		assertEquals("two bottles", comment(a, 0));
		assertEquals("1", text(a, R.id.textViewTotalComments));

		add.performClick();
		// An empty comment is dropped, leaving one stored row and one view.
		saveComment("");
		assertEquals(1, count("add_tasks", id));
		assertEquals(1, comments(a).getChildCount());

		// A saved comment keeps its task and learns its own row, which a later update changes.
		Record saved = new Record(db, "comments", "first", before, id);
		// save() returns the new row id, which the second Record constructor loads back below.
		long row = saved.save();
		saved.value = "second";
		saved.update();
		assertEquals(id, saved.taskId);
		// Reloading by row shows that update() rewrote the same row instead of inserting another.
		assertEquals("second", new Record(db, row).value);
	}

	@Test
	public void commentMenuEditsAndDeletesTheComment() {
		long id = task("Buy milk", "Home", 1, 0, 0, 0);
		db.insertTaskAdd(id, "comments", "old", due.getTime());
		showtask a = open(id);

		// Row 0 is edit: the dialog opens filled with the stored text, and saving replaces it
		// without adding a row.
		menu(comments(a).getChildAt(0), 0);
		CommentDialog d = (CommentDialog) ShadowDialog.getLatestDialog();
		assertEquals("old", ((EditText) d.findViewById(R.id.editTextComment)).getText().toString());
		saveComment("new");
		assertEquals(1, count("add_tasks", id));
		assertEquals("new", comment(a, 0));

		// Row 1 is delete and asks first; the negative button keeps the comment and its view.
		menu(comments(a).getChildAt(0), 1);
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(1, count("add_tasks", id));
		assertEquals(1, comments(a).getChildCount());

		menu(comments(a).getChildAt(0), 1);
		// Confirming removes both the row and its view, and the empty-state label shows again.
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, count("add_tasks", id));
		assertEquals(0, comments(a).getChildCount());
		assertTrue(shown(a, R.id.textViewNoComments));
	}

	@Test
	public void taskMenuCompletesSendsEditsAndDeletes() {
		long id = task("Buy milk", "Home", 1, 0, 0, 0);
		// A second task with its own comment shows that deleting one task leaves other tasks'
		// comments alone.
		long other = task("Other", "Home", 1, 0, 0, 0);
		db.insertTaskAdd(id, "comments", "skimmed", due.getTime());
		db.insertTaskAdd(other, "comments", "kept", due.getTime());
		showtask a = open(id);
		View area = a.findViewById(R.id.showtaskll);

		// Row 0 toggles completion: the first press stores 1 and the second stores 0, reread from
		// the database each time.
		menu(area, 0);
		assertEquals(1, new TaskItem(app, db, id).isComplete);
		assertTrue(shown(a, R.id.imageViewShowTaskCompleted));
		menu(area, 0);
		assertEquals(0, new TaskItem(app, db, id).isComplete);
		assertFalse(shown(a, R.id.imageViewShowTaskCompleted));

		// Row 1 shares: a chooser wraps an ACTION_SEND intent whose text is the HTML report from
		// TaskReportFormatter reduced to plain text.
		menu(area, 1);
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		String report = new TaskReportFormatter(a, db, id).buildShareText(a.getString(R.string.due_date),
				a.getString(R.string.comments), showtask.monthNames, a.timeFormat);
		assertTrue(report.contains("skimmed"));
		assertEquals(Html.fromHtml(report).toString(), mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());

		// Row 2 starts newrecord for the same task_id and leaves the task row in place.
		menu(area, 2);
		Intent edit = shadowOf(app).getNextStartedActivity();
		assertEquals(newrecord.class.getName(), edit.getComponent().getClassName());
		assertEquals(id, edit.getLongExtra("task_id", 0));
		assertEquals(1, count("tasks", id));

		// Row 3 deletes after confirmation, removing the task's comments too, then finishes the
		// screen.
		menu(area, 3);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, count("tasks", id));
		assertEquals(0, count("add_tasks", id));
		assertEquals(1, count("add_tasks", other));
		assertTrue(a.isFinishing());
	}

	@Test
	public void optionsMenuEditsDeletesSendsAndGoesBack() {
		long id = task("Buy milk", "Home", 1, 0, 0, 0);
		showtask a = open(id);

		// Options menu items are reached by id, not by position.
		assertTrue(shadowOf(a).clickMenuItem(R.id.Edit));
		Intent edit = shadowOf(app).getNextStartedActivity();
		assertEquals(newrecord.class.getName(), edit.getComponent().getClassName());
		assertEquals(id, edit.getLongExtra("task_id", 0));

		shadowOf(a).clickMenuItem(R.id.Send);
		Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Buy milk"));

		shadowOf(a).clickMenuItem(R.id.Delete);
		// Cancelling the delete keeps both the row and the open screen.
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(1, count("tasks", id));
		assertFalse(a.isFinishing());
		shadowOf(a).clickMenuItem(R.id.Delete);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, count("tasks", id));
		assertTrue(a.isFinishing());

		showtask b = open(task("Other", "Home", 1, 0, 0, 0));
		// Back only finishes the screen.
		shadowOf(b).clickMenuItem(R.id.Back);
		assertTrue(b.isFinishing());
	}

	@Test
	public void adAreaShowsTheStandInUnlessNoAdsIsStored() {
		long id = task("Buy milk", "Home", 1, 0, 0, 0);
		showtask a = open(id);
		// By default the ad area is visible and holds one banner view.
		assertTrue(shown(a, R.id.ADVLayout));
		assertEquals(1, ((ViewGroup) a.findViewById(R.id.AddLayoutShowRecord)).getChildCount());

		// main, which starts this screen, reads the stored flag.
		app.getSharedPreferences(AppConstants.constantName, 0).edit().putBoolean("IsNoAds", true).commit();
		// Building main applies the stored IsNoAds flag, so the next open hides the area and adds
		// no banner.
		Robolectric.buildActivity(main.class).setup();
		a = open(id);
		assertFalse(shown(a, R.id.ADVLayout));
		assertEquals(0, ((ViewGroup) a.findViewById(R.id.AddLayoutShowRecord)).getChildCount());
	}
}
