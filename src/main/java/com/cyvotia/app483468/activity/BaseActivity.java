/*
 * Gives every activity in the app a window without a title and forwards the lifecycle to
 * SocializeUtils. It also exposes a Handler whose messages are routed to the overridable
 * handleThreadMessage.
 */
package com.cyvotia.app483468.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.cyvotia.app483468.socialize.SocializeUtils;

public class BaseActivity extends Activity
{
	/**
	 * Created with no Looper argument while the activity is constructed, so it is bound to the
	 * main thread's Looper and handleThreadMessage runs on the UI thread, whichever thread sends
	 * the message.
	 */
	protected final Handler m_Handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			BaseActivity.this.handleThreadMessage(msg);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which subclasses call only after super.onCreate
		// returns.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		SocializeUtils.onCreate(this, savedInstanceState);
	}	
	
	@Override
    protected void onPause()
    {
    	super.onPause();
    	
    	SocializeUtils.onPause(this);
    }
	
	@Override
    protected void onResume()
    {
    	super.onResume();
    	
    	SocializeUtils.onResume(this);
    }
	
	@Override
    protected void onDestroy()
    {
    	SocializeUtils.onDestroy(this);
    	
    	super.onDestroy();
    }
	
	protected void handleThreadMessage(Message msg)
	{
		// Allow overriding classes to add custom message handling 
		// to this method.
	}
	
	public final Handler getMessageHandler()
	{
		return this.m_Handler;
	}
}
