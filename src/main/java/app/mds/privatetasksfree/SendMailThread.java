/*
 * Exports every task to PrivateTask/alltasks.txt on external storage, on a background thread. It
 * opens a TaskDatabase into the preferences activity's database field and walks the cursor from
 * selectAllTasks(false), which is held in that activity's categoryCursor field. For each task it
 * writes three lines: a formatted due date, the description and a dashed separator. Failures are
 * only logged; either way uiHandler then receives message 0 and the progress dialog is dismissed.
 */
package app.mds.privatetasksfree;

import android.app.ProgressDialog;
import android.os.Environment;
import android.util.Log;

import app.mds.privatetasksfree.data.TaskDatabase;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Date;

final class SendMailThread extends Thread {
	
	private final ProgressDialog progressDialog;
	final SendMailConfirmListener owner;
	
	
	SendMailThread(SendMailConfirmListener confirmListener, ProgressDialog threadDialog) {
		
		super();
		
		owner = confirmListener;
		progressDialog = threadDialog;
		
	}

	@Override
	public final void run() {

		try {
	        	   
	        owner.owner.owner.database = new TaskDatabase(owner.owner.owner);
	    	
	    	File alltasks = new File(Environment.getExternalStorageDirectory() + "/PrivateTask/alltasks.txt");
	    	// createNewFile returns false if the file already exists. The FileOutputStream below
	    	// truncates the file anyway, so each run starts from an empty file.
	    	alltasks.createNewFile();
	    	
	    	BufferedWriter myOutWriter =new BufferedWriter(new OutputStreamWriter(new FileOutputStream(Environment.getExternalStorageDirectory() + "/PrivateTask/alltasks.txt")));
	        
	        String[] monthNames = owner.owner.owner.getResources().getStringArray(R.array.Month);
	        String[] dayStrings = owner.owner.owner.getResources().getStringArray(R.array.DayOfWeekArray);
	    
	    	
	    	owner.owner.owner.categoryCursor = owner.owner.owner.database.selectAllTasks(false);
	    	

	        owner.owner.owner.categoryCursor.moveToFirst();

	        
	        
	        while (owner.owner.owner.categoryCursor.getPosition() < owner.owner.owner.categoryCursor.getCount()) {
	   		 	 Date tmpDate = new Date();
	        	 java.text.DateFormat timeformat = android.text.format.DateFormat.getTimeFormat(owner.owner.owner.getApplicationContext());
	        	
	        	 // The loop reads column 5 as the due time in epoch milliseconds and column 1 as
	        	 // the description.
	        	 tmpDate.setTime(owner.owner.owner.categoryCursor.getLong(5));
	       	   
	        	 
	        	 // For example, getDate 7, getMonth 2 and getDay 1 yield "7 " + Month[2] + " " +
	        	 // year + " " + DayOfWeekArray[1] + " " + the locale time. Because getMonth is
	        	 // 0-based and getDay is 0 for Sunday, both arrays must follow that order.
	        	 String dateString = String.valueOf(tmpDate.getDate())+" "+monthNames[tmpDate.getMonth()]+" "+String.valueOf(tmpDate.getYear() + 1900)+" "+dayStrings[tmpDate.getDay()]+" "+timeformat.format(tmpDate);
	        	 
	        	 //Write DueDate
	        	 myOutWriter.write(dateString+"\n");
	 	         //Write Description
	        	 myOutWriter.write(owner.owner.owner.categoryCursor.getString(1)+"\n");
	        	 //Write seperation
	        	 myOutWriter.write("-------------------------\n");
		         
	    		 owner.owner.owner.categoryCursor.moveToNext();
	        }
	        
	    	owner.owner.owner.categoryCursor.close();
	    	        

	    	//CLOSE ALL STREAMS
	    	  myOutWriter.close();
	    	  owner.owner.owner.database.close();

	    	  Log.v("Send entries by mail", "TXT file generated");

		} catch (IOException ex) {
			

			Log.v("Send entries by mail", ex.getMessage());

		} catch(Exception ex) {


			Log.v("Send entries by mail", ex.getMessage());

		}
		owner.owner.owner.uiHandler.sendEmptyMessage(0);
		progressDialog.dismiss();
	}
}
