/*
 * Callback with two success variants and an error, each tagged with an Integer event.
 */
package com.cyvotia.app483468.event;

public interface ICallback<T> extends IMessageCallback {
	public void onCompleteUI(T data, Integer event);

	public void onCompleteImmediate(T data, Integer event);

	public void onError(Exception error, Integer event);
}
