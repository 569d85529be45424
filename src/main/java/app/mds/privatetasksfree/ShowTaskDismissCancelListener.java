/*
 * Button handler on the task details screen that cancels the dialog it belongs to. It keeps a
 * showtask reference it never reads.
 */
package app.mds.privatetasksfree;

import android.content.DialogInterface;

final class ShowTaskDismissCancelListener implements DialogInterface.OnClickListener {

    final showtask showTask;

    ShowTaskDismissCancelListener(showtask showTask) {
        this.showTask = showTask;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}
