package app.mds.privatetasksfree;

import android.content.DialogInterface;

import app.mds.privatetasksfree.data.TaskDatabase;
import app.mds.privatetasksfree.data.TaskItem;

final class MainCreateTaskListener implements DialogInterface.OnClickListener {

    final main mainActivity;
    private final long taskTime;

    MainCreateTaskListener(main mainActivity, long taskTime) {
        this.mainActivity = mainActivity;
        this.taskTime = taskTime;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Opens a new database handle, deletes the task and the rows deleteTaskAddsByTaskId finds
        // for taskTime, and closes it before the list reloads.
        mainActivity.dbHelper = new TaskDatabase(mainActivity);

        new TaskItem(mainActivity, mainActivity.dbHelper, taskTime).delete();
        mainActivity.dbHelper.deleteTaskAddsByTaskId(taskTime);

        mainActivity.dbHelper.close();
        mainActivity.loadCategories();
        mainActivity.refreshRecords();
    }

}
