/*
 * Implementations get the activity whose handler received the message, along with the message
 * itself.
 */
package com.cyvotia.app483468.message;

import android.os.Message;

import com.cyvotia.app483468.activity.BaseActivity;

/**
 * Handles one message code that the message system routes from an activity's handler.
 */
public interface IMessageHandler {
	public void handleMessage(BaseActivity activity, Message message);
}
