/*
 * Checks the answer to the security question on the login screen. A non-empty answer equal to the
 * stored "SecretAnswer" preference, compared exactly with case included, shows the saved
 * "PasswdText". Any other non-empty answer shows an incorrect-answer message, and an empty field
 * does nothing. Exceptions are only printed.
 */
package app.mds.privatetasksfree;

import android.content.DialogInterface;
import android.widget.EditText;

final class PasswordCheckListener implements DialogInterface.OnClickListener {
	final login owner;
	private final EditText answerField;
	
	PasswordCheckListener(login loginOwner, EditText answerEditText) {
		
		owner = loginOwner;
		answerField = answerEditText;
		
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		try {
			if (answerField.getText().length() > 0) {
				if (answerField.getText().toString().equals(owner.preferences.getString("SecretAnswer", ""))) {

					owner.showMessage(owner.getResources().getString(R.string.Password)+": "+owner.preferences.getString("PasswdText", ""));

				} else {

					owner.showMessage(owner.getResources().getString(R.string.AnswerIncorrect)+"!");

				}
				
			}
		} catch(Exception ex) {

			ex.printStackTrace();

		}
	}	
}
