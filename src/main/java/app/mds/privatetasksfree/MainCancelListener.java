/*
 * Dialog button handler for the main screen that cancels the dialog it is attached to. The stored
 * main activity reference is kept but not read.
 */
package app.mds.privatetasksfree;

import android.content.DialogInterface;

final class MainCancelListener implements DialogInterface.OnClickListener {

    final main mainActivity;

    MainCancelListener(main mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}
