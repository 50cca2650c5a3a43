/*
 * Posts a username and password as a URL-encoded form on a background thread and reports success
 * or an error code to an IOperationCallback when done. doInBackground decides the outcome and
 * records any failure code in errorCode. onPostExecute then reads that field and calls the
 * matching callback method. Success needs both an accepted HTTP status and a JSON body whose
 * "authenticated" value is true.
 */
package com.cyvotia.app483468.login;

import android.os.AsyncTask;

import com.cyvotia.app483468.IOperationCallback;
import com.cyvotia.app483468.systems.LogSystem;
import com.cyvotia.app483468.util.ConnectionUtils;
import com.cyvotia.app483468.util.JSONUtils;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class LoginAsyncTask extends AsyncTask<Void, Void, Boolean> {
	/**
	 * Failure codes passed to IOperationCallback.onOperationFailed; LoginActivity maps each one to
	 * a message.
	 */
	public static final int INVALID_CREDENTIALS_ERROR_CODE = 1;
	public static final int SERVER_ERROR_CODE = 2;
	public static final int SECURE_CONNECTION_ERROR_CODE = 3;
	public static final int NETWORK_ERROR_CODE = 4;
	
	/**
	 * Created in the constructor; setClient can replace it, and the replacement only takes effect
	 * if set before doInBackground runs.
	 */
	private HttpClient client;
	private final String url;
	private final String username;
	private final String password;
	private final IOperationCallback callback;
	/**
	 * Written on the background thread and read in onPostExecute; only meaningful when the result
	 * is false.
	 */
	private int errorCode;

	public LoginAsyncTask(String url,String username, String password, IOperationCallback callback) {
		// Blank values are rejected up front; for example a password of "  " throws
		// InvalidParameterException before any request is built.
		if(url == null || url.trim().length() == 0 ||
				username == null || username.trim().length() == 0 ||
				password == null || password.trim().length() == 0)
			throw new InvalidParameterException();
		
		// initialize members
		this.client = new DefaultHttpClient();
		this.url = url;
		this.username = username;
		this.password = password;
		this.callback = callback;
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		Boolean didLoginSucceed;

		try {
			// build POST request body
		    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("username", username));
			nameValuePairs.add(new BasicNameValuePair("password", password));
			HttpPost post = new HttpPost(url);
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs);
			post.setEntity(entity);
			
			// execute POST request
			LogSystem.getLogger().debug(String.format("started submitting login credentials through HTTP POST (URL=%s)", url));
			HttpResponse response = client.execute(post);
			int statusCode = response.getStatusLine().getStatusCode();
			// Status and body are checked separately: a non-success status becomes
			// SERVER_ERROR_CODE without the body ever being read.
			if(ConnectionUtils.verifyRawResponseSuccess(statusCode)) {
				LogSystem.getLogger().debug(String.format("login credentials were successfully delivered (StatusCode=%s)", statusCode));
				
				// extract login result from response body
				try {
					InputStream inStream = response.getEntity().getContent();
					// A false "authenticated" value means the credentials were rejected, while a
					// body that cannot be read or parsed is treated as a server fault instead.
					boolean didAuthenticationSucceed = JSONUtils.read(inStream).getBoolean("authenticated");
					if(didAuthenticationSucceed) {
						didLoginSucceed = true;
						LogSystem.getLogger().debug("login succeeded");
					}
					else {
						didLoginSucceed = false;
						errorCode = INVALID_CREDENTIALS_ERROR_CODE;
						LogSystem.getLogger().debug("login failed due to invalid credentials");
					}
				}
				catch(IOException e) {
					didLoginSucceed = false;
					errorCode = SERVER_ERROR_CODE;
					LogSystem.getLogger().debug("login failed because the server response content could not be represented as a stream of data");
				}
				catch(Exception e) {
					didLoginSucceed = false;
					errorCode = SERVER_ERROR_CODE;
					LogSystem.getLogger().debug("login failed because the server response is not in the correct JSON format");
				}
			}
			else {
				didLoginSucceed = false;
				errorCode = SERVER_ERROR_CODE;
				LogSystem.getLogger().debug(String.format("login failed because of a non-success HTTP status code received from the server (StatusCode=%s)", statusCode));
			}
		}
		catch(ClientProtocolException e) {
			// ClientProtocolException extends IOException, so this handler must come before the
			// IOException handler to be reached.
			didLoginSucceed = false;
			errorCode = NETWORK_ERROR_CODE;
			LogSystem.getLogger().debug(String.format("a ClientProtocolException occurred while sending login credentials: %s", e.getMessage()));
		}
		catch(IOException e) {
			didLoginSucceed = false;
			// SSLException is an IOException, so secure-connection failures are separated here by
			// type and given their own code.
			if(e instanceof SSLException) {
				errorCode = SECURE_CONNECTION_ERROR_CODE;
				LogSystem.getLogger().debug(String.format("an SSLException occurred while sending login credentials: %s", e.getMessage()));
			}
			else {
				errorCode = NETWORK_ERROR_CODE;
				LogSystem.getLogger().debug(String.format("an IOException occurred while sending login credentials: %s", e.getMessage()));
			}
		}
		
		return didLoginSucceed;
	}
	
	@Override
	protected void onPostExecute(Boolean didLoginSucceed) {
		// Runs on the UI thread after doInBackground; with no callback the outcome is dropped.
		if(callback != null) {
			if(didLoginSucceed)
				callback.onOperationSucceeded();
			else
				callback.onOperationFailed(errorCode);
		}
	}
	
	public void setClient(HttpClient client) {
		this.client = client;
	}
}
