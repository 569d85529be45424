/*
 * Drives the settings screen the way a user does: tap finds a preference's row by identity and
 * clicks it, and press hits a button in the dialog that opens. Each step idles the main looper so
 * dialogs and posted work show up before the next assertion. Where Yes starts a worker thread, the
 * test waits on it with awaitWorkers before reading files or the intents that were started.
 */
package app.mds.privatetasksfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import app.mds.privatetasksfree.data.TaskDatabase;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;

/** The settings screen as a user reaches it: each preference is tapped in its list. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void resetFlags() {
		AppConstants.themeChanged = false;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the preference with this key in the settings list, as a finger would. */
	static preferences tap(preferences screen, String key) {
		// Idling first lets the preference list finish building; afterwards it lets the dialog or
		// activity that the click opened appear.
		idle();
		ListView list = screen.getListView();
		ListAdapter items = list.getAdapter();
		for (int i = 0; i < items.getCount(); i++)
			if (items.getItem(i) == screen.findPreference(key))
				list.performItemClick(items.getView(i, null, list), i, items.getItemId(i));
		idle();
		return screen;
	}

	static preferences settings() {
		return Robolectric.buildActivity(preferences.class).setup().get();
	}

	static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	/** Lets the Yes button's worker thread end, then runs what it posted to the screen. */
	static void awaitWorkers() throws InterruptedException {
		// Joins every live backup, restore or mail thread for at most 20 seconds each, then idles
		// so whatever they posted to the main thread runs.
		for (Thread worker : Thread.getAllStackTraces().keySet())
			if (worker instanceof BackupThread || worker instanceof RestoreThread || worker instanceof SendMailThread)
				worker.join(20000);
		idle();
	}

	static String message() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/**
	 * Closes the cursor after counting so tests don't leak database cursors.
	 */
	private int count(Cursor c) {
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void deleteCompletedAsksAndSetPasswordOpensItsScreen() {
		TaskDatabase db = new TaskDatabase(app);
		// Two tasks that differ only in the completed field (1 against 0), so the delete must tell
		// them apart by that field alone.
		db.insertTask("done", "c", 3, 1L, 2L, 1, 0L, 0L, 0);
		db.insertTask("open", "c", 3, 1L, 2L, 0, 0L, 0L, 0);
		preferences screen = tap(settings(), "deleteCompletedTasks");
		assertEquals(app.getString(R.string.sure_delete_completed), message());
		// No must leave both tasks, and Yes must leave just the open one.
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(2, count(db.selectAllTasks(false)));

		tap(screen, "deleteCompletedTasks");
		press(AlertDialog.BUTTON_POSITIVE);
		Cursor left = db.selectAllTasks(false);
		assertEquals(1, left.getCount());
		assertEquals("open", left.getString(1));
		left.close();

		tap(screen, "setPasswordPref");
		assertEquals(setpassword.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * The theme colour is read from the background of the first view inside the content area.
	 */
	private static int background(Activity screen) {
		View root = ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		return ((ColorDrawable) root.getBackground()).getColor();
	}

	@Test
	public void blackThemeTurnsEveryScreenBlack() {
		ActivityController<main> mainScreen = Robolectric.buildActivity(main.class).setup();
		assertEquals(Color.WHITE, background(mainScreen.get()));
		// The main screen is paused before the theme changes, so the resume below shows that main
		// reapplies the theme on resume and clears themeChanged.
		mainScreen.pause();

		tap(settings(), "ChangeTheme");
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		ListView themes = choice.getListView();
		themes.performItemClick(themes.getAdapter().getView(1, null, themes), 1, 1);
		idle();
		assertTrue(AppConstants.themeChanged);

		mainScreen.resume();
		assertEquals(Color.BLACK, background(mainScreen.get()));
		assertFalse(AppConstants.themeChanged);
		assertEquals(Color.BLACK, background(Robolectric.buildActivity(newrecord.class).setup().get()));
		assertEquals(Color.BLACK, background(Robolectric.buildActivity(login.class).setup().get()));
		Cursor task = new TaskDatabase(app).selectAllTasks(false);
		Intent show = new Intent(app, showtask.class).putExtra("task_id", task.getLong(0));
		task.close();
		assertEquals(Color.BLACK, background(Robolectric.buildActivity(showtask.class, show).setup().get()));
	}

	private static void addCategory(preferences screen, String name) {
		tap(screen, "AddCategory");
		((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.editTextNewCategory)).setText(name);
		press(AlertDialog.BUTTON_POSITIVE);
	}

	@Test
	public void categoriesAreAddedTrimmedAndDeleted() {
		preferences screen = tap(settings(), "DeleteCategory");
		assertEquals(app.getString(R.string.EmptyUserCategories), message());

		// An empty name adds nothing and the padded name is stored trimmed, which leaves two
		// categories.
		addCategory(screen, "");
		addCategory(screen, "  Work ");
		addCategory(screen, "Home");
		TaskDatabase db = new TaskDatabase(app);
		assertEquals(2, count(db.selectCategories(false)));

		tap(screen, "DeleteCategory");
		Spinner listed = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.spinnerListCategories);
		assertEquals(2, listed.getCount());
		// The delete dialog lists the categories alphabetically, so index 1 is "Work" and deleting
		// it leaves "Home".
		assertEquals("Home", listed.getItemAtPosition(0).toString());
		assertEquals("Work", listed.getItemAtPosition(1).toString());
		listed.setSelection(1);
		press(AlertDialog.BUTTON_POSITIVE);
		Cursor left = db.selectCategories(false);
		assertEquals(1, left.getCount());
		left.moveToFirst();
		assertEquals("Home", left.getString(1));
		left.close();
	}

	@Test
	public void sendAllToMailWritesTheTasksAndAttachesThem() throws Exception {
		// The deprecated Date constructor counts years from 1900 and months from 0, so this is 17
		// May 2031 at 10:30, and month index 4 below names May.
		Date due = new Date(131, 4, 17, 10, 30);
		new TaskDatabase(app).insertTask("Buy milk", "c", 3, 1L, due.getTime(), 0, 0L, 0L, 0);
		tap(settings(), "SendAllToMail");
		press(AlertDialog.BUTTON_POSITIVE);
		awaitWorkers();
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		File written = new File(Environment.getExternalStorageDirectory(), "PrivateTask/alltasks.txt");
		assertEquals(Uri.fromFile(written), mail.getParcelableExtra(Intent.EXTRA_STREAM));

		List<String> lines = Files.readAllLines(written.toPath());
		// The export writes three lines for each task: the due date, the task text and a separator
		// line.
		assertEquals(3, lines.size());
		String month = app.getResources().getStringArray(R.array.Month)[4];
		assertTrue(lines.get(0), lines.get(0).startsWith("17 " + month + " 2031 "));
		assertEquals("Buy milk", lines.get(1));
		assertEquals("-------------------------", lines.get(2));
	}

	@Test
	public void writeToDeveloperMailsAndRateOpensTheMarketPage() {
		preferences screen = tap(settings(), "WriteToDeveloper");
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertTrue(mail.hasExtra(Intent.EXTRA_EMAIL));

		// Rating opens the market page of this free app's own package.
		tap(screen, "RateApplication");
		Intent rate = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=app.mds.privatetasksfree", rate.getDataString());
	}
}
