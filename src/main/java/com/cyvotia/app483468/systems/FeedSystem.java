/*
 * Builds the feed pipeline on creation: two downloaders sharing one byte limit are combined in a
 * FallbackDownloader, a FeedUrlProvider pairs it with the feed reader, and a database-backed feed
 * store is created from the context. setFeedStore can replace the store, and the downloader is
 * destroyed with the system.
 */
package com.cyvotia.app483468.systems;

import android.content.Context;

import com.cyvotia.app483468.config.SystemConfig;
import com.cyvotia.app483468.feed.IFeedStore;
import com.cyvotia.app483468.feed.provider.FeedUrlProvider;
import com.cyvotia.app483468.feed.reader.CyvoTiaFeedReader;
import com.cyvotia.app483468.net.FallbackDownloader;
import com.cyvotia.app483468.net.HttpClientDownloader;
import com.cyvotia.app483468.net.IDownloader;
import com.cyvotia.app483468.net.URLDownloader;
import com.cyvotia.app483468.orm.DBFeedStore;

public class FeedSystem extends BaseSystem {

	private IDownloader feedDownloader;
	private FeedUrlProvider provider;
	private IFeedStore feedStore;
	
	@Override
	protected boolean doOnCreate(Context context) throws Exception {
		final HttpClientDownloader httpFeedDownloader = new HttpClientDownloader(context);
		final URLDownloader androidFeedDownloader = new URLDownloader(context);
		
		// The default limit passed is 5 * 1024 * 1024 = 5,242,880 bytes; it is copied to the
		// second downloader so both use the same limit.
		httpFeedDownloader.setMaxDataSizeBytes(SystemConfig.getInstance().getLongProperty("feed.provider.maxDataSizeBytes", 5 * 1024 * 1024));
		androidFeedDownloader.setMaxDataSizeBytes(httpFeedDownloader.getMaxDataSizeBytes());
		feedDownloader = new FallbackDownloader(httpFeedDownloader, androidFeedDownloader);
		feedDownloader.init(context);
				
		provider = new FeedUrlProvider(new CyvoTiaFeedReader(), feedDownloader);
		
		feedStore = new DBFeedStore(context);
		
		return true;
	}

	public <S extends IFeedStore> S getFeedStore() {
		// Unchecked cast to the caller's requested store type; a wrong type fails with
		// ClassCastException at the caller's assignment, not here.
		return (S) feedStore;
	}

	public void setFeedStore(IFeedStore store) {
		feedStore = store;
	}

	public final IDownloader getFeedDownloader() {
		return feedDownloader;
	}

	public final FeedUrlProvider getProvider() {
		return provider;
	}
	
	@Override
	protected void doOnDestroy(Context context) throws Exception {
		if (feedDownloader != null) {
			feedDownloader.destroy(context);
		}
		super.doOnDestroy(context);
	}
}
