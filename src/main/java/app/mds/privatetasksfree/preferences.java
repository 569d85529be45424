/*
 * Settings screen built from R.xml.preferences. onCreate makes sure the PrivateTask/TMP folder
 * exists on external storage and attaches a listener, constructed with this activity, to each
 * keyed preference. Alongside that are the dialog builders for adding or deleting a user category,
 * confirming removal of completed tasks and showing plain messages. Each dialog's buttons are
 * handled by separate listener classes that also receive this activity.
 */
package app.mds.privatetasksfree;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import app.mds.privatetasksfree.data.Category;
import app.mds.privatetasksfree.data.TaskDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class preferences extends PreferenceActivity {

	/**
	 * Launches the setpassword screen as a new activity from the given one.
	 */
	static void startSetPassword(preferences activity) {
		
		Intent intent = new Intent();
		intent.setClass(activity, setpassword.class);
		activity.startActivity(intent);
		
	}

	/**
	 * The OK listener receives the EditText itself, not its text, so it reads whatever is typed at
	 * the moment OK is pressed.
	 */
	public void AddCategory() {

		LayoutInflater factory = LayoutInflater.from(this);
		final View textEntryView = factory.inflate(R.layout.newcategory, null);	
		
		final EditText categoryName = (EditText)textEntryView.findViewById(R.id.editTextNewCategory);
		
		AlertDialog CategoryDialog = new AlertDialog.Builder(this).create();
		CategoryDialog.setTitle(getResources().getString(R.string.AddNewCategory));
		CategoryDialog.setView(textEntryView);		
		
		CategoryDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new TextInputConfirmListener(preferences.this, categoryName));
		CategoryDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel), new TextInputCancelListener(preferences.this));
		CategoryDialog.show();
		
	}
	
	public void DeleteCategory() {
		
		// Opens its own TaskDatabase into the shared field, then closes it and the cursor before
		// returning. show() does not wait, so the dialog's listeners work from the spinner of
		// Category objects built from column 0 ids.
		database = new TaskDatabase(this);
				
		List<Category> CategoryList = new ArrayList<Category>(); 
		categoryCursor = database.selectCategories(false);
		
		// A null or empty result shows the EmptyUserCategories message instead of a dialog.
		if (categoryCursor == null || categoryCursor.getCount() <= 0) {
			
			showMessage(getResources().getString(R.string.EmptyUserCategories));
			
		}	
		else {
			
			// Category 
			categoryCursor.moveToFirst();
			
			while (categoryCursor.getPosition() < categoryCursor.getCount()){
				
				Category c = new Category(database, categoryCursor.getInt(0));
				CategoryList.add(c); 
				
				categoryCursor.moveToNext();
				
			} 
		
	        ArrayAdapter<Category> adapter = new ArrayAdapter<Category>(this, android.R.layout.simple_spinner_item, CategoryList);
	        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	        
	        LayoutInflater factory = LayoutInflater.from(this);
	        final View listCategoryView = factory.inflate(R.layout.listcategory, null);
			Spinner mySpinner = (Spinner) listCategoryView.findViewById(R.id.spinnerListCategories);
			mySpinner.setAdapter(adapter);
				
			AlertDialog CategoryDialog = new AlertDialog.Builder(this).create();
			CategoryDialog.setTitle(getResources().getString(R.string.DeleteCategory));
			CategoryDialog.setView(listCategoryView);		
			
			CategoryDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new CategorySelectListener(preferences.this, mySpinner));
			CategoryDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel), new CategoryCancelListener(preferences.this));
			CategoryDialog.show();
			
		}	
		
		categoryCursor.close();	
		
		database.close();
				
	}
	
	Handler uiHandler = new UiHandler(this);
	
	Handler workerHandler = new MessageHandler(this);
	
	String errorText = "Error";
	
	/**
	 * Shared with DeleteCategory, which replaces and closes it on each call.
	 */
	TaskDatabase database = null;
	
	Cursor categoryCursor;
	
    /**
     * This method only asks: OK goes to ResetConfirmListener and Cancel to ResetCancelListener.
     */
    public final void confirmDeleteCompleted() {
		
		// Ask whether completed tasks should be deleted
		AlertDialog reset = new AlertDialog.Builder(this).create();
		
		reset.setTitle(getResources().getString(R.string.Warning));
		reset.setMessage(getResources().getString(R.string.sure_delete_completed));
		
		reset.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new ResetConfirmListener(this));
		reset.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel), new ResetCancelListener(this));
		reset.show();

	}
	
	/**
	 * A message box with a single OK button, whose press is handled by SpinnerCancelListener.
	 */
	public final void showMessage(String Message) {
		
		AlertDialog dialog = new AlertDialog.Builder(this).create();
				
		dialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.OK), new SpinnerCancelListener(this));
		dialog.setMessage(Message);
		
		dialog.show();
		
	}
    
	/** Called when the activity is first created. */
	@Override
	
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		addPreferencesFromResource(R.xml.preferences);
		
		//Check SDCARD Folder For PrivateTask
		File tmp = new File(Environment.getExternalStorageDirectory()
				+ "/PrivateTask/TMP/");
		// mkdirs creates PrivateTask and TMP together when neither exists; its boolean result is
		// ignored.
		if (!tmp.exists()) {

			tmp.mkdirs();			
			
		}	
		
		//-- OnClickListeners
		
		Preference DeleteCompletedTasks = findPreference("deleteCompletedTasks");
		// Each key has to match one in R.xml.preferences, because findPreference returns null for
		// an unknown key and the listener call on it would then throw.
		DeleteCompletedTasks.setOnPreferenceClickListener(new ResetMenuClickListener(this));
		
		Preference ChangeTheme = findPreference("ChangeTheme");
		ChangeTheme.setOnPreferenceChangeListener(new ThemeChangeListener(this));
		
		Preference setPassword = findPreference("setPasswordPref");
		setPassword.setOnPreferenceClickListener(new ShowDialogClickListener(this));
		
		Preference addCategory = findPreference("AddCategory");
		addCategory.setOnPreferenceClickListener(new AddCategoryClickListener(this));
		
		Preference deleteCategory = findPreference("DeleteCategory");
		deleteCategory.setOnPreferenceClickListener(new DeleteCategoryClickListener(this));
		
		Preference writeToDeveloper = findPreference("WriteToDeveloper");
		writeToDeveloper.setOnPreferenceClickListener(new WriteToDeveloperClickListener(this));
		
		Preference rateApplication = findPreference("RateApplication");
		rateApplication.setOnPreferenceClickListener(new RateAppClickListener(this));
		
		Preference setDataBackUpTotal = findPreference("DataBackUpTotal");
		setDataBackUpTotal.setOnPreferenceClickListener(new BackupMenuListener(this));
		
		Preference setDataRestoreTotal = findPreference("DataRestoreTotal");
		setDataRestoreTotal.setOnPreferenceClickListener(new RestoreMenuListener(this));
		
		Preference sendAllToMail = findPreference("SendAllToMail");
		sendAllToMail.setOnPreferenceClickListener(new SendMailMenuListener(this));		
		
	}
	
}
