/*
 * Main task-list screen. When a password is stored, entry goes through the login screen; otherwise
 * it builds the themed layout and fills a list from the task database, filtered by the stored task
 * type, the stored category and the search text. setupScreen runs from onCreate, and again from
 * onResume when the theme flag is set. onResume seeds starter tasks on first launch, reloads
 * categories and calls refreshRecords. Shared preferences hold the filters and flags, and small
 * listener classes receive this activity and call back into its package-private methods. A billing
 * helper is started in onCreate, receives activity results and is disposed in onDestroy, after an
 * optional database backup.
 */
package app.mds.privatetasksfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import app.mds.privatetasksfree.billing.util.BillingHelper;
import app.mds.privatetasksfree.billing.util.InventoryListener;
import app.mds.privatetasksfree.billing.util.PurchaseListener;
import app.mds.privatetasksfree.data.BackupManager;
import app.mds.privatetasksfree.data.ItemLoader;
import app.mds.privatetasksfree.data.RecordsAdapter;
import app.mds.privatetasksfree.data.TaskDatabase;
import app.mds.privatetasksfree.data.TaskItem;
import app.mds.privatetasksfree.actions.ActionMenu;
import app.mds.privatetasksfree.actions.ActionMenuItem;

import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public class main extends Activity {
	
	private ListView recordsList;
	private RecordsAdapter adapter;
	private TableRow searchRow;
	/**
	 * Cleared only when setupScreen redirects to login, and onDestroy then skips the auto-backup.
	 */
	private Boolean loggedIn = true;
	/**
	 * Static, so these arrays outlive one instance; each setupScreen run reloads them from
	 * resources.
	 */
	static String[] months;
	
	LinearLayout adsLayout;
	
	private static String[] startUpTasks;
	private static String[] dayOfWeekNames;
	
	private Date currentDate;
	/**
	 * Backing list handed to the adapter; refreshRecords clears and refills this same object, so
	 * the adapter's reference stays valid.
	 */
	ArrayList records;
	
	long lastTaskId;
	
	static String[] taskStatusNames;
	static int[] taskStatusValues;
	Button taskTypeButton;
	
	private ActionMenu actionMenu;
	
	public SharedPreferences preferences;
	private SharedPreferences themePrefs;
	DateFormat timeFormat;

	private EditText searchEdit;
	private TextView totalRecordsText;
	
	/**
	 * Static editor made in onCreate over the same preferences file that prefsEditor also edits.
	 */
	public static SharedPreferences.Editor editor;
	/**
	 * The presence of this key marks the starter tasks as seeded; if the key string changes,
	 * existing installs seed again.
	 */
	private static String firstLaunchKey="IsFirstLunch";
	SharedPreferences.Editor prefsEditor;
	
	private String lastTheme = "-1"; //"0" - main, "1" - black
	private Boolean blackTheme = false;
	Boolean ignoreNextSelection = false;
	
	private Spinner categorySpinner;
	private TextView categoryText;
	/**
	 * Reassigned to a new database helper by each loader, which also closes it before returning.
	 */
	TaskDatabase dbHelper=null;
	
	/*********************Billing*******************************/
	private View.OnClickListener storeClickListener = new MainStoreClickListener(this);



	BillingHelper billing;
    InventoryListener purchaseListener = new MainInventoryListener(this);
    /**
     * The purchase listener keeps this activity, which PurchaseSuccessTask reaches to hide
     * adsLayout.
     */
    PurchaseListener purchaseStateListener = new MainPurchaseListener(this);
    
    /**
     * Holds the store dialog last built by clickBuyFullVersion.
     */
    AlertDialog dialog;
	
	/**
	 * Anchors the action menu at the tapped view and always reports the event as consumed.
	 */
	protected final boolean showRecordMenu(View view){
		actionMenu.show(view);
		return true;
	}
	
	final void openTask(long taskId){
		Intent intent = new Intent();
		intent.setClass(this, showtask.class);
		intent.putExtra("task_id", taskId);
		startActivity(intent);
	}
	
	final void editTask(long taskId){
		Intent intent = new Intent();
		intent.setClass(this, newrecord.class);
		intent.putExtra("task_id", taskId);
		startActivity(intent);
	}
	
	/**
	 * Nothing is deleted here: the Yes listener receives the task id, and setCancelable(false)
	 * means only Yes or No can close the dialog.
	 */
	final void confirmDelete(long taskId){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.sure_delete)).setCancelable(false)
				.setPositiveButton(getResources().getString(R.string.Yes), new MainCreateTaskListener(this, taskId))
				.setNegativeButton(getResources().getString(R.string.No), new MainCancelListener(this));
		builder.create().show();
	}
	
	final void showMessage(String message){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setNeutralButton("OK", null);
		builder.create().show();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);

	    // Filters, login state and the no-ads flag live in this private file; theme and
	    // auto-backup settings are read from the default preferences instead.
	    preferences=getSharedPreferences(AppConstants.constantName, Activity.MODE_PRIVATE);
	    
	    editor = preferences.edit();
	    
	    // Either builds the UI, or sends the user to login and finishes this screen.
	    setupScreen();
	    
		//Billing
	    billing = new BillingHelper(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
	    billing.enableDebugLogging();
	    billing.startSetup(new BillingSetupListener(this));
	}
	
	private void setupScreen(){
		ignoreNextSelection=true;
	    themePrefs=PreferenceManager.getDefaultSharedPreferences(getBaseContext());
	    
	    
	    
	    prefsEditor=preferences.edit();
	    
	    Boolean runRedirect=false;
	    
	    // With a password stored, entry needs IsLogin to be true, and it is reset to false at
	    // once. Any later setupScreen run, including the rerun from onResume after a theme change,
	    // therefore redirects to login again.
	    if(preferences.contains("PasswdText")){
	    	if(!preferences.getBoolean("IsLogin",false)){
	    	    runRedirect=true;
	    		loggedIn=false;
	    		Intent intent=new Intent();
		    	intent.setClass(main.this, login.class);
		    	startActivity(intent);
		    	// Finishing here removes this screen, so leaving the login screen does not return
		    	// to the task list.
		    	finish();
	    	}
	    	else{
				prefsEditor.putBoolean("IsLogin", false);
				prefsEditor.commit();
	    	}
	    }
	    // Everything below builds the UI, and it is skipped when a redirect happened.
	    if(!runRedirect){
		    if(themePrefs!=null){
		    	// Theme value "1" picks the dark layout; any other value, including the default
		    	// "0" for a missing key, uses the standard layout.
		    	String themeColor=themePrefs.getString("ChangeTheme", "0");
		    	if(themeColor.equals("1")){
		    		setContentView(R.layout.main_black);
		    		blackTheme=true;
		    	}
		    	else{
		    		setContentView(R.layout.main);
		    		blackTheme=false;
		    	}
		    }
		    else{
		    	setContentView(R.layout.main);
		    }
			    
		    // Copied into the static AppConstants flag each time the screen is built; when it is
		    // set, the ad layout is hidden right away.
		    AppConstants.noAds=preferences.getBoolean("IsNoAds",false);
		    
		    adsLayout = (LinearLayout)findViewById(R.id.ADVLayout);
		    if(AppConstants.noAds)
		    adsLayout.setVisibility(View.GONE);
		    
		    timeFormat=android.text.format.DateFormat.getTimeFormat(getApplicationContext());
		    	    
		    taskStatusNames = getResources().getStringArray(R.array.taskStatus);
		    taskStatusValues = getResources().getIntArray(R.array.taskStatusValue);
		    
		    months = getResources().getStringArray(R.array.Month);
		    
		    startUpTasks=getResources().getStringArray(R.array.StartUpTasks);
		    dayOfWeekNames=getResources().getStringArray(R.array.DayOfWeekArray);
		    
		    searchRow = (TableRow) findViewById(R.id.SearchTableRow);
		    
		    searchEdit=(EditText)findViewById(R.id.editTextSerch);
		    totalRecordsText=(TextView) findViewById(R.id.textViewTotalRecords);
		    
		    //Set Shown records types and category for main screen
		    categoryText=(TextView) findViewById(R.id.textViewCategory);
		    taskTypeButton=(Button) findViewById(R.id.buttonTaskType);
		    
		    categorySpinner=(Spinner)findViewById(R.id.spinnerCategory);
		    categorySpinner.setOnItemSelectedListener(new ShownCategoryListener(this));

		    
		    // Maps the stored status value back to its index in the parallel names array. For
		    // example, with values {-1, 0, 1} and a stored 1, index 2 is chosen. When nothing
		    // matches, index 0 is kept.
		    int selectedTaskType=0;
		    for(int i=0;i<taskStatusValues.length;i++){
			    if(taskStatusValues[i]==preferences.getInt("ShownTaskType", -1)){
			    	selectedTaskType=i;
			    	break;
			    }
		    }
		    taskTypeButton.setText(taskStatusNames[selectedTaskType]);

		    records=new ArrayList();
		    recordsList = (ListView) findViewById(R.id.listViewRecords);
		    recordsList.setOnItemClickListener(new TaskClickListener(this));
		    recordsList.setOnItemLongClickListener(new TaskLongClickListener(this));
		    
		    // Only the hour is zeroed; the minutes, seconds and milliseconds of now carry into the
		    // reference date given to the adapter.
		    currentDate=new Date();
		    currentDate.setHours(0);
		    
		    adapter = new RecordsAdapter(this, records, currentDate , dayOfWeekNames,months, themePrefs);
		    recordsList.setAdapter(adapter);
		    
		    ActionMenuItem completedItem;
		    ActionMenuItem sendItem;
		    ActionMenuItem editItem;
		    ActionMenuItem deleteItem;
		    
		    // The dark theme uses the _bottom icon set; ids 1 to 4 are what distinguish the four
		    // actions for TaskMenuHandler.
		    if(!blackTheme){
			    completedItem = new ActionMenuItem(1,getResources().getString(R.string.Completed),getResources().getDrawable(R.drawable.complete_menu_icon));
			    sendItem = new ActionMenuItem(2,getResources().getString(R.string.Send),getResources().getDrawable(R.drawable.send_menu_icon));
			    editItem = new ActionMenuItem(3,getResources().getString(R.string.Edit),getResources().getDrawable(R.drawable.edit_menu_icon));
			    deleteItem = new ActionMenuItem(4,getResources().getString(R.string.Delete),getResources().getDrawable(R.drawable.delete_menu_icon));
		    }
		    else{
			    completedItem = new ActionMenuItem(1,getResources().getString(R.string.Completed),getResources().getDrawable(R.drawable.complete_menu_icon_bottom));
			    sendItem = new ActionMenuItem(2,getResources().getString(R.string.Send),getResources().getDrawable(R.drawable.send_menu_icon_bottom));
			    editItem = new ActionMenuItem(3,getResources().getString(R.string.Edit),getResources().getDrawable(R.drawable.edit_menu_icon_bottom));
			    deleteItem = new ActionMenuItem(4,getResources().getString(R.string.Delete),getResources().getDrawable(R.drawable.delete_menu_icon_bottom));
		    }
		    
		    actionMenu = new ActionMenu(this, blackTheme);
		    actionMenu.addActionItem(completedItem);
		    actionMenu.addActionItem(sendItem);
		    actionMenu.addActionItem(editItem);
		    actionMenu.addActionItem(deleteItem);
		    
		    actionMenu.setOnActionItemClickListener(new TaskMenuHandler(this));
		    actionMenu.setOnDismissListener(new MainCallback(this));
		    
	        // Records the theme value the layout was just built with.
	        if(!lastTheme.equals(themePrefs.getString("ChangeTheme", "0")))
	        	lastTheme=themePrefs.getString("ChangeTheme", "0");
		}
	}
	
	/**
	 * Rebuilds the category spinner, with slot 0 for the localized All entry and slots 1 to n for
	 * the database names. A stored category found at cursor position 2 selects spinner index 3,
	 * and an empty or unmatched stored name keeps All selected. With no categories, the spinner's
	 * adapter is left unchanged.
	 */
	final void loadCategories(){
		dbHelper=new TaskDatabase(this);
		
		Cursor resultCursor = dbHelper.selectCategoryNames();
		// Sized one larger than the row count so that All fits at index 0.
		String[] names= new String[resultCursor.getCount()+1];
		names[0] = getResources().getString(R.string.All);
				
		if(resultCursor != null && resultCursor.getCount() > 0) {
			int counter = 1;
			int selected=0;
			
			resultCursor.moveToFirst();
			// Walks the rows by position until it reaches the count, copying column 0 into names
			// offset by one.
			while(resultCursor.getPosition() < resultCursor.getCount()) {
				names[counter]=resultCursor.getString(0);
				
				if(preferences.getString("ShownCategory","").equals(names[counter]))
					selected=resultCursor.getPosition()+1;
				
				resultCursor.moveToNext();
				counter++;
			}
			ArrayAdapter<CharSequence> categoryAdapter = new ArrayAdapter<CharSequence>(this, R.layout.spinner_text, names);
			categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			categorySpinner.setAdapter(categoryAdapter);
			
			categorySpinner.setSelection(selected);
		}
		resultCursor.close();
		dbHelper.close();
	}
	
	/**
	 * Reloads the list using the stored task type, the stored category and the current search
	 * text. The totals line then shows the loader's getCount over its countRecords, for example
	 * "3/10".
	 */
	final void refreshRecords(){
		// Cleared and refilled in place because the adapter holds this same list.
		records.clear();
		dbHelper=new TaskDatabase(this);
		ItemLoader items= new ItemLoader(this,dbHelper);
		records.addAll(items.loadItems(preferences.getInt("ShownTaskType", -1), preferences.getString("ShownCategory",""), searchEdit.getText().toString()));
	    totalRecordsText.setText(getResources().getString(R.string.totalEntries)+": "+items.getCount()+"/"+items.countRecords());
		
	    adapter.notifyDataSetChanged();
	    
	    //Refresh category text
	    String categoryText=preferences.getString("ShownCategory", "");
	    // Names longer than 12 characters are cut to 12 plus "...", so a 15-character name shows
	    // its first 12 characters and the ellipsis; an empty stored category shows All.
	    if(categoryText.length()>12)
	    	categoryText=categoryText.substring(0, 12)+"...";
	    if(categoryText.length()==0)
	    	categoryText=getResources().getString(R.string.All);
	    this.categoryText.setText(categoryText);
	    dbHelper.close();
	}
	
	/**
	 * Only ever opens the search row; closing it is left to the drop-search button and Back.
	 */
	public void BottomTableRowClick(View v) {
		if(searchRow.getVisibility()==View.GONE){
			searchRow.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The checked row is the stored value plus one, so the default of -1 checks the first row.
	 */
	public void SelectTaskTypeClick(View view){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		builder.setTitle(getResources().getString(R.string.ShowTasks));
		builder.setSingleChoiceItems(taskStatusNames, preferences.getInt("ShownTaskType",-1)+1, new MainTaskTypeListener(this));
		
		AlertDialog alert = builder.create();
		alert.show();
		
	}
	
	public void buttonAddOnClick(View view) {
		Intent i = new Intent();
		i.setClass(main.this, newrecord.class);
		startActivity(i);
	}
	
	/**
	 * Both purchase rows share storeClickListener, and their price labels are fixed strings set
	 * here rather than values read from the store.
	 */
	public void clickBuyFullVersion(View view){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		
		LayoutInflater inflater = LayoutInflater.from(this);
		View setLayout = inflater.inflate(R.layout.dialog_consumable_layout, null);
		
		TextView price;
		
		View buyConsumable = setLayout.findViewById(R.id.layout_consumable_google);
		buyConsumable.setOnClickListener(storeClickListener);
		price=(TextView) setLayout.findViewById(R.id.TextViewPrice);
		price.setText("$0.99");
		
		View buyFull = setLayout.findViewById(R.id.layout_consumable_google_full);
		buyFull.setOnClickListener(storeClickListener);
		price=(TextView) setLayout.findViewById(R.id.TextViewPriceFull);
		price.setText("$1.99");
		
		builder.setView(setLayout);
		builder.setTitle(getResources().getString(R.string.BuyFullVersionMain));

		builder.setNegativeButton(getResources().getString(R.string.Cancel), null);
			
		// Stored in the dialog field before it is shown.
		dialog = builder.create();
		dialog.show();
	}

	public void logoClick(View view){
		startActivity(new Intent(getBaseContext(), preferences.class));
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (!billing.handleActivityResult(requestCode, resultCode, data)) {
            // not handled by the helper, so handle it ourselves
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
	
	/**
	 * Hides the keyboard only when the search box has focus. It then closes the row and clears the
	 * text, so refreshRecords loads without a text filter.
	 */
	public void onClickButtonDropSearch(View view) {
		if (searchEdit.isFocused()) {
			((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(
							searchEdit.getWindowToken(), 0);
		}
		searchRow.setVisibility(View.GONE);
		searchEdit.setText("");
		refreshRecords();
	}
	
	/**
	 * Keeps the search row open and reloads using the current text.
	 */
	public void onClickButtonSearch(View view) {
		if (searchEdit.isFocused()) {
			((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(
							searchEdit.getWindowToken(), 0);
		}
		
		refreshRecords();
	}

	/*********************Menu*******************************/
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu);
        return true;
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    
	    // Every branch, including unknown ids, returns true, so no selection reaches the
	    // superclass handler.
	    switch (item.getItemId()) {
        case R.id.Search:
        	searchRow.setVisibility(View.VISIBLE);
            return true;
        case R.id.Settings:
        	startActivity(new Intent(getBaseContext(), preferences.class));
            return true;
        case R.id.Exit:
            finish();
            return true;
        case R.id.AddRecord:
    		Intent i = new Intent();
    		i.setClass(main.this, newrecord.class);
    		startActivity(i);
            return true;
        // Builds the same All-plus-names list as loadCategories, but shows it in a single-choice
        // dialog. Here selected holds the raw cursor position and is shifted by one when checking,
        // so no match (-1) checks All.
        case R.id.Category:
        	
    			dbHelper=new TaskDatabase(this);
    			
    			Cursor resultCursor = dbHelper.selectCategoryNames();
    			String[] names= new String[resultCursor.getCount()+1];
    			names[0] = getResources().getString(R.string.All);
    			
    			int selected = -1;
    			
    			if(resultCursor != null && resultCursor.getCount() > 0) {
    				int counter = 1;
    				resultCursor.moveToFirst();
    				while(resultCursor.getPosition() < resultCursor.getCount()) {
    					names[counter]=resultCursor.getString(0);

    					if(preferences.getString("ShownCategory","").equals(names[counter]))
    						selected=resultCursor.getPosition();
    					
    					resultCursor.moveToNext();
    					counter++;
    				}
    				
    				AlertDialog.Builder builder = new AlertDialog.Builder(this);
    				
    				builder.setTitle("Select category:");
    				
    				builder.setSingleChoiceItems(names, selected+1, new MainCategoryListener(this, names));
    				
    				AlertDialog alert = builder.create();
    				alert.show();
    			}
    			else{
    				String messageText = getResources().getString(R.string.EmptyUserCategories);
    				AlertDialog alert = new AlertDialog.Builder(this).create(); 
    				alert.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.OK), new MainNoOpListener(this));
    				alert.setMessage(messageText);
    				alert.show();
    			}
    			resultCursor.close();
    			dbHelper.close();
        	
            return true;
        default:
            return true;
	    }
	}	

	
	@Override
	public void onResume() {
		super.onResume();
		
		
	    // A theme change made elsewhere sets this static flag; the layout is rebuilt once and the
	    // flag is cleared.
	    if(AppConstants.themeChanged){
	    	setupScreen();
	    	AppConstants.themeChanged=false;
	    }
	    
	    boolean isFirstLaunch=false;
	    
	    // Seeds the starter tasks once per install. Each StartUpTasks string becomes a task in the
	    // first CategoryArray category, created now and due two days later: created at time T, it
	    // is due at T + 172,800,000 ms.
	    if(!preferences.contains(firstLaunchKey) && !preferences.getBoolean(firstLaunchKey, false)){
	    	isFirstLaunch=true;
	    	dbHelper=new TaskDatabase(this);
	    	long currentDateValue=new Date().getTime();
    		long dueDateValue=currentDateValue+(2*DateUtils.DAY_IN_MILLIS);
	    	String[] startUpCategories=getResources().getStringArray(R.array.CategoryArray);
	    	int i;
	    	for(i=0;i<startUpTasks.length;i++){
	    		TaskItem item=new TaskItem(this, dbHelper, startUpTasks[i], startUpCategories[0], 5, currentDateValue, dueDateValue, 0, 0L, 0L, 0);
	    		item.add();
	    	}
	    	// The flag is committed only after every insert, so seeding that is interrupted runs
	    	// again on the next resume.
	    	prefsEditor.putBoolean(firstLaunchKey,true);
			prefsEditor.commit();
			
			dbHelper.close();
			
	        loadCategories();
	    }
	    // Categories are loaded on every resume; on first launch this happens inside the branch
	    // above, after the seeded tasks exist.
	    if(!isFirstLaunch) loadCategories();
	    lastTheme=themePrefs.getString("ChangeTheme", "0");
	    refreshRecords();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	}
	
    /**
     * Auto-backup runs only when the screen was not redirected to login and CheckBoxAutoBackUp is
     * on; an IOException is printed and teardown continues. The billing helper is then disposed,
     * and its reference is nulled.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(loggedIn){
        	if(themePrefs.getBoolean("CheckBoxAutoBackUp", false))
        	try {
				BackupManager.backupDatabase("PrivateTask",
		        		"PrivateTaskBackup.db",
		        		"PrivateTaskBackup.zip");
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
        if (billing != null) {
            billing.dispose();
        }
        billing = null;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open search row, clears the text, reloads and consumes the key;
        // otherwise the default Back handling applies.
        if(keyCode == KeyEvent.KEYCODE_BACK && searchRow.getVisibility() == View.VISIBLE) {
        	searchRow.setVisibility(View.GONE);
        	searchEdit.setText("");
    		refreshRecords();
    		return true;
         }
        return super.onKeyDown(keyCode,event);
    }
	
}
