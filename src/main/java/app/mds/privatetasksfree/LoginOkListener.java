/*
 * Click handler for the OK button of the login screen's message dialog. Its onClick is empty, so
 * pressing OK only lets the AlertDialog close on its own.
 */
package app.mds.privatetasksfree;

import android.content.DialogInterface;

final class LoginOkListener implements DialogInterface.OnClickListener {

    final login loginActivity;

    LoginOkListener(login login) {
        this.loginActivity = login;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }

}
