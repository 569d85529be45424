/*
 * Button handler for a dialog on the task details screen that simply cancels that dialog. The
 * stored showtask reference is not used here.
 */
package app.mds.privatetasksfree;

import android.content.DialogInterface;

final class ShowTaskCancelButtonListener implements DialogInterface.OnClickListener {

    final showtask showTask;

    ShowTaskCancelButtonListener(showtask showTask) {
        this.showTask = showTask;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}
