/*
 * Shows a loading screen while it starts the app's systems and fetches the feed named by the url
 * extra. It then hands off to WebViewActivity with the same extras and finishes itself, all
 * without window animations. If setup throws, the error is reported, and an AudioServiceClient is
 * bound, released and unbound; failures there are reported too.
 */
package com.cyvotia.app483468.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app483468.R;
import com.cyvotia.app483468.SystemManager;
import com.cyvotia.app483468.error.ErrorHandler;
import com.cyvotia.app483468.event.ICallback;
import com.cyvotia.app483468.feed.components.Feed;
import com.cyvotia.app483468.media.audio.AudioServiceClient;

public class FeedLaunchActivity extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		try
		{
			setContentView(R.layout.loading_screen);
			getWindow().setWindowAnimations(0);
			
			SystemManager.getInstance().onCreate(this);
			SystemManager.getInstance().getORMSystem().onCreate(this);

			final Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtras(getIntent().getExtras());
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			
			final String idForUrl = getIntent().getExtras().getString("id");
			final String entryUrl = getIntent().getExtras().getString("entry_url");
			// The id extra is copied into entry_url only when no entry_url extra was given; an
			// existing entry_url is kept as it is.
			if(entryUrl == null && idForUrl != null)
			{
				intent.putExtra("entry_url", idForUrl);
			}
			
			String feedUrl = getIntent().getExtras().getString("url");
			
			SystemManager.getInstance().getFeedSystem().getFeedStore().getFeed(feedUrl, new ICallback<Feed>()
			{				
				@Override
				public void onMessage(String message) {}
				
				@Override
				public void onError(Exception err, Integer view)
				{
					onMessage("Error");
					ErrorHandler.handleException(err);
				}
				
				@Override
				public void onCompleteUI(Feed object, Integer view)
				{
					FeedLaunchActivity.this.startActivity(intent);
					FeedLaunchActivity.this.finish();
					FeedLaunchActivity.this.overridePendingTransition (0,0);
				}
				
				@Override
				public void onCompleteImmediate(Feed object, Integer view) {}
			});

		}
		catch (Exception ex)
		{
			ErrorHandler.handleException(ex);
			try
			{
				AudioServiceClient client = new AudioServiceClient();
				client.doBindService();
				client.release();
				client.doUnbindService();
			}
			catch (Exception ex1)
			{
				ErrorHandler.handleException(ex1);
			}
		}
	}
}
