/*
 * Drives setpassword, main and login as activities, and the backup and restore preferences through
 * helpers shared with SettingsTest, then checks started intents, shown messages and file contents.
 * A password is stored by ticking the box and saving, and main's first step then decides whether
 * it hands over to login. For backup, Environment's static data directory is pointed at a folder
 * in the cache so the database can be placed at its device path, and the @After method puts the
 * host value back.
 */
package app.mds.privatetasksfree;

import static app.mds.privatetasksfree.SettingsTest.idle;
import static app.mds.privatetasksfree.SettingsTest.message;
import static app.mds.privatetasksfree.SettingsTest.settings;
import static app.mds.privatetasksfree.SettingsTest.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import app.mds.privatetasksfree.data.TaskDatabase;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipFile;

/** setpassword, login, and backup / restore from the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class PasswordDataTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Read when the instance is built, before any test changes the static field.
	 */
	private final File hostData = Environment.getDataDirectory();

	@After
	public void restoreDataDirectory() {
		// The data directory is a static field, so without this the redirect would persist into
		// later tests.
		ReflectionHelpers.setStaticField(Environment.class, "DIR_ANDROID_DATA", hostData);
	}

	private static View withText(View view, String text) {
		// Depth-first search in child order: the first view whose whole text equals the string
		// wins, and null comes back when none does.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
			return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = withText(((ViewGroup) view).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	private static void click(Activity screen, int text) {
		// A missing text makes withText return null, and this call then throws.
		withText(screen.getWindow().getDecorView(), screen.getString(text)).performClick();
		idle();
	}

	private static setpassword savePassword(String first, String again, String answer) {
		setpassword screen = Robolectric.buildActivity(setpassword.class).setup().get();
		CheckBox use = screen.findViewById(R.id.checkBoxUsePassword);
		// performClick toggles the box, so it is clicked only while unticked.
		if (!use.isChecked())
			use.performClick();
		((EditText) screen.findViewById(R.id.editTextPreferenceSetPasswd1)).setText(first);
		((EditText) screen.findViewById(R.id.editTextPreferenceSetPasswd2)).setText(again);
		((EditText) screen.findViewById(R.id.editTextSecretAnswer)).setText(answer);
		click(screen, R.string.Save);
		return screen;
	}

	/** main as the launcher opens it (a device neither starts nor resumes an activity finished in onCreate): true when it hands over to login. */
	private boolean mainAsksLogin() {
		main screen = Robolectric.buildActivity(main.class).create().get();
		Intent next = shadowOf(app).getNextStartedActivity();
		// Only a finished main that has also started login counts; either condition alone gives
		// false.
		return screen.isFinishing() && next != null && next.getComponent().getClassName().equals(login.class.getName());
	}

	@Test
	public void setPasswordStoresMatchingPasswordsAndUntickingRemovesIt() {
		setpassword screen = Robolectric.buildActivity(setpassword.class).setup().get();
		CheckBox use = screen.findViewById(R.id.checkBoxUsePassword);
		View[] fields = { screen.passwordField, screen.confirmField, screen.questionSpinner, screen.answerField };
		for (View field : fields)
			assertFalse(field.isEnabled());
		use.performClick();
		for (View field : fields)
			assertTrue(field.isEnabled());
		use.performClick();
		assertFalse(screen.passwordField.isEnabled());

		// Each entry is refused: passwords that differ, an empty password, and an empty secret
		// answer.
		String[][] refused = { { "abc", "abd", "blue" }, { "", "", "blue" }, { "abc", "abc", "" } };
		for (String[] entry : refused) {
			setpassword tried = savePassword(entry[0], entry[1], entry[2]);
			assertEquals(app.getString(R.string.RepeatPassword), message());
			assertFalse(tried.isFinishing());
			// Both password fields are cleared after a refusal; joining them checks both in one
			// assertion.
			assertEquals("", tried.passwordField.getText().toString() + tried.confirmField.getText());
		}
		assertFalse(mainAsksLogin());

		assertTrue(savePassword("abc", "abc", "blue").isFinishing());
		// A saved password makes main hand over to login the next time it starts.
		assertTrue(mainAsksLogin());

		setpassword again = Robolectric.buildActivity(setpassword.class).setup().get();
		CheckBox stored = again.findViewById(R.id.checkBoxUsePassword);
		assertTrue(stored.isChecked());
		// Unticking and saving removes the stored password, so main no longer asks for it.
		stored.performClick();
		click(again, R.string.Save);
		assertTrue(again.isFinishing());
		assertFalse(mainAsksLogin());
	}

	private void answer(login screen, String answer) {
		click(screen, R.string.ForgotYourPasswordString);
		AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
		// savePassword never touches the question spinner, so the first question is the one shown.
		assertEquals(app.getResources().getStringArray(R.array.SecretQuestion)[0], message());
		((EditText) asked.findViewById(R.id.editTextYourAnswer)).setText(answer);
		SettingsTest.press(AlertDialog.BUTTON_POSITIVE);
	}

	@Test
	public void loginOpensMainForThePasswordAndTheSecretAnswerShowsIt() {
		savePassword("abc", "abc", "blue");
		assertTrue(mainAsksLogin());
		login screen = Robolectric.buildActivity(login.class).setup().get();
		EditText typed = screen.findViewById(R.id.editTextLoginPassword);
		typed.setText("abd");
		click(screen, R.string.Login);
		assertEquals(app.getString(R.string.RepeatPassword), message());
		// A wrong password clears the field and starts no activity.
		assertEquals("", typed.getText().toString());
		assertNull(shadowOf(app).getNextStartedActivity());

		answer(screen, "red");
		assertEquals(app.getString(R.string.AnswerIncorrect) + "!", message());
		answer(screen, "blue");
		// The correct answer reveals the stored password after the label.
		assertEquals(app.getString(R.string.Password) + ": abc", message());

		typed.setText("abc");
		click(screen, R.string.Login);
		assertTrue(screen.isFinishing());
		assertEquals(main.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// After a successful login, main no longer hands over to login.
		assertFalse(Robolectric.buildActivity(main.class).setup().get().isFinishing());
	}

	/** The database file where a device keeps it, under a stand-in for the device's /data. */
	private File deviceDatabase() throws Exception {
		// Redirects getDataDirectory, so the path built next lies under the cache folder.
		ReflectionHelpers.setStaticField(Environment.class, "DIR_ANDROID_DATA", new File(app.getCacheDir(), "data"));
		File db = new File(Environment.getDataDirectory(), "/data/app.mds.privatetasksfree/databases/private_tasks.db");
		db.getParentFile().mkdirs();
		// Opening and closing TaskDatabase creates the database file so it can be copied.
		new TaskDatabase(app).close();
		// Files.copy without options throws if the target already exists, so this runs once per
		// test.
		Files.copy(app.getDatabasePath("private_tasks.db").toPath(), db.toPath());
		return db;
	}

	private static byte[] zipped(File zip) throws Exception {
		try (ZipFile archive = new ZipFile(zip)) {
			// getEntry returns null for a missing entry, so an archive without it fails here.
			return archive.getInputStream(archive.getEntry("PrivateTaskBackup.db")).readAllBytes();
		}
	}

	/** Taps a preference, answers Yes and returns the worker thread's message. */
	private static String run(preferences screen, String key) throws Exception {
		tap(screen, key);
		SettingsTest.press(AlertDialog.BUTTON_POSITIVE);
		// Waits for the worker threads, so the message read next is the worker's result.
		SettingsTest.awaitWorkers();
		return message();
	}

	@Test
	public void backupZipsTheDatabaseAndRestoreCopiesItBackAndRearmsAlarms() throws Exception {
		// The notification is an hour ahead and the due time a minute after it, so restore has a
		// future alarm to arm.
		long notify = System.currentTimeMillis() + 3600000;
		// The task is inserted before the database copy, so the backup contains it.
		new TaskDatabase(app).insertTask("Call", "c", 3, 1L, notify + 60000, 0, 0L, notify, 0);
		File db = deviceDatabase();
		byte[] saved = Files.readAllBytes(db.toPath());
		File zip = new File(Environment.getExternalStorageDirectory(), "PrivateTask/PrivateTaskBackup.zip");

		preferences screen = settings();
		assertEquals(app.getString(R.string.dataSaved) + ": " + zip, run(screen, "DataBackUpTotal"));
		assertArrayEquals(saved, zipped(zip));
		// No plain copy of the database is left beside the zip.
		assertFalse(new File(zip.getParentFile(), "PrivateTaskBackup.db").exists());

		// The database is overwritten so that only a real restore brings back the saved bytes.
		Files.write(db.toPath(), "changed".getBytes());
		assertEquals(app.getString(R.string.dataRestored), run(screen, "DataRestoreTotal"));
		assertArrayEquals(saved, Files.readAllBytes(db.toPath()));
		List<ShadowAlarmManager.ScheduledAlarm> armed = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
		assertEquals(1, armed.size());
		// Restore arms exactly one alarm, at the stored notify time of the single task.
		assertEquals(notify, armed.get(0).getTriggerAtMs());

		// With no backup file the restore shows the error and leaves the database alone.
		assertTrue(zip.delete());
		Files.write(db.toPath(), "kept".getBytes());
		String failed = run(screen, "DataRestoreTotal");
		// The returned message doubles as the assertion text, shown if it lacks the zip name.
		assertTrue(failed, failed.contains("PrivateTaskBackup.zip"));
		assertEquals("kept", new String(Files.readAllBytes(db.toPath())));
	}

	@Test
	public void autoBackupZipsTheDatabaseWhenMainIsLeft() throws Exception {
		File db = deviceDatabase();
		File zip = new File(Environment.getExternalStorageDirectory(), "PrivateTask/PrivateTaskBackup.zip");
		// Tapping toggles the preference; the test relies on it starting unticked.
		tap(settings(), "CheckBoxAutoBackUp");
		// No wait for workers follows, so the zip must be complete by the time destroy returns.
		Robolectric.buildActivity(main.class).setup().pause().stop().destroy();
		assertArrayEquals(Files.readAllBytes(db.toPath()), zipped(zip));
	}
}
