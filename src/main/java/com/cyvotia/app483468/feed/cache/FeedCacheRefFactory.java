/*
 * Builds a new CacheFeedRef for a URL key, setting its URL to the key and its owning cache to the
 * FeedCache given at construction, so the ref can load without going through put.
 */
package com.cyvotia.app483468.feed.cache;

import com.cyvotia.app483468.cache.ICacheableFactory;

public class FeedCacheRefFactory implements ICacheableFactory<String, CacheFeedRef>
{
    private FeedCache feedCache;

    public FeedCacheRefFactory(FeedCache feedCache)
    {
        this.feedCache = feedCache;
    }

    public CacheFeedRef create(String key)
    {
        final CacheFeedRef ref = new CacheFeedRef();
        ref.setUrl(key);
        ref.setCache(feedCache);
        return ref;
    }
}
