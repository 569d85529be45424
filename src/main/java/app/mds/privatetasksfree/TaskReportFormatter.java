/*
 * Builds an HTML share text for one task: its text, its due date and each stored comment with its
 * timestamp. The constructor only stores the context, store and id; buildShareText loads the task
 * through TaskItem and its comments through RecordLoader, and formats every date with the month
 * names and time format the caller passes in.
 */
package app.mds.privatetasksfree;

import android.content.Context;

import app.mds.privatetasksfree.data.Record;
import app.mds.privatetasksfree.data.RecordLoader;
import app.mds.privatetasksfree.data.TaskDatabase;
import app.mds.privatetasksfree.data.TaskItem;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class TaskReportFormatter {
	private Context context;
	private TaskDatabase taskStore;
	private long taskId;

	public TaskReportFormatter(Context context, TaskDatabase taskStore,
			long taskId) {
		this.taskStore = taskStore;
		this.taskId = taskId;
		this.context = context;
	}
	
	public final String buildShareText(String dueDateTitle, String commentLabel,
			String[] monthNames, DateFormat timeFormat) {
		TaskItem task = new TaskItem(context, taskStore, taskId);
		String taskTitle = "<b>TASK:</b>";
		String msg = "";

		msg += taskTitle + "<br>" + task.task + "<br><i>" + dueDateTitle + " ";

		Date taskDate = new Date();
		taskDate.setTime(task.dueDate);

		// Date.getMonth is zero-based and indexes monthNames directly, and getYear counts years
		// from 1900, which is why 1900 is added back.
		msg += taskDate.getDate() + " " + monthNames[taskDate.getMonth()] + " "
				+ (taskDate.getYear() + 1900) + " " + timeFormat.format(taskDate) + "</i>";

		RecordLoader recordLoader = new RecordLoader(taskStore);
		ArrayList commentArray = recordLoader.loadRecords(taskId, "comments");

		// The separator and the comment heading are added only when the task has at least one
		// comment; otherwise the text ends after the due date.
		if (commentArray.size() > 0) {
			msg += "<br>" + "-------------------------" + "<br>";
			
			msg += "\n";
			msg += "<b>"+commentLabel+"</b>" + "<br> ";

			Date commentDate = new Date();

			for (int i = 0; i < commentArray.size(); i++) {
				Record record = (Record) commentArray.get(i);

				// One Date object is reused for every comment, and its time is reset before each
				// row is formatted.
				commentDate.setTime(record.date);

				msg += commentDate.getDate() + " "
						+ monthNames[commentDate.getMonth()] + " "
						+ (commentDate.getYear() + 1900) + " "
						+ timeFormat.format(commentDate) + ": ";

				msg += record.value;
				msg += "<br>"+"<br>";
			}

		}
		return msg;
	}

}
