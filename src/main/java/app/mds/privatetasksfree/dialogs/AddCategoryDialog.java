/*
 * Modal form that adds one category. On Save, a non-blank trimmed name is inserted through
 * TaskDatabase, kept in the static newCategoryName and flagged by AddWasPressed for the code that
 * shows the dialog. Every button press then closes it.
 */
package app.mds.privatetasksfree.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import app.mds.privatetasksfree.R;
import app.mds.privatetasksfree.data.TaskDatabase;

    public final class AddCategoryDialog extends Dialog implements View.OnClickListener
    {
        private TaskDatabase database;
        private Button saveButton;
        private Button cancelButton;
        private EditText categoryInput;
        /**
         * Static, so all instances share it and it keeps the last inserted name after the dialog
         * is gone.
         */
        public static String newCategoryName;
        /**
         * Stays false unless Save inserted a category, so the caller can tell an insert from a
         * cancel after dismissal.
         */
        public Boolean AddWasPressed = false;

        
        public AddCategoryDialog(Context context, TaskDatabase database, Boolean blackTheme)
        {
        	super(context);
            this.database = database;
            // requestWindowFeature has to run before setContentView. The findViewById lookups come
            // after it because they search the inflated layout.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (!blackTheme)
            	setContentView(R.layout.add_category_dialog);
            else
            	setContentView(R.layout.add_category_dialog_black);
            cancelButton = (Button)findViewById(R.id.buttonCancel);
            cancelButton.setOnClickListener(this);
            saveButton = (Button)findViewById(R.id.buttonSave);
            saveButton.setOnClickListener(this);
            categoryInput = (EditText)findViewById(R.id.editTextCategory);
        }

        public final void onClick(View v)
        {
            if (v == saveButton)
                if (categoryInput.getText().toString().trim().length()>0) {
                    // The text is trimmed before both the check and the insert, so "  Work " is
                    // stored as "Work" and input of spaces alone counts as empty.
                    newCategoryName = categoryInput.getText().toString().trim();
                    database.insertCategory(newCategoryName);
                    AddWasPressed = true;
                }
            // Cancel, and save with empty or blank input, both close the dialog without touching
            // newCategoryName, so it keeps its previous value.
            dismiss();
        }
    }
