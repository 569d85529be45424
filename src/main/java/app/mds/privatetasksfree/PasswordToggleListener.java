/*
 * Enables or disables the setpassword screen's password, confirmation, question and answer inputs
 * together, following the checked state of the clicked view, which must be a CheckBox.
 */
package app.mds.privatetasksfree;

import android.view.View;
import android.widget.CheckBox;

final class PasswordToggleListener implements View.OnClickListener {

	final setpassword owner;
	
	PasswordToggleListener(setpassword settingOwner) {
		
		owner = settingOwner;
		
	}
	
	@Override
	public final void onClick(View v) {

		if (((CheckBox) v).isChecked()) {

			owner.passwordField.setEnabled(true);
			owner.confirmField.setEnabled(true);
			owner.questionSpinner.setEnabled(true);
			owner.answerField.setEnabled(true);

		} else {

			owner.passwordField.setEnabled(false);
			owner.confirmField.setEnabled(false);
			owner.questionSpinner.setEnabled(false);
			owner.answerField.setEnabled(false);

		}
	}	
}
