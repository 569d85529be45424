/*
 * Runs when deleting a task is confirmed. It deletes the task, then the rows
 * deleteTaskAddsByTaskId finds for that id, and finally closes the task details screen.
 */
package app.mds.privatetasksfree;

import android.content.DialogInterface;

import app.mds.privatetasksfree.data.TaskItem;

final class ShowTaskRemoveConfirmListener implements DialogInterface.OnClickListener {

    final showtask showTask;

    ShowTaskRemoveConfirmListener(showtask showTask) {
        this.showTask = showTask;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        new TaskItem(showTask, showTask.taskStore, showTask.taskId).delete();
        showTask.taskStore.deleteTaskAddsByTaskId(showTask.taskId);
        // finish comes last, after both deletes have gone through taskStore.
        showTask.finish();
    }

}
