/*
 * Carries out the task details menu choices for showTask's task. Deleting goes through a
 * confirmation step, and emailing builds an HTML report with TaskReportFormatter and hands it to a
 * chooser. Editing opens the task editor, and toggling completion loads the task, flips its state,
 * saves it and redraws the screen.
 */
package app.mds.privatetasksfree;

import android.content.Intent;
import android.text.Html;

import java.util.Date;

import app.mds.privatetasksfree.actions.ActionListener;
import app.mds.privatetasksfree.data.TaskItem;

final class ShowTaskMenuListener implements ActionListener {

    final showtask showTask;

    ShowTaskMenuListener(showtask showTask) {
        this.showTask = showTask;
    }

    @Override
    public final void onAction(int actionType) {

        // Menu action types: 1 edits, 2 removes, 3 toggles completion and 4 emails a report; other
        // values do nothing.
        if (actionType == 2) {

            showTask.confirmDelete();

        } else if (actionType == 4) {

            // The due-date and comments labels come from string resources, and the month names and
            // time format come from showtask.
            TaskReportFormatter formatter = new TaskReportFormatter(showTask, showTask.taskStore, showTask.taskId);
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/html");
            // An empty recipient list leaves the address for the user to fill in.
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Private Tasks");
            // Html.fromHtml turns the formatted report into styled text for the email body.
            emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(
                    formatter.buildShareText(showTask.getResources().getString(R.string.due_date), showTask.getResources().getString(R.string.comments), showtask.monthNames, showTask.timeFormat)));
            showTask.startActivity(
                    Intent.createChooser(
                        emailIntent,
                        "Email:"
                    )
            );

        } else if (actionType == 1)
            showtask.openTaskEditor(showTask, showTask.taskId);
        else if (actionType == 3) {
            // toggle the completion state of the task
            TaskItem taskItem = new TaskItem(showTask, showTask.taskStore, showTask.taskId);
            // A value of 0 means the task is open. Completing it sets the flag to 1 and stamps
            // endDate with the time of a Date whose year field has been adjusted first.
            if (taskItem.isComplete == 0) {
                taskItem.isComplete = 1;
                Date today = new Date();
                today.setYear(today.getYear() + 1900);
                taskItem.endDate = today.getTime();
            } else {
                // Reopening the task resets both the end date and the flag to zero.
                taskItem.endDate = 0;
                taskItem.isComplete = 0;
            }
            // The task is saved before the details and comments are redrawn.
            taskItem.save();
            showTask.bindTaskDetails();
            showTask.refreshComments();
        }

    }

}
