package app.mds.privatetasksfree;

import android.content.DialogInterface;

import app.mds.privatetasksfree.data.TaskDatabase;
import app.mds.privatetasksfree.data.TaskItem;

final class MainCreateTaskListener implements DialogInterface.OnClickListener {

    final main mainActivity;
    private final long taskId;

    MainCreateTaskListener(main mainActivity, long taskId) {
        this.mainActivity = mainActivity;
        this.taskId = taskId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Opens a new database handle, deletes the task and the rows deleteTaskAddsByTaskId finds
        // for taskId, and closes it before the list reloads.
        mainActivity.dbHelper = new TaskDatabase(mainActivity);

        new TaskItem(mainActivity, mainActivity.dbHelper, taskId).delete();
        mainActivity.dbHelper.deleteTaskAddsByTaskId(taskId);

        mainActivity.dbHelper.close();
        mainActivity.loadCategories();
        mainActivity.refreshRecords();
    }

}
