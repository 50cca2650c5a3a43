/*
 * Serves feeds and entries from the local database through FeedManager, either synchronously or
 * through a background AsyncTask. When the feed is not stored, that task falls back to a network
 * update. The synchronous getters pass any exception to ErrorHandler and return null. One async
 * load is tracked at a time: getFeed with a callback cancels the previous task, cancelLast clears
 * it, and waitForGet blocks on it while it runs. Shallow loads skip loading the feed's entries.
 */
package com.cyvotia.app483468.orm;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app483468.cache.Result;
import com.cyvotia.app483468.error.ErrorHandler;
import com.cyvotia.app483468.event.ICallback;
import com.cyvotia.app483468.feed.FeedManager;
import com.cyvotia.app483468.feed.IFeedStore;
import com.cyvotia.app483468.feed.components.Entity;
import com.cyvotia.app483468.feed.components.Feed;
import com.cyvotia.app483468.feed.provider.FeedProviderResult;
import com.cyvotia.app483468.util.ConnectionUtils;

import java.sql.SQLException;
import java.util.List;

public class DBFeedStore implements IFeedStore {
	private Context context;
	/**
	 * Most recent async load; each callback getFeed replaces it and cancelLast clears it.
	 */
	private LoadDBFeedTask task;
	
	public DBFeedStore(Context context){
		this.context = context;
	}
	
	@Override
	public Feed getFeed(String feedUrl) {
		Feed feed = null;
		try {
			feed = loadFeedFromDB(feedUrl,false);
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
		return feed;
	}

	
	@Override
	public Feed getFeedShallow(String feedUrl) {
		Feed feed = null;
		try {
			feed = loadFeedFromDB(feedUrl,true);
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
		return feed;
	}

	@Override
	public Entity getFeedEntry(String feedUrl, String entryUrl) {
		Entity e = null;
		
		try{
			// The feed URL is ignored; the entry is looked up by its own URL.
			e = FeedManager.getInstance().loadEntryByUrl(entryUrl);
					
		}catch(SQLException ex){
			ErrorHandler.handleException(ex);
		}
		return e;
	}

	@Override
	public void getFeed(String url, ICallback<Feed> cb) {
		// Once the previous task is cancelled, AsyncTask skips its onPostExecute. Its onCompleteUI
		// or onError then never fires, although onCompleteImmediate may already have run.
		if(task != null)
			cancelLast();
		
		task = new LoadDBFeedTask(context,cb);
		task.execute(url);
		
	}
	
	private final Feed loadFeedFromDB(String feedUrl, boolean shallow) throws Exception{
		Feed f = null;
		f = FeedManager.getInstance().loadFeedByUrl(feedUrl);
		
		// Entries are loaded separately by feed and attached only on a full load; a feed that is
		// not found stays null.
		if(f!=null && !shallow){
			List<Entity> entries = FeedManager.getInstance().loadByFeed(f);
			f.setEntries(entries);
		}
		return f;
	}
	
	@Override
	public void cancelLast(){
		if(task != null){
			task.cancel(true);
			task = null;
		}
	}
	
	private final class LoadDBFeedTask extends AsyncTask<String, Void, Integer>{

		private Exception error;
		private ICallback<Feed> callback;
		private Feed feed;
		private Context context;
		
		public LoadDBFeedTask(Context context, ICallback<Feed> cb){
			this.callback = cb;
			this.context = context;
		}
		
		@Override
		protected Integer doInBackground(String... params) {
			// This value stays not-found when the network is available but updateFeed returns
			// null.
			int result = Result.RESULT_FAIL_NOT_FOUND;
			try {
				//First attempt to load feed from db
				feed = loadFeedFromDB(params[0],false);
				FeedProviderResult fpr = null;
				
				//If load from DB failed to produce result
				if(feed == null){	
					if(ConnectionUtils.isNetworkAvailable(context)){
						
						//Otherwise, attempt to get feed from network
						ICallback<Feed> updateCallback = null;
						// The inner callback forwards only progress messages to the caller and
						// records errors. Its completion methods are empty because the outcome is
						// reported below from the returned FeedProviderResult.
						if(callback != null){
							updateCallback = new ICallback<Feed>(){
	
								@Override
								public void onCompleteImmediate(Feed object,
										Integer success) {
								}
	
								@Override
								public void onCompleteUI(Feed object, Integer success) {
								}
	
								@Override
								public void onError(Exception e, Integer success) {
									error = e;
								}
	
								@Override
								public void onMessage(String message) {
									callback.onMessage(message);
									
								}
	
							};
						}
						
						fpr = FeedManager.getInstance().updateFeed(context,params[0],updateCallback);
						
						if(fpr != null)
							result = fpr.getResult();
					}else{
						result = Result.RESULT_FAIL_NO_CONNECTION;
					}
				}
				// onCompleteImmediate runs here on the background thread; onCompleteUI follows on
				// the UI thread from onPostExecute.
				if(callback != null){
					if(feed!=null){
						result = Result.SUCCESS;
						callback.onCompleteImmediate(feed, Result.SUCCESS);
					}else if (fpr != null){
						feed = fpr.getData();
						// If the network gave no data, a null completion is sent only when no
						// error was recorded. Otherwise the error is left for onPostExecute to
						// report through onError.
						if(feed != null){
							callback.onCompleteImmediate(feed, Result.SUCCESS);
						}else{
							//Only alert user to problems if we don't have any data to show. Otherwise show data and fail gracefully
							if(error == null)
								callback.onCompleteImmediate(null, fpr.getResult());
						}
					}else{
						callback.onCompleteImmediate(null, result);
					}
				}
				
			} catch (Exception e) {
				// The exception is kept for onPostExecute instead of being thrown, and result
				// keeps whatever value it had reached.
				error = e;
			}
			
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Only the bits under Result.MASK decide success, so a result with extra bits outside
			// the mask still counts as success.
			if((result & Result.MASK) == Result.SUCCESS){
				if(callback != null){
					if(feed != null)
						callback.onCompleteUI(feed, Result.SUCCESS);
					else
						callback.onCompleteUI(null, Result.RESULT_FAIL_NOT_FOUND);
				}
			}else{
				// A failure with no recorded exception, such as having no connection, reaches the
				// caller only through the earlier onCompleteImmediate call.
				if(error != null && callback != null){
					callback.onError(error, result);
				}
			}
		}	
	}
	
	public final void waitForGet(){
		// Blocks the caller only while the task is running; a pending or finished task is not
		// waited on. Exceptions from get are printed and then ignored.
		if(task != null && task.getStatus().equals(AsyncTask.Status.RUNNING)){
			try {
				task.get();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	

}
