/*
 * Reports how an asynchronous operation ended: success, or failure with an error code.
 */
package com.cyvotia.app483468;

/**
 * Told the outcome of an asynchronous operation, on the UI thread.
 */
public interface IOperationCallback {
	public void onOperationSucceeded();
	public void onOperationFailed(int errorCode);
}
