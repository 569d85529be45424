/*
 * Dialog for writing a new comment on a task or editing an existing comment record. Argument order
 * picks the constructor and sets isEditMode. (Context, TaskDatabase, long, Boolean) loads a Record
 * by id and fills the text box with its value. (Context, long, TaskDatabase, Boolean) keeps the
 * task id for a new record. onClick then updates the loaded Record or saves a new one in the
 * comments table, and any button closes the dialog.
 */
package app.mds.privatetasksfree.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.mds.privatetasksfree.R;
import app.mds.privatetasksfree.data.Record;
import app.mds.privatetasksfree.data.TaskDatabase;

import java.util.Date;

    public final class CommentDialog extends Dialog implements View.OnClickListener
    {
    	private long taskId;
        private TaskDatabase database;
        private Date createdDate;
        private Button saveButton;
        private Button cancelButton;
        private EditText commentInput;
        private TextView titleText;
        private Record record;
        /**
         * Fixed by whichever constructor ran; onClick branches on it.
         */
        private Boolean isEditMode = false;
        
        public CommentDialog(Context context, TaskDatabase database, long recordId, Boolean blackTheme)
        {
        	super(context);
            isEditMode = true;
            this.database = database;
            // In edit mode the taskId field is not set.
            record = new Record(this.database, recordId);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (!blackTheme)
            	setContentView(R.layout.comment_dialog);
            else
            	setContentView(R.layout.comment_dialog_black);
            createdDate = new Date();
            cancelButton = (Button)findViewById(R.id.buttonCancelComment);
            cancelButton.setOnClickListener(this);
            saveButton = (Button)findViewById(R.id.buttonSaveComment);
            saveButton.setOnClickListener(this);
            commentInput = (EditText)findViewById(R.id.editTextComment);
            titleText = (TextView)findViewById(R.id.addCommentText);
            // Appends a colon to the layout's title text. Each dialog inflates a fresh layout, so
            // the title shows one colon.
            titleText.setText(titleText.getText() + ":");
            // The cast needs the context to be an Activity; any other Context throws
            // ClassCastException here.
            setOwnerActivity((Activity)context);
            // Prefills the box with the stored text so that Save writes back the edited version.
            commentInput.setText(record.value);
        }
        
        public CommentDialog(Context context, long taskId, TaskDatabase database, Boolean blackTheme)
        {
        	super(context);
            isEditMode = false;
            this.taskId = taskId;
            this.database = database;
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (!blackTheme)
            	setContentView(R.layout.comment_dialog);
            else
            	setContentView(R.layout.comment_dialog_black);
            // Taken when the dialog is built, so a new comment stores the time the dialog opened,
            // not the time Save is pressed.
            createdDate = new Date();
            cancelButton = (Button)findViewById(R.id.buttonCancelComment);
            cancelButton.setOnClickListener(this);
            saveButton = (Button)findViewById(R.id.buttonSaveComment);
            saveButton.setOnClickListener(this);
            commentInput = (EditText)findViewById(R.id.editTextComment);
            titleText = (TextView)findViewById(R.id.addCommentText);
            titleText.setText(titleText.getText() + ":");
            setOwnerActivity((Activity)context);
        }

        public final void onClick(View v)
        { 
            if (v == saveButton) {
            	if (!this.isEditMode) {
                    // Empty text is not saved for a new comment. The text is not trimmed, so input
                    // of spaces alone has length above 0 and is saved.
                    if (commentInput.getText().toString().length()>0) {
                    	// The new record gets the table name, the text, createdDate in
                    	// milliseconds and the owning task id.
                    	Record commentRecord = new Record (database, "comments", commentInput.getText().toString(), createdDate.getTime(), taskId);
                        commentRecord.save();
                    }
            	} else {
					// Edit mode has no emptiness check, so clearing the box and pressing Save
					// stores an empty value.
					record.value = commentInput.getText().toString();
					record.update();
            	}
            }
            dismiss();
        }
    }
