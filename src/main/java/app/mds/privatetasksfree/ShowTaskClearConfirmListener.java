package app.mds.privatetasksfree;

import android.content.DialogInterface;

import app.mds.privatetasksfree.data.Record;

final class ShowTaskClearConfirmListener implements DialogInterface.OnClickListener {

    final showtask showTask;

    ShowTaskClearConfirmListener(showtask showTask) {
        this.showTask = showTask;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // On confirm, delete the record named by showTask.selectedCommentId, then refresh the comments.
        new Record(showTask.taskStore, showTask.selectedCommentId).delete();
        showTask.refreshComments();
    }

}
