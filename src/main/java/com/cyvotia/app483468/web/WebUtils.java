package com.cyvotia.app483468.web;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class WebUtils {

	/**
	 * Sends an implicit intent to the provided context to open the provided link
	 *
	 * @param	context	Context to use when sending the intent
	 * @param	link	Link to open
	 * @return Boolean indicating if link was able to be opened
	 */
	public boolean goToLink(Context context, String link) {
		Intent intent = getIntentForLink(context, link);
		// A null intent means nothing can open the link, so no activity is started and false is
		// returned.
		boolean success = (intent != null);
		if (success) {
			context.startActivity(intent);
		}
		return success;
	}

	/**
	 * Sends an implicit intent to the provided Activity to open the provided link
	 *
	 * @param	activity	Activity to use when sending the intent
	 * @param	link	Link to open
	 * @param	requestCode	Request code passed to startActivityForResult
	 * @return Boolean indicating if link was able to be opened
	 */
	public boolean goToLinkForResult(Activity activity, String link, int requestCode) {
		Intent intent = getIntentForLink(activity, link);
		boolean success = (intent != null);
		if (success) {
			activity.startActivityForResult(intent, requestCode);
		}
		return success;
	}

	/**
	 * Builds an Intent to open the provided link
	 *
	 * @param	context	Context to use when building the intent
	 * @param	link	Link to open
	 * @return Intent that can be used to open the provided link, if one exists
	 */
	public Intent getIntentForLink(Context context, String link) {
		Uri uri = Uri.parse(link);
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(uri);
		// resolveActivity returns null when no installed activity handles ACTION_VIEW for this
		// URI, so callers only get an intent that startActivity can deliver.
		ComponentName cn = intent.resolveActivity(context.getPackageManager());

		// Returning null instead of the unresolved intent forces callers to check before starting
		// it.
		return (cn != null ? intent : null);
	}
}
