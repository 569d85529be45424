package app.mds.privatetasksfree;

import android.content.DialogInterface;
import android.view.WindowManager;

final class ShowTaskDismissSecondListener implements DialogInterface.OnDismissListener {

    final showtask showTask;

    ShowTaskDismissSecondListener(showtask showTask) {
        this.showTask = showTask;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Same steps as ShowTaskDismissListener: keep the soft keyboard hidden after the dialog
        // closes, then refresh the comments.
        showTask.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        showTask.refreshComments();
    }

}
