/*
 * Shows a message string in a titleless dialog, using the normal or black layout, with one close
 * button.
 */
package app.mds.privatetasksfree.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import app.mds.privatetasksfree.R;

    public final class WarningDialog extends Dialog implements View.OnClickListener
    {
        private Button closeButton;
        
        public WarningDialog(Context context, String message, Boolean blackTheme)
        {
        	super(context);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (!blackTheme)
            	setContentView(R.layout.warning_dialog);
            else
            	setContentView(R.layout.warning_dialog_black);
            closeButton = (Button)findViewById(R.id.buttonClose);
            closeButton.setOnClickListener(this);
            TextView messageText = (TextView)findViewById(R.id.textViewWarning);
            // The message is set after setContentView, once the layout's text view exists.
            messageText.setText(message);
        }
        
        /**
         * Registered only on the close button, so any click it receives dismisses the dialog
         * without further checks.
         */
        public final void onClick(View v)
        {
            dismiss();
        }
    }
