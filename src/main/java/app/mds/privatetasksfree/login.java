/*
 * Password screen of the app. onCreate picks a light or dark layout from the ChangeTheme default
 * preference and opens the app's private preferences. The login button compares the typed text
 * with the stored PasswdText; on a match it records IsLogin and replaces itself with main,
 * otherwise it shows a message and clears the field. The forgot-password link shows the stored
 * secret question in a dialog whose OK button uses PasswordCheckListener; when no question can be
 * read, the stored password, question and answer are removed instead.
 */
package app.mds.privatetasksfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

public class login extends Activity {
	/**
	 * The app's private preferences file, named AppConstants.constantName. It is set in onCreate,
	 * so both click handlers depend on onCreate having run.
	 */
	SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private SharedPreferences defaultPreferences;
	private EditText passwordField;

	public final void showMessage(String message) {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new LoginOkListener(this));
		dialog.setMessage(message);
		dialog.show();
	}

	public void buttonLoginOnclick(View v) {
		try {
			// With no stored password the default is the empty string, so an empty field then
			// matches.
			String password = preferences.getString("PasswdText", "");
			String obtainedPassword = passwordField.getText().toString();
			if ((password.equals(obtainedPassword))) {
				editor.putBoolean("IsLogin", true);
				editor.commit();
				Intent mainIntent = new Intent();
				mainIntent.setClass(this, main.class);
				startActivity(mainIntent);
				// finish removes the login screen, so pressing Back from main does not return to
				// it.
				finish();
			} else {
				showMessage(getResources().getString(R.string.RepeatPassword));
				passwordField.setText("");
			}
		}
		catch (Exception e1) {
            e1.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = getSharedPreferences(AppConstants.constantName, MODE_PRIVATE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		defaultPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		if (defaultPreferences != null) {
			// A value of "1" selects the black layout. Any other value, including the default "0",
			// uses the normal one.
			String changeTheme = defaultPreferences.getString("ChangeTheme", "0");
			if (changeTheme.equals("1"))
				setContentView(R.layout.login_black);
			else
				setContentView(R.layout.login);
		} else
			setContentView(R.layout.login);
		passwordField = (EditText) findViewById(R.id.editTextLoginPassword);
		// The editor is taken from preferences, so every write in this class goes to that private
		// file.
		editor = preferences.edit();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

    public void textFrgotPasswordonClick(View v) {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View dialog = layoutInflater.inflate(R.layout.rememberpassword, null);
        EditText editTextYourAnswer = (EditText) dialog.findViewById(R.id.editTextYourAnswer);
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(getResources().getString(R.string.AnswerThisQuestion));
        alertDialog.setView(dialog);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new PasswordCheckListener(this, editTextYourAnswer));
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel), new LoginCancelListener(this));
        // Stays null if the key is missing, or if getString throws because the stored value is not
        // a String.
        String question = null;
        try {
            question = preferences.getString("SecretQuestion", null);
            // This title replaces the one set above only when the read succeeds.
            alertDialog.setTitle(getResources().getString(R.string.ForgotYourPasswordString));
        } catch (Exception e) {
            // an unreadable question is handled below
        }
        // With no readable question, the password, question and answer are removed together, an
        // error title and message are shown, and the answer field is hidden.
        if (question == null) {
            editor.remove("PasswdText");
            editor.remove("SecretQuestion");
            editor.remove("SecretAnswer");
            editor.commit();
            question = "Error to decrypt Question. Reinstall your password. You may login without enter password.";
            alertDialog.setTitle("Error");
            editTextYourAnswer.setVisibility(View.GONE);
        }

        alertDialog.setMessage(question);
        alertDialog.show();
    }

}
