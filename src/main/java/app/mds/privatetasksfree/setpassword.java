/*
 * Screen that turns password protection on or off. With the checkbox ticked, save stores the
 * password, secret question and answer in the app's private preference file and resets IsLogin;
 * with it unticked, save removes those three entries. onCreate ticks the box when a password is
 * already stored and otherwise disables the inputs. Clicks on the box go to
 * PasswordToggleListener.
 */
package app.mds.privatetasksfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

public class setpassword extends Activity 
{
	
	/**
	 * Created once in onCreate from prefs and reused by each save.
	 */
	private SharedPreferences.Editor prefsEditor;
	private SharedPreferences prefs;
	private CheckBox usePasswordBox;
	Spinner questionSpinner;
	EditText passwordField;
	EditText confirmField;
	EditText answerField;
	
	public void buttonPreferenceCancelOnclick(View view) 
	{
		
		finish();
		
	}
	
	public void buttonPreferenceSetPasswdOnclick(View view) 
	{
		try 
		{
			String passwd1 = passwordField.getText().toString();
			String passwd2 = confirmField.getText().toString();
			String question = questionSpinner.getSelectedItem().toString();
			String answer = answerField.getText().toString();
			
			if (usePasswordBox.isChecked()) 
			{
				// Every check has to pass: both entries equal and non-empty, plus a non-empty
				// answer and question. For example, "abc" and "abd" fail and land in the else
				// branch.
				if (passwd1.equals(passwd2) && passwd1.length() > 0
						&& passwd2.length() > 0 && answer.length() > 0 && question.length() > 0 ) 
				{
			
					//Save PASSWORD
					prefsEditor.putString("PasswdText", passwd1);
					prefsEditor.putString("SecretQuestion", question);
					prefsEditor.putString("SecretAnswer", answer);
					prefsEditor.putBoolean("IsLogin", false);
					prefsEditor.commit();
					
					finish();
					
				} 
				else 
				{
					
					// On failure the activity stays open; both password fields are cleared, but
					// the answer is kept.
					String state = getResources().getString(R.string.RepeatPassword);
					AlertDialog dialog = new AlertDialog.Builder(this).create();
					dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new PasswordCancelListener(this));
					dialog.setMessage(state);
					dialog.show();
					passwordField.setText("");
					confirmField.setText("");
					
				}
				
				
				
			}
			else 
			{
				// Turning protection off deletes the stored password, question and answer, so the
				// next onCreate shows the box unticked.
				prefsEditor.remove("PasswdText");
				prefsEditor.remove("SecretQuestion");
				prefsEditor.remove("SecretAnswer");
				prefsEditor.commit();
				finish();
				
			}
			
		} 
		catch (Exception ex) 
		{
		
			// Any exception, such as one from a null selected question, is printed, and the screen
			// stays open.
			ex.printStackTrace();
			
		}
		
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setpassword);
		
		prefs = getSharedPreferences(AppConstants.constantName, MODE_PRIVATE);
		
		prefsEditor = prefs.edit();
		
		questionSpinner = (Spinner) findViewById(R.id.spinnerSecretQuestionsList);
        
        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this, R.array.SecretQuestion, android.R.layout.simple_spinner_item);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);        
        
        questionSpinner.setAdapter(adapter);
		
		passwordField = (EditText) findViewById(R.id.editTextPreferenceSetPasswd1);
		confirmField = (EditText) findViewById(R.id.editTextPreferenceSetPasswd2);
		answerField = (EditText) findViewById(R.id.editTextSecretAnswer);
		usePasswordBox = (CheckBox) findViewById(R.id.checkBoxUsePassword);
		
		// A stored non-empty PasswdText is what marks protection as on.
		if (prefs.getString("PasswdText","").length() > 0) 
		{
			
			usePasswordBox.setChecked(true);
			
		}
		
		if (!(usePasswordBox.isChecked())) 
		{
			
			passwordField.setEnabled(false);
			confirmField.setEnabled(false);
			questionSpinner.setEnabled(false);
			answerField.setEnabled(false);
			
		}

		usePasswordBox.setOnClickListener(new PasswordToggleListener(this));
		
	}

	/**
	 * These lifecycle overrides only call through to the superclass.
	 */
	@Override
	public void onStop() {

		super.onStop();
		
	}

	
	@Override
	public void onResume() {

		super.onResume();
		
	}

	@Override
	public void onPause() {

		super.onPause();
		
	}

}
