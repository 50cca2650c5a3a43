package com.cyvotia.app483468.ads;

/**
 * 
 * The message which is sent on an attempt to update the ad.
 *
 */
public interface IAdUpdateCallback {

	/**
	 * Execute on success of the ad update.
	 */
	public void onAdUpdateSucceeded();
	
	/**
	 * Execute on failed attempt to update the ad.
	 * @param errorCode error code
	 * @param description error description
	 */
	public void onAdUpdateFailed(int errorCode, String description);
}
