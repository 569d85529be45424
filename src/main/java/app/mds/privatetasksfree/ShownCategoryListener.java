/*
 * Saves the category chosen in the main screen's filter spinner to the "ShownCategory" preference,
 * then reloads the task list. Position 0 is saved as an empty string instead of its label. When
 * the ignoreNextSelection flag is set, one reload is skipped and the flag is cleared.
 */
package app.mds.privatetasksfree;

import android.view.View;
import android.widget.AdapterView;

final class ShownCategoryListener implements AdapterView.OnItemSelectedListener {
	
	final main activity;
	
	ShownCategoryListener(main activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		
		if(pos != 0){
			
			activity.prefsEditor.putString("ShownCategory", parent.getItemAtPosition(pos).toString());
			
		}
		else {
			
			activity.prefsEditor.putString("ShownCategory", "");
			
		}
		
		activity.prefsEditor.commit();
		
		if (!activity.ignoreNextSelection)
			activity.refreshRecords();	
		else 
			activity.ignoreNextSelection = false;
					
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
		
		// Do nothing.			
		
	}
	
}
