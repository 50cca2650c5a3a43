/*
 * Moves between app screens and keeps a history of visited locations. Every route ends in the
 * private go. It records the location unless told not to or the view is one of the two negative
 * ids, then dispatches on the view id. The negative ids launch separate activities, the feed and
 * album ids load through FeedManager, and any other id is shown by the view system. Back
 * navigation takes an entry from History and re-enters go without recording it. last holds the
 * location most recently added or returned to.
 */
package com.cyvotia.app483468.systems;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app483468.R;
import com.cyvotia.app483468.SystemManager;
import com.cyvotia.app483468.activity.BaseActivity;
import com.cyvotia.app483468.feed.FeedManager;
import com.cyvotia.app483468.history.History;
import com.cyvotia.app483468.history.HistoryLocation;
import com.cyvotia.app483468.messagepostage.MessagePostageActivity;
import com.cyvotia.app483468.phonegap.PhoneGapTabActivity;

public class HistorySystem extends BaseSystem {

	private History history;
	private HistoryLocation last;
	
	@Override
	protected boolean doOnCreate(Context context) throws Exception {
		history = new History();
		return true;
	}
	
	public boolean goToPrevious(BaseActivity startActivity) {
		boolean showing = false;
		
		if (history != null) {
			HistoryLocation lastLocation = history.previous();
			if (lastLocation != null) {
				last = lastLocation;
				// addToHistory is false, so going back does not record the location again.
				go(startActivity, lastLocation.url, lastLocation.section, lastLocation.view, false);
				showing = true;
			}
		}
		
		return showing;
	}
	
	public boolean popPrevious() {
		if (history != null) {
			HistoryLocation lastLocation = history.previous();
			if (lastLocation != null) {
				last = lastLocation;
				return true;
			}
		}
		return false;
	}
	
	public boolean popPrevious(String url) {
		if (history != null) {
			HistoryLocation lastLocation = history.peekPrevious();
			// Pops only when the previous entry's url equals the given one; a null argument never
			// matches.
			if(lastLocation != null && lastLocation.url.equals(url)) {
				return popPrevious();
			}
		}
		return false;
	}
	
	public boolean sneakPrevious(BaseActivity startActivity) {
		boolean showing = false;
		
		if (history != null) {
			HistoryLocation lastLocation = history.peekPrevious();
			if (lastLocation != null) {
				last = lastLocation;
				go(startActivity, lastLocation.url, lastLocation.section, lastLocation.view, false);
				showing = true;
			}
		}
		
		return showing;
	}
	
	/**
	 * Negative view ids, outside the positive range of generated resource ids, that open separate
	 * activities instead of in-app views and are never recorded in history.
	 */
	private final static int MESSAGE_POSTAGE_VIEW_ID = -101;
    private final static int PHONE_GAP_VIEW_ID = -100;
    
	public final void go(BaseActivity source, HistoryLocation location) {
		go(source, location.url, location.section, location.view);
	}
	
	/**
	 * Shows the location again without adding it to history, unlike go.
	 */
	public final void reload(BaseActivity source, String url, String section, int view) {
		go(source, url, section, view, false);
	}

	public final void go(BaseActivity source, String url, String section, int view) {
		go(source, url, section, view, true);
	}
	
	private final void go(BaseActivity source, String url, String section, int view, boolean addToHistory) {		
		if (addToHistory && view != MESSAGE_POSTAGE_VIEW_ID && view != PHONE_GAP_VIEW_ID) {
			// Requires doOnCreate to have run, since history is used here without the null check
			// the back methods make.
			last = history.add(url, section, view);
		}

        switch (view) {
	        case MESSAGE_POSTAGE_VIEW_ID:
	            Intent intentToPass = new Intent(source, MessagePostageActivity.class);
	            intentToPass.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	             
	            intentToPass.putExtra("com.cyvotia.app483468.UiExtra.URL", url);
	            
	            source.startActivity(intentToPass);
	            break;
	            
	        case PHONE_GAP_VIEW_ID:
	            Intent intent = new Intent(source, PhoneGapTabActivity.class);
	            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	             
	            Bundle b = new Bundle();
	                        
	            // The tab activity gets the section in its extras under the key section; the url
	            // is not passed.
	            b.putString("section", section);
	            intent.putExtras(b);
	             
	            // The tab screen hands back the position of a section tapped in its drawer.
	            source.startActivityForResult(intent, 0);
	            break;
	            
	        case R.id.feedview:
	        	// addToHistory is passed on to FeedManager for feed and album loads.
	        	FeedManager.getInstance().loadFeed(source, url, section, addToHistory);
				break;
	        case R.id.albumview:
	        	FeedManager.getInstance().loadAlbum(source, url, section, addToHistory);
	        	break;
	        	
	        default:
	        	SystemManager.getInstance().getViewSystem().showView(view);
	        	break;
	    }
	}
	
	public final HistoryLocation getLast() {
		return last;
	}
}
