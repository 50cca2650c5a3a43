/*
 * Shows a username and password form, posts the credentials to a URL handed in by the launching
 * intent, and reacts to the outcome. The URL comes from the intent on first creation and from the
 * saved state afterwards, so a recreated activity keeps it. The submit button is enabled only
 * while both fields hold non-blank text, which keeps LoginAsyncTask's constructor from rejecting
 * them. Submitting shows a progress dialog and runs a LoginAsyncTask. Its callback either opens
 * MainActivity or stores the error code and shows a failure dialog built from it.
 */
package com.cyvotia.app483468.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cyvotia.app483468.IOperationCallback;
import com.cyvotia.app483468.R;
import com.cyvotia.app483468.SystemManager;
import com.cyvotia.app483468.activity.BaseActivity;
import com.cyvotia.app483468.activity.MainActivity;

import java.security.InvalidParameterException;

/**
 * Activity that lets the user submit login credentials to the URL it was started with.
 */
public class LoginActivity extends BaseActivity {
	/**
	 * Ids of the activity's managed dialogs, passed to showDialog and removeDialog and resolved in
	 * onCreateDialog.
	 */
	private static final int PROGRESS_DIALOG_ID = 0;
	private static final int FAILURE_OUTCOME_DIALOG_ID = 1;

	private String url;
	private EditText usernameField;
	private EditText passwordField;
	private Button submissionButton;
	/**
	 * Last failure code from LoginAsyncTask; onCreateDialog reads it to pick the failure message,
	 * so it must be set before the failure dialog is shown.
	 */
	private int errorCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// initialize operation fields
		if(savedInstanceState == null) {
			Intent receivedIntent = getIntent();
			if(!receivedIntent.hasExtra("com.cyvotia.app483468.UiExtra.URL"))
				throw new InvalidParameterException();
			url = receivedIntent.getStringExtra("com.cyvotia.app483468.UiExtra.URL");
		}
		else
			url = savedInstanceState.getString("com.cyvotia.app483468.UiExtra.URL");
		// Checked after both branches, so a blank or missing URL from either the intent or the
		// saved state ends creation with an exception.
		if(url == null || url.trim().length() == 0)
			throw new InvalidParameterException();
		SystemManager.getInstance().onCreate(this);
		
		// initialize UI
		setContentView(R.layout.login_activity);
		usernameField = (EditText) findViewById(R.id.login_activity_username_field);
		passwordField = (EditText) findViewById(R.id.login_activity_password_field);
		submissionButton = (Button) findViewById(R.id.login_activity_submission_button);
		
		// add text field change listener to enable/disable login submission
		TextWatcher watcher = new TextWatcher(){
			@Override
			public void afterTextChanged(Editable s) {
				String username = usernameField.getText().toString();
				String password = passwordField.getText().toString();
				// Whitespace-only input counts as empty; for example "  " trims to length 0 and
				// keeps the button disabled.
				if(username == null || username.trim().length() == 0 ||
						password == null || password.trim().length() == 0)
					submissionButton.setEnabled(false);
				else
					submissionButton.setEnabled(true);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// unrelated
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// unrelated
			}
		};
		usernameField.addTextChangedListener(watcher);
		passwordField.addTextChangedListener(watcher);
		
		// add click listener that submits login credentials
		submissionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// define callback to execute proper next step upon async operation termination
				IOperationCallback callback = new IOperationCallback() {
					@Override
					public void onOperationSucceeded() {
						// Opens the main screen and finishes this one;
						// overridePendingTransition(0, 0) after finish suppresses the closing
						// animation, matching the no-animation flag on the start.
						Intent i = new Intent(LoginActivity.this, MainActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						startActivity(i);
						finish();
						overridePendingTransition(0, 0);
					}

					@Override
					public void onOperationFailed(int errorCode) {
						// A rejected password is cleared so the user retypes it, while the
						// username is kept.
						if(errorCode == LoginAsyncTask.INVALID_CREDENTIALS_ERROR_CODE)
							passwordField.setText("");
						LoginActivity.this.errorCode = errorCode;
						// Managed dialogs are cached after their first creation, so the failure
						// dialog is removed before being shown again. Otherwise onCreateDialog
						// would not run, and the message built from an earlier error code would be
						// reused.
						removeDialog(PROGRESS_DIALOG_ID);
						removeDialog(FAILURE_OUTCOME_DIALOG_ID);
						showDialog(FAILURE_OUTCOME_DIALOG_ID);
					}
				};
				
				// create async operation
				showDialog(PROGRESS_DIALOG_ID);
				String username = usernameField.getText().toString();
				String password = passwordField.getText().toString();
				LoginAsyncTask task = new LoginAsyncTask(url, username, password, callback);
				task.execute();
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the URL under the same key as the intent extra, which onCreate reads back
		// whenever savedInstanceState is not null.
		outState.putString("com.cyvotia.app483468.UiExtra.URL", url);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dlg;
		switch(id){
		case PROGRESS_DIALOG_ID:	// progress
			ProgressDialog progressDlg = new ProgressDialog(this);
			progressDlg.setMessage(getString(R.string.login_activity_progress_dialog_notification));
			// Not cancelable, so it stays on screen until the failure callback removes it or the
			// activity finishes.
			progressDlg.setCancelable(false);
			progressDlg.setIndeterminate(true);
			dlg = progressDlg;
			break;
		case FAILURE_OUTCOME_DIALOG_ID:	// outcome
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(false)
				.setMessage(convertToNotification(errorCode))
				.setNeutralButton(getString(R.string.outcome_dialog_single_button_caption), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
			dlg = builder.create();
			break;
		default:
			dlg = null;
		}
		return dlg;
	}
	
	/**
	 * Maps a LoginAsyncTask error code to a message string; any code without its own case, such as
	 * 0, gets the general error message.
	 */
	private String convertToNotification(int errorCode) {
		String notification;
		switch(errorCode) {
		case LoginAsyncTask.INVALID_CREDENTIALS_ERROR_CODE:
			notification = getString(R.string.login_activity_invalid_credentials_error_notification);
			break;
		case LoginAsyncTask.SERVER_ERROR_CODE:
			notification = getString(R.string.login_activity_server_error_notification);
			break;
		case LoginAsyncTask.SECURE_CONNECTION_ERROR_CODE:
			notification = getString(R.string.login_activity_secure_connection_error_notification);
			break;
		case LoginAsyncTask.NETWORK_ERROR_CODE:
			notification = getString(R.string.login_activity_network_error_notification);
			break;
		default:
			notification = getString(R.string.login_activity_general_error_notification);
		}
		return notification;
	}
}
