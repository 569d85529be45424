/*
 * Click handler for the login screen's negative button. It keeps the login activity, but its
 * onClick is empty, so pressing the button only lets the AlertDialog close on its own.
 */
package app.mds.privatetasksfree;

import android.content.DialogInterface;

final class LoginCancelListener implements DialogInterface.OnClickListener {

    final login loginActivity;

    LoginCancelListener(login login) {
        this.loginActivity = login;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }

}
