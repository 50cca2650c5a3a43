/*
 * Runs the app's main screen. It starts the shared systems and applies the configured theme, then
 * sets up an optional banner ad and wires the album grid, feed list, error button and section
 * list. It opens either the last history entry or the home section. A sliding drawer carries a
 * status line and a refresh icon whose screen rectangle is recomputed on every layout, open and
 * close so touches can be hit-tested. Lifecycle calls are forwarded to SystemManager and its ORM
 * system.
 */
package com.cyvotia.app483468.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.cyvotia.app483468.R;
import com.cyvotia.app483468.SystemManager;
import com.cyvotia.app483468.ads.IAdUpdateCallback;
import com.cyvotia.app483468.album.listener.AlbumThumbnailOnClickListener;
import com.cyvotia.app483468.config.AppConfig;
import com.cyvotia.app483468.config.Section;
import com.cyvotia.app483468.error.ErrorHandler;
import com.cyvotia.app483468.error.ErrorPageButtonClickListener;
import com.cyvotia.app483468.feed.FeedManager;
import com.cyvotia.app483468.feed.callback.FeedLoadCallBack;
import com.cyvotia.app483468.feed.listener.FeedEntryOnClickListener;
import com.cyvotia.app483468.section.SectionOnClickListener;
import com.cyvotia.app483468.section.Sections;
import com.cyvotia.app483468.systems.LogSystem;
import com.cyvotia.app483468.ui.CustomImageView;
import com.cyvotia.app483468.util.ConnectionUtils;
import com.cyvotia.app483468.util.DialogUtils;
import com.cyvotia.app483468.util.DisplayUtils;
import com.cyvotia.app483468.util.StringUtils;

public class MainActivity extends BaseActivity
{
	/**
	 * Pixels of extra bottom margin given to the content flipper once an ad loads; onCreate
	 * replaces this default with what DisplayUtils.getDIP(50) returns.
	 */
	private int adMargin = 50;
	private TextView statusBar;
	/**
	 * Stays null when ads are disabled; onDestroy detaches it and, if it is a WebView, destroys
	 * it.
	 */
	private View adView;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		try
		{
			this.setContentView(R.layout.main);
			
			// SystemManager.onCreate runs before any of its subsystems is read below, and before
			// the ORM system's own onCreate.
			SystemManager.getInstance().onCreate(this);
			SystemManager.getInstance().getORMSystem().onCreate(this);
			
			// Calculate the margin taken by the banner ad
			this.adMargin = DisplayUtils.getDIP(50);
			
			// Set the theme
			AppConfig appConfig = SystemManager.getInstance().getConfigSystem().getAppConfig();
			appConfig.getTheme().apply(this, appConfig.getAppName());
			
			final LinearLayout marker = (LinearLayout) this.findViewById(R.id.ad_marker);
			final View sliderText = findViewById(R.id.slider_text);
			final CustomImageView sliderRefresh = (CustomImageView) findViewById(R.id.slider_refresh);
			final SlidingDrawer slider = (SlidingDrawer) this.findViewById(R.id.slider);
			// Shared by the touch, layout and drawer listeners. Until the first layout fills it,
			// the rect is empty and contains() is false for every touch.
			final Rect imageRect = new Rect();
			// Set while the gesture that began on the refresh icon lasts
			final boolean[] refreshGesture = new boolean[1];
			
			// Layout passes can move the icon, so its hit rect is recomputed each time the view
			// lays out.
			sliderRefresh.setOnLayoutListener(new CustomImageView.OnLayoutListener()
			{
				public void onLayout(Rect bounds)
				{
					getRefreshRect(sliderRefresh, imageRect);
				}
			});
			
			// Raw touch coordinates and the global visible rect are both screen coordinates. A
			// press inside the rect refreshes and consumes the whole gesture so the drawer does not
			// react; anything else falls through to the drawer.
			slider.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					// The flag is reset and tested only on ACTION_DOWN; later events of the same
					// gesture return whatever value it was given here.
					if (event.getAction() == MotionEvent.ACTION_DOWN)
					{
						refreshGesture[0] = false;
						if (LogSystem.getLogger().isDebugEnabled())
							LogSystem.getLogger().debug("Slider touch at [" + ((int)event.getRawX()) + "," + ((int)event.getRawY()) + "]");
						
						if (imageRect.contains((int)event.getRawX(), (int)event.getRawY()))
						{
							if (LogSystem.getLogger().isDebugEnabled())
								LogSystem.getLogger().debug("Refresh touched");
							
							doRefresh();
							refreshGesture[0] = true;
						}
					}
					
					return refreshGesture[0];
				}
			});
			
			// Opening or closing the drawer moves the icon, so the hit rect is refreshed after
			// each.
			slider.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener()
			{
				@Override
				public void onDrawerOpened()
				{
					getRefreshRect(sliderRefresh, imageRect);
				}
			});
			
			slider.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener()
			{
				@Override
				public void onDrawerClosed()
				{
					getRefreshRect(sliderRefresh, imageRect);
				}
			});
			
			this.statusBar = (TextView) sliderText;	
			
			// Set up ads
			if (SystemManager.getInstance().getAdSystem().isEnabled())
			{
				LogSystem.getLogger().info("Creating ad view...");
				this.adView = SystemManager.getInstance().getAdSystem().createAdView(this, marker);
				
				IAdUpdateCallback callback = new IAdUpdateCallback()
				{
					@Override
					public void onAdUpdateSucceeded()
					{
						marker.addView(MainActivity.this.adView);
						marker.setVisibility(View.VISIBLE);
						
						// Add space for the ad 
						ViewGroup mainContentFlipper = (ViewGroup) MainActivity.this.findViewById(R.id.main_content_flipper);
						FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mainContentFlipper.getLayoutParams();
						// Adds to the current margin rather than setting it, so a margin of 0
						// becomes adMargin on the first success.
						params.bottomMargin += adMargin;
						mainContentFlipper.setLayoutParams(params);
					}
					
					@Override
					public void onAdUpdateFailed(int errorcode, String msg)
					{
						marker.setVisibility(View.GONE);
						LogSystem.getLogger().warn("Failed to retrieve ad.  Code [" + errorcode + "], Msg [" + msg + "]");
					}
				};
				
				SystemManager.getInstance().getAdSystem().triggerAdUpdate(this.adView, callback);
			}
			else if (LogSystem.getLogger().isDebugEnabled())
			{
				LogSystem.getLogger().debug("Ads disabled.  See previous log messages for reason.");
			}
			
			// Wire up the Grid View
			GridView gridView = (GridView) this.findViewById(R.id.albumview);
			gridView.setOnItemClickListener(new AlbumThumbnailOnClickListener(this));
			
			// Wire up the List View
			ListView entryList = (ListView)this.findViewById(R.id.feedview);			
			entryList.setOnItemClickListener(new FeedEntryOnClickListener(this));
			
			// The error view's button returns to the previous section
			this.findViewById(R.id.error_button).setOnClickListener(new ErrorPageButtonClickListener(this));
			
			// Initialize sections
			Sections.initSections(this, new SectionOnClickListener(this, adView));
			
			// Show progress for sections 
			this.showSliderProgress();
			
			// Figure out where to start
			if (SystemManager.getInstance().getHistorySystem().getLast() != null)
			{
				SystemManager.getInstance().getHistorySystem().go(this, SystemManager.getInstance().getHistorySystem().getLast());
			}
			else 
			{
				Section homeSection = SystemManager.getInstance().getConfigSystem().getAppConfig().getHomeSection();
				int type = SystemManager.getInstance().getViewSystem().getViewForType(homeSection.getSectionType());
		        SystemManager.getInstance().getHistorySystem().go(this, homeSection.getUrl(), homeSection.getSectionName(), type);
		    }
		}
		catch (Exception ex)
		{ 
			ErrorHandler.handleException(ex);
		}
	}
		
	@Override
	protected void handleThreadMessage(Message msg)
	{
		// Code 10099 carries status text in its data bundle, and empty or missing text leaves the
		// status bar unchanged. Every other code goes to the message system.
		if (msg.what == 10099)
		{
			Bundle data = msg.getData();
			String text = data.getString("text");
			if(!StringUtils.isEmpty(text))
				this.statusBar.setText(text);
		}
		else
		{
			SystemManager.getInstance().getMessageSystem().handleMessage(this, msg);
		}
	}
		
	@Override
	protected void onDestroy()
	{
		// Failures are caught so that super.onDestroy still runs. The ORM system is torn down
		// before SystemManager, the reverse of onCreate.
		try
		{
			SystemManager.getInstance().getORMSystem().onDestroy(this);
			SystemManager.getInstance().onDestroy(this);
			
			// Remove and destroy the ad view
			if (adView != null)
			{
				// The ad view is detached from its parent, when it has one, before destruction.
				ViewGroup parent = (ViewGroup)adView.getParent();
				if (parent!= null)
				{
					parent.removeView(adView);
				}
				if (adView instanceof WebView)
				{
					((WebView)adView).destroy();
				}
				adView = null;
			}
		}
		catch(Exception e)
		{
			ErrorHandler.handleException(e);
		}
		
		super.onDestroy();
	}
	
	@Override
    protected void onPause()
	{
		// This override and the lifecycle overrides below catch failures from the systems so that
		// the super call is still reached.
		try
		{
			SystemManager.getInstance().onPause(this);
			SystemManager.getInstance().getORMSystem().onPause(this);
		}
		catch(Exception e)
		{
			ErrorHandler.handleException(e);
		}
		super.onPause();
	}
	
	@Override
    protected void onResume()
	{
		try
		{
			SystemManager.getInstance().onResume(this);
			SystemManager.getInstance().getORMSystem().onResume(this);
		}
		catch(Exception e)
		{
			ErrorHandler.handleException(e);
		}
		super.onResume();
	}
	
	@Override
    protected void onStart()
	{
		try
		{
			SystemManager.getInstance().onStart(this);
			SystemManager.getInstance().getORMSystem().onStart(this);
		}
		catch(Exception e)
		{
			ErrorHandler.handleException(e);
		}
		
		super.onStart();
	}
	
	@Override
    protected void onStop()
	{
		try
		{
			SystemManager.getInstance().onStop(this);
			SystemManager.getInstance().getORMSystem().onStop(this);
		}
		catch(Exception e)
		{
			ErrorHandler.handleException(e);
		}
		super.onStop();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The PhoneGap tab screen hands back the position of the section tapped in its drawer,
		// counted from RESULT_FIRST_USER; Back there gives RESULT_CANCELED and changes nothing
		int position = resultCode - RESULT_FIRST_USER;
		// With RESULT_FIRST_USER equal to 1, a result code of 3 selects position 2. RESULT_OK (-1)
		// and RESULT_CANCELED (0) give negative positions and are ignored.
		if (position >= 0)
			((ListView) this.findViewById(R.id.section_list)).performItemClick(null, position, position);
	}
	
	@Override
	public void onBackPressed()
	{
		// Close the slider if it is visible
		SlidingDrawer drawer = (SlidingDrawer) this.findViewById(R.id.slider);
		// Back closes an open drawer and, in the same press, still tries to go back in history.
		// The system Back runs only when goToPrevious returns false.
		if (drawer != null && drawer.isOpened())
		{
			drawer.animateClose();
		}
		// Then try to go back
		if(!SystemManager.getInstance().getHistorySystem().goToPrevious(this))
		{
			super.onBackPressed();
		}
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		
		MenuInflater inflater = this.getMenuInflater();
        inflater.inflate(R.menu.context_menu, menu);
        
        // Returning true shows the inflated menu.
        return true;
    }
	
	/**
	 * Ignores the requested animations and passes 0 for both, so a caller asking this activity for
	 * an animated transition gets none.
	 */
	public void overridePendingTransition (int enterAnim, int exitAnim)
	{
	        super.overridePendingTransition (0,0);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean handled = false;
	    // Handle item selection
	    switch (item.getItemId()) {
	        case R.id.mnu_sections:
	        	SlidingDrawer drawer = (SlidingDrawer) this.findViewById(R.id.slider);
	    		if (drawer != null)
	    		{
	    			drawer.animateOpen();
	    		}
	    		// Both items report handled even when the drawer view is missing; any other item
	    		// returns false.
	    		handled = true;
	            break;
	        case R.id.mnu_refresh:
	        	this.doRefresh();
	        	handled = true;
	        	break;
	    }
	    
	    return handled;
	}
	
	/**
	 * Shows only an error dialog when no network is available. Otherwise it shows the drawer's
	 * progress, reloads the last history entry or the home section, and triggers a new ad with no
	 * callback.
	 */
	private void doRefresh()
	{
		if (ConnectionUtils.isNetworkAvailable(this))
		{
			this.showSliderProgress();
			
			String url;
			String section;
			if (SystemManager.getInstance().getHistorySystem().getLast() != null)
			{
				url = SystemManager.getInstance().getHistorySystem().getLast().url;
				section = SystemManager.getInstance().getHistorySystem().getLast().section;
			}
			else 
			{
				Section homeSection = SystemManager.getInstance().getConfigSystem().getAppConfig().getHomeSection();
				url = homeSection.getUrl();
				section = homeSection.getSectionName();
			}
			
			FeedLoadCallBack callback;
			// The section is looked up by url in the config's sections map. Album sections reload
			// into the album grid with code 10003, and other types use the feed list with 10001.
			// Both pass the slider id and 10007.
			if(SystemManager.getInstance().getConfigSystem().getAppConfig().getSections().get(url).getSectionType().equals("album"))
			{
				callback = new FeedLoadCallBack(this, url, section, R.id.albumview, R.id.slider, 10003, 10007, false);
			}
			else
			{
				callback = new FeedLoadCallBack(this, url, section, R.id.feedview, R.id.slider, 10001, 10007, false);
			}
			FeedManager.getInstance().updateFeedAsync(this, url, callback);
			
			if (adView != null)
			{
				SystemManager.getInstance().getAdSystem().triggerAdUpdate(this.adView, null);
			}	
		}
		else
		{
			DialogUtils.errorDialog(this, "No Internet Connection");
		}
	}
	
	private final void showSliderProgress()
	{
		// The progress indicator replaces the refresh icon in the drawer.
		View imgRefresh = findViewById(R.id.slider_refresh);
		findViewById(R.id.slider_progress).setVisibility(View.VISIBLE);
		imgRefresh.setVisibility(View.GONE);
	}
	
	private final void getRefreshRect(CustomImageView imageView, Rect imageRect)
	{
		// The rect is filled in place for the caller; growing it by 4 pixels on each side turns
		// (100,10)-(140,50) into (96,6)-(144,54).
		imageView.getGlobalVisibleRect(imageRect);
		
		// Expand the imageRect a little - so people have a better chance of hitting it
		imageRect.inset(-4, -4);
	}
}
