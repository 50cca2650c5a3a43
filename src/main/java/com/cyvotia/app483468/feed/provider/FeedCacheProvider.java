/*
 * Supplies feeds for cache references by downloading straight into the file the reference names
 * and keeping that file afterwards.
 */
package com.cyvotia.app483468.feed.provider;

import android.content.Context;

import com.cyvotia.app483468.feed.FeedReader;
import com.cyvotia.app483468.feed.cache.CacheFeedRef;
import com.cyvotia.app483468.net.IDownloader;

import java.io.File;

public class FeedCacheProvider extends FeedProvider<CacheFeedRef> {
    public FeedCacheProvider(FeedReader reader, IDownloader downloader) {
        super(reader, downloader);
    }

    @Override
    public File getLocalTempFileForDownload(Context context, CacheFeedRef providable) {
        // The download target is the cache file itself rather than a throwaway temp file.
        return providable.getFile(context);
    }

    @Override
    public boolean isRemoveTempFileAfterDownload() {
        // Answering false leaves the downloaded file on disk after use.
        return false;
    }
}
