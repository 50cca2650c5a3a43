/*
 * Serves IFeedStore lookups from an AsyncTTLCache of CacheFeedRef entries keyed by feed URL.
 * Synchronous lookups return whatever feed the stored ref already holds. The callback form unwraps
 * each ref into its Feed before passing it on. Both put overloads attach this cache to the ref
 * first, so the ref's load methods can reach the provider set through setFeedProvider.
 */
package com.cyvotia.app483468.feed.cache;

import android.content.Context;

import com.cyvotia.app483468.cache.async.AsyncTTLCache;
import com.cyvotia.app483468.config.SystemConfig;
import com.cyvotia.app483468.event.ICallback;
import com.cyvotia.app483468.feed.IFeedStore;
import com.cyvotia.app483468.feed.components.Entity;
import com.cyvotia.app483468.feed.components.Feed;
import com.cyvotia.app483468.feed.provider.FeedCacheProvider;
import com.cyvotia.app483468.util.StorageUtils;

public class FeedCache extends AsyncTTLCache<String, CacheFeedRef> implements IFeedStore
{
    private FeedCacheProvider feedProvider;

    public FeedCache(Context context)
    {
        // Initial capacity defaults to 1 and maximum capacity to 200 when the properties are not
        // configured.
        super(context, SystemConfig.getInstance().getIntProperty("feed.cache.initialCapacity", 1), SystemConfig.getInstance().getIntProperty("feed.cache.maxCapacity", 200));
    }

    public final FeedCacheProvider getFeedProvider()
    {
        return feedProvider;
    }

    public final void setFeedProvider(FeedCacheProvider feedProvider)
    {
        this.feedProvider = feedProvider;
    }

    public Feed getFeed(String url)
    {
        final CacheFeedRef ref = super.get(url);
        // Returns null both when no ref is cached and when the ref holds no feed yet.
        return ref != null ? ref.getFeed() : null;
    }

    /**
     * Identical to getFeed here; nothing lighter is fetched.
     */
    public Feed getFeedShallow(String url)
    {
        return getFeed(url);
    }

    public Entity getFeedEntry(String url, String entryID)
    {
        final Feed feed = getFeed(url);
        if (feed == null) {
            return null;
        }
        // The entryID is passed to findByUrl, so it is looked up as an entry URL.
        return feed.findByUrl(entryID);
    }

    /**
     * Adapts the caller's Feed callback to the base cache's ref callback. Messages and errors pass
     * through unchanged, and completions hand over the ref's feed.
     */
    public void getFeed(String url, final ICallback<Feed> callback)
    {
        super.get(url, new ICallback<CacheFeedRef>()
        {
            public void onMessage(String message)
            {
                callback.onMessage(message);
            }

            public void onError(Exception error, Integer event)
            {
                callback.onError(error, event);
            }

            public void onCompleteUI(CacheFeedRef resource, Integer event)
            {
                callback.onCompleteUI(resource.getFeed(), event);
            }

            public void onCompleteImmediate(CacheFeedRef resource, Integer event)
            {
                callback.onCompleteImmediate(resource.getFeed(), event);
            }
        });
    }

    public void init(Context context)
    {
        super.init(context);
        setDefaultTTL(SystemConfig.getInstance().getLongProperty("feed.cache.defaultTTL", -1));
        
        // Uses the SD limit when external storage is available, otherwise the internal limit. Both
        // default to 5 * 1024 * 1024 = 5242880 bytes, while the TTL and reap cycle default to -1.
        if (StorageUtils.isExternalStorageAvailable()) {
			setMaxCapacityBytes(SystemConfig.getInstance().getLongProperty("feed.cache.maxSDCapacityBytes", 5 * 1024 * 1024));
		} else {
			setMaxCapacityBytes(SystemConfig.getInstance().getLongProperty("feed.cache.maxCapacityBytes", 5 * 1024 * 1024));
		}
        setReapCycle(SystemConfig.getInstance().getLongProperty("feed.cache.reapCycle", -1));
    }

    protected boolean ignoreLastResult() {
        return true;
    }

    /**
     * Attaches this cache to the ref before storing, so its loads can reach this cache's feed
     * provider.
     */
    public boolean put(String strKey, CacheFeedRef object) {
        object.setCache(this);
        return super.put(strKey, object);
    }

    public boolean put(String strKey, CacheFeedRef object, long ttl) {
        object.setCache(this);
        return super.put(strKey, object, ttl);
    }
}
