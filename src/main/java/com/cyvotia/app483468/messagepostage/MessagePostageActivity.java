/*
 * Reads the target URL from the starting intent. On each send click it disables the button and
 * runs a PostMessageTask with the field's text. The task posts on a background thread and returns
 * SUCCESS or a LoginAsyncTask code, and onPostExecute turns that into the success or failure
 * callback on the UI thread. Both callbacks re-enable the button, and success also empties the
 * field.
 */
package com.cyvotia.app483468.messagepostage;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cyvotia.app483468.IOperationCallback;
import com.cyvotia.app483468.R;
import com.cyvotia.app483468.activity.BaseActivity;
import com.cyvotia.app483468.login.LoginAsyncTask;
import com.cyvotia.app483468.util.ConnectionUtils;
import com.cyvotia.app483468.util.DialogUtils;
import com.cyvotia.app483468.util.JSONUtils;

import java.io.IOException;
import java.util.Collections;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Posts the typed message (form field "message") to the URL it was started with and tells the
 * outcome in a dialog. Failures use the login task's codes, told in texts about the message.
 */
public class MessagePostageActivity extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The extra key must match the one the starter put in the intent; a missing extra leaves
		// url null.
		final String url = getIntent().getStringExtra("com.cyvotia.app483468.UiExtra.URL");
		setContentView(R.layout.message_postage);
		final EditText messageField = (EditText) findViewById(R.id.message_field);
		final Button sendButton = (Button) findViewById(R.id.message_send);

		sendButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The button stays disabled until a callback answers, so repeated taps do not
				// start parallel posts.
				sendButton.setEnabled(false);
				new PostMessageTask(url, messageField.getText().toString(), new IOperationCallback()
				{
					@Override
					public void onOperationSucceeded()
					{
						sendButton.setEnabled(true);
						messageField.setText("");
						// Success is also shown through DialogUtils.errorDialog, with the sent
						// text.
						DialogUtils.errorDialog(MessagePostageActivity.this, getString(R.string.message_postage_sent));
					}

					@Override
					public void onOperationFailed(int errorCode)
					{
						sendButton.setEnabled(true);
						// Any code other than the network one shows the server error text.
						int text = (errorCode == LoginAsyncTask.NETWORK_ERROR_CODE) ? R.string.message_postage_network_error
								: R.string.message_postage_server_error;
						DialogUtils.errorDialog(MessagePostageActivity.this, getString(text));
					}
				}).execute();
			}
		});
	}

	/**
	 * Answers {"posted": true} when the backend took the message; anything else is a server error.
	 */
	private static final class PostMessageTask extends AsyncTask<Void, Void, Integer>
	{
		/**
		 * onPostExecute treats any result equal to SUCCESS as success, so neither LoginAsyncTask
		 * code may be 0.
		 */
		private static final int SUCCESS = 0;
		private final String url;
		private final String message;
		private final IOperationCallback callback;

		PostMessageTask(String url, String message, IOperationCallback callback)
		{
			this.url = url;
			this.message = message;
			this.callback = callback;
		}

		@Override
		protected Integer doInBackground(Void... params)
		{
			try
			{
				HttpPost post = new HttpPost(url);
				// Sends one form field, URL-encoded as UTF-8 so text outside ASCII survives.
				post.setEntity(new UrlEncodedFormEntity(Collections.singletonList(new BasicNameValuePair("message", message)), "UTF-8"));
				HttpResponse response = new DefaultHttpClient().execute(post);
				// Both parts are required: a status ConnectionUtils accepts and a JSON body whose
				// posted value is true. A false posted value or a rejected status falls through to
				// the server error.
				if (ConnectionUtils.verifyRawResponseSuccess(response.getStatusLine().getStatusCode())
						&& JSONUtils.read(response.getEntity().getContent()).getBoolean("posted"))
					return SUCCESS;
			}
			catch (IOException e)
			{
				// Connection failures and read errors from execute or the body stream land here as
				// the network code.
				return LoginAsyncTask.NETWORK_ERROR_CODE;
			}
			catch (Exception e)
			{
				// a body that is not the expected JSON
			}
			return LoginAsyncTask.SERVER_ERROR_CODE;
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			// The Integer result is unboxed for the comparison.
			if (result == SUCCESS)
				callback.onOperationSucceeded();
			else
				callback.onOperationFailed(result);
		}
	}
}
