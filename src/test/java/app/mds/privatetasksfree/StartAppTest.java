/*
 * Resolves the app's launch intent, checks that it targets main, starts main with it and prints
 * the listed tasks and the counter. On a fresh database the list holds exactly the StartUpTasks
 * entries, and the counter shows that length twice. A second launch on the same database must not
 * add them again.
 */
package app.mds.privatetasksfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.mds.privatetasksfree.data.TaskItem;

/** Starts the app as the launcher would and prints what main shows. */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

	@Test
	public void launcherStartsMainWithSeededTasks() throws Exception {
		android.content.Context context = RuntimeEnvironment.getApplication();
		// getLaunchIntentForPackage resolves the launcher activity declared in the manifest;
		// loading its class by name lets it be compared with main.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<?> launcherClass = Class.forName(launch.getComponent().getClassName());
		assertEquals(main.class, launcherClass);

		main screen = Robolectric.buildActivity(main.class, launch).setup().get();
		ListView list = screen.findViewById(R.id.listViewRecords);
		String[] startUpTasks = context.getResources().getStringArray(R.array.StartUpTasks);
		String counter = ((TextView) screen.findViewById(R.id.textViewTotalRecords)).getText().toString();

		System.out.println("== main ==");
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			System.out.println("task: " + ((TaskItem) list.getAdapter().getItem(i)).task);
		System.out.println(counter);

		assertEquals(startUpTasks.length, list.getAdapter().getCount());
		// The counter is the totalEntries label, a colon, then the count twice, for example "…:
		// 3/3" for three seeded tasks.
		assertEquals(context.getString(R.string.totalEntries) + ": " + startUpTasks.length + "/" + startUpTasks.length, counter);

		// A second launch seeds nothing more.
		ActivityController<main> again = Robolectric.buildActivity(main.class, launch).setup();
		// This launch uses the same application database as the first one, so seeding again would
		// double the count.
		assertEquals(startUpTasks.length, ((ListView) again.get().findViewById(R.id.listViewRecords)).getAdapter().getCount());
		assertTrue(counter.endsWith("/" + startUpTasks.length));
	}
}
