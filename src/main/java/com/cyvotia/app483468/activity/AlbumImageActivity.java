/*
 * Shows one album image full screen. It reads the image url, feed url and caption from the
 * launching intent and wraps the album layout in a Socialize action bar. It then asks the image
 * cache for the url, passing an ImageLoadCallback bound to this activity. Message code 10002
 * arrives through the base class's UI-thread handler and goes to an AlbumLoadMessageHandler that
 * holds the flipper, image and caption views. That handler is disposed in onDestroy. Back from the
 * task root reopens MainActivity instead of leaving the app.
 */
package com.cyvotia.app483468.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app483468.R;
import com.cyvotia.app483468.SystemManager;
import com.cyvotia.app483468.album.callback.ImageLoadCallback;
import com.cyvotia.app483468.album.handler.AlbumLoadMessageHandler;
import com.cyvotia.app483468.socialize.SocializeUtils;
import com.cyvotia.app483468.systems.LogSystem;

public class AlbumImageActivity extends BaseActivity
{
	private ImageLoadCallback callback;
	private AlbumLoadMessageHandler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		String url = getIntent().getExtras().getString("url");
		String feedUrl = getIntent().getExtras().getString("feed_url");
		String caption = getIntent().getExtras().getString("caption");
		setContentView(new SocializeUtils().insertActionBar(this, R.layout.album_image_view, feedUrl, url, caption));
		
		final ViewFlipper flipper = (ViewFlipper) findViewById(R.id.album_content_flipper);
		ImageView image = (ImageView) findViewById(R.id.album_image);
		TextView captionText = (TextView) findViewById(R.id.album_caption);
		
		flipper.setDisplayedChild(0);

		// Dispose of any previous message handler
		if (handler != null)
		{
			LogSystem.getLogger().info("Disposing image");
			handler.dispose();
		}

		// Link up image loading
		this.handler = new AlbumLoadMessageHandler(flipper, image, captionText, url, caption);
		this.callback = new ImageLoadCallback(this);
		SystemManager.getInstance().getCacheSystem().getImageCache().get(url, callback);
	}

	@Override
	protected void handleThreadMessage(Message msg)
	{
		if (msg.what == 10002)
			this.handler.handleMessage(this, msg);
	}
	
	@Override
	protected void onDestroy()
	{
		if (handler != null)
		{
			LogSystem.getLogger().info("Disposing image");
			handler.dispose();
		}
		
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled = false;
		// When this activity is the only one in its task, Back would close the app, so
		// MainActivity is started first and this one is finished.
		if(keyCode == KeyEvent.KEYCODE_BACK && isTaskRoot())
		{
			startActivity(new Intent(this, MainActivity.class));
			finish();
			handled = true;
		}
		else
		{
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
}
