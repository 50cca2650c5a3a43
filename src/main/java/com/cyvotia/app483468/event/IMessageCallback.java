/*
 * Base callback that receives plain text messages from event producers.
 */
package com.cyvotia.app483468.event;

public interface IMessageCallback {
	public void onMessage(String message);
}
