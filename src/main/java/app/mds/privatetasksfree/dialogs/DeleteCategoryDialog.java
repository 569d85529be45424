/*
 * Lets the user pick one category from a spinner and delete it. The constructor queries
 * TaskDatabase for the categories, builds a Category per row id and feeds them to an ArrayAdapter.
 * On Delete, the selected Category is removed by id, its name is kept in the static
 * deletedCategoryName and deleteWasPressed is set for the caller. Every button then closes the
 * dialog.
 */
package app.mds.privatetasksfree.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import app.mds.privatetasksfree.R;
import app.mds.privatetasksfree.data.Category;
import app.mds.privatetasksfree.data.TaskDatabase;

import java.util.ArrayList;

/**
 * Raw ArrayList and ArrayAdapter types are used below, which is why unchecked warnings are
 * suppressed.
 */
@SuppressWarnings("unchecked")
public final class DeleteCategoryDialog extends Dialog implements View.OnClickListener
{
	private Cursor categoryCursor;
    private TaskDatabase database;
    private Button deleteButton;
    private Button cancelButton;
    private Spinner categorySpinner;
    private Context context;
    private Boolean useBlackTheme;
    /**
     * Static, so all instances share it and it still holds the last deleted name after dismissal.
     */
    public static String deletedCategoryName;
    public Boolean deleteWasPressed = false;

    
    public DeleteCategoryDialog(Context context, TaskDatabase database, Cursor categoryCursor, Boolean blackTheme) {
    	super(context);
        this.database = database;
        this.categoryCursor = categoryCursor;
        this.context = context;
        this.useBlackTheme = blackTheme;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (!this.useBlackTheme)
        	setContentView(R.layout.delete_category_dialog);
        else
        	setContentView(R.layout.delete_category_dialog_black);
        cancelButton = (Button)findViewById(R.id.buttonCancel);
        cancelButton.setOnClickListener(this);
        deleteButton = (Button)findViewById(R.id.buttonDelete);
        deleteButton.setOnClickListener(this);
        categorySpinner = (Spinner)findViewById(R.id.spinnerCategory);
        
        ArrayList categories = new ArrayList();
        // The spinner is filled from this query. Rows become Category objects by the id in column
        // 0, and the cursor is closed afterwards, so the spinner keeps no open cursor.
        this.categoryCursor = database.selectCategories(false);
        this.categoryCursor.moveToFirst();
        while(this.categoryCursor.getPosition() < this.categoryCursor.getCount()) {
            Category category = new Category(database, this.categoryCursor.getInt(0));
            categories.add(category);
            this.categoryCursor.moveToNext();
        }
        this.categoryCursor.close();
        // ArrayAdapter shows each Category by its toString(), in query order.
        ArrayAdapter adapter = new ArrayAdapter(this.context, android.R.layout.simple_spinner_item, categories);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        categorySpinner.setAdapter(adapter);
    }

    public final void onClick(View v)
    {
        // An empty spinner (every category deleted elsewhere meanwhile) selects null: nothing to delete.
        if (v == deleteButton && categorySpinner.getSelectedItem() != null)
        {  
        		Category category = (Category)categorySpinner.getSelectedItem();
        		deletedCategoryName = category.getCategoryName();
        	    // Deletion goes by id, so two categories with the same name are told apart by
        	    // which spinner entry was chosen.
        	    database.deleteCategory(category.getCategoryId());
        	    deleteWasPressed = true;
        }
        dismiss();
    }
}
