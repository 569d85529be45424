package app.mds.privatetasksfree;

import android.content.DialogInterface;
import android.view.WindowManager;

final class ShowTaskDismissListener implements DialogInterface.OnDismissListener {

    final showtask showTask;

    ShowTaskDismissListener(showtask showTask) {
        this.showTask = showTask;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Keep the soft keyboard hidden once the dialog is gone, then refresh the comments.
        showTask.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        showTask.refreshComments();
    }

}
