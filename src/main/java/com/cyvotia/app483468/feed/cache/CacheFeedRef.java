/*
 * Wraps one feed as a cache entry. loadFromLocalStore parses the entry's file with the owning
 * FeedCache's provider reader, and loadFromProvider fetches it through that provider. Each stores
 * the parsed Feed in the feed field and returns a Result code. The cache field must be set before
 * either load runs, because both dereference it. A feed counts as loaded only while that field is
 * non-null, and onRemove clears it.
 */
package com.cyvotia.app483468.feed.cache;

import android.content.Context;

import com.cyvotia.app483468.SystemManager;
import com.cyvotia.app483468.cache.Result;
import com.cyvotia.app483468.cache.remote.RemoteCachePersistable;
import com.cyvotia.app483468.error.ErrorHandler;
import com.cyvotia.app483468.event.ICallback;
import com.cyvotia.app483468.feed.IFeedRef;
import com.cyvotia.app483468.feed.components.Feed;
import com.cyvotia.app483468.feed.provider.FeedProviderResult;
import com.cyvotia.app483468.systems.LogSystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class CacheFeedRef extends RemoteCachePersistable implements IFeedRef {

    private FeedCache cache;
    private Feed feed;
    private String title;

    @Override
    public Feed getFeed() {
        return feed;
    }


    /**
     * Only checks that a feed object is held, not whether it has entries or how old it is.
     */
    public boolean isDataLoaded(Context context) {
        return feed != null;
    }

    /**
     * Drops the feed before the base removal, so isDataLoaded reports false afterwards.
     */
    public boolean onRemove(Context context, boolean destroy) {
        feed = null;
        return super.onRemove(context, destroy);
    }

    /**
     * Writes nothing and reports success.
     */
    @Override
    public boolean save(Context context) throws Exception {
        return true;
    }

    /**
     * Parses the cached file into feed and maps the outcome to a Result code; the callback is not
     * used here. A feed with no entries is still assigned to the field but reported as not found.
     * If the reader throws, the previous feed value is left unchanged.
     */
    protected <T> int loadFromLocalStore(Context context, ICallback<T> callback) {
        int retVal;

        File file = getFile(context);

            LogSystem.getLogger().debug("Loading feed from [" + file.getAbsolutePath() + "]");

            if (file.exists()) {
                InputStream stream = null;
                try {
                    stream = new FileInputStream(file);
                    feed = cache.getFeedProvider().getReader().read(url, stream);

                    if (feed != null && feed.getEntries() != null && feed.getEntries().size() > 0) {
                        retVal = Result.RESULT_SUCCESS_FILE;

                        // mark the data as stale once the file is older than the configured maximum life
                        long ttl = SystemManager.getInstance().getConfigSystem().getSysConfig().getLongProperty("feed.max.life", -1);

                        // A ttl of zero or less, including the -1 default, disables expiry.
                        // Example: with ttl 3600000 and a file modified two hours ago, diff is
                        // 7200000, so a readable feed is reported as expired rather than failed.
                        if (ttl > 0) {
                            long lastModified = file.lastModified();
                            long diff = System.currentTimeMillis() - lastModified;

                            if (diff > ttl) {
                                retVal = Result.RESULT_SUCCESS_EXPIRED; // stale
                            }
                        }
                    } else {
                        retVal = Result.RESULT_FAIL_NOT_FOUND; // no entries read
                    }



                } catch (FileNotFoundException e) {
                    ErrorHandler.handleException(e);
                    retVal = Result.RESULT_FAIL_NOT_FOUND;
                } catch (SAXException e) {
                    ErrorHandler.handleException(e);
                    retVal = Result.RESULT_FAIL_BAD_FEED; // file data didn't parse
                } catch (DOMException e) {
                    ErrorHandler.handleException(e);
                    retVal = Result.RESULT_FAIL_BAD_FEED; // file data didn't parse
                } catch (ParserConfigurationException e) {
                    ErrorHandler.handleException(e);
                    retVal = Result.RESULT_FAIL_INTERNAL_ERROR;
                } catch (IOException e) {
                    ErrorHandler.handleException(e);
                    retVal = Result.RESULT_FAIL_IO_ERROR;
                } catch (Exception e) {
                    ErrorHandler.handleException(e);
                    retVal = Result.RESULT_FAIL_UNKNOWN;
                } finally {
                    // Closed in finally so the stream is released on every path, including each
                    // failure above; a close error is only reported.
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e) {
                            ErrorHandler.handleException(e);
                        }
                    }
                }
            } else {
                LogSystem.getLogger().debug("File [" + file.getAbsolutePath() + "] does not exist");
                retVal = Result.RESULT_FAIL_NOT_FOUND; // there was never a file
            }
        return retVal;
    }

    /**
     * Asks the provider for data, passing this ref and the callback along. The provider's own
     * result code is kept only when it returns no data.
     */
    protected <T> int loadFromProvider(Context context, ICallback<T> callback) {
        int retVal;

        if (cache.getFeedProvider() != null) {
            FeedProviderResult data = cache.getFeedProvider().getData(context, this, callback);
            retVal = data.getResult();

            if (data.getData() != null) {
                // Any returned feed replaces the field and is judged by its entries alone. A
                // non-empty feed is success and an empty one is bad feed, whatever code the
                // provider gave.
                this.feed = data.getData();
                if (feed != null && feed.getEntries() != null && feed.getEntries().size() > 0) {
                    retVal = Result.RESULT_SUCCESS;
                } else {
                    retVal = Result.RESULT_FAIL_BAD_FEED;
                }
            }
        } else {
            retVal = Result.RESULT_FAIL_NO_PROVIDER; // no feed provider
        }


        return retVal;
    }

    public final FeedCache getCache() {
        return cache;
    }

    /**
     * Protected, so only this package and subclasses can attach the owning cache; FeedCache.put
     * and FeedCacheRefFactory do so.
     */
    protected final void setCache(FeedCache cache) {
        this.cache = cache;
    }

    /**
     * The section label is stored in the title field.
     */
    public final String getSection() {
        return title;
    }

    public final void setSection(String title) {
        this.title = title;
    }


}
