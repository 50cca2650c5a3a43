package com.cyvotia.app483468.ads;

import android.app.Activity;
import android.view.View;

/**
 * Implementors of this interface are responsible for creation and update of the particular type of ad view.
 */
public interface IAdViewFactory<T, V extends View> {

	/**
	 * Create the ad view of {@link View} type for the activity
	 * @param activity - activity in which the ad is to be displayed
	 * @param containerView - the view the ad belongs to
	 * @return - ad view object
	 */
	public V createAdView(Activity activity, View containerView);

	/**
	 * Checks if the ad is supported on this platform
	 * @return true if the ad is supported, false otherwise.
	 */
	public boolean isSupported();

	/**
	 * Trigger the ad update
	 * @param adView - ad object instance
	 * @param callback - callback notified of a successful or failed ad update
	 */
	public void triggerAdUpdate(V adView, IAdUpdateCallback callback);
}
