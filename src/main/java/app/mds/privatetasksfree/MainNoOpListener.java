/*
 * Dialog button handler for the main screen whose onClick does nothing, leaving the dialog to
 * close by default.
 */
package app.mds.privatetasksfree;

import android.content.DialogInterface;

final class MainNoOpListener implements DialogInterface.OnClickListener {

    final main mainActivity;

    MainNoOpListener(main mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }

}
