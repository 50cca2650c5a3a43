/*
 * Supplies feeds for plain URLs, downloading each into app storage under a name derived from the
 * URL and removing the file afterwards.
 */
package com.cyvotia.app483468.feed.provider;

import android.content.Context;

import com.cyvotia.app483468.SystemManager;
import com.cyvotia.app483468.feed.FeedReader;
import com.cyvotia.app483468.net.IDownloader;
import com.cyvotia.app483468.provider.SimpleUrlProvidable;
import com.cyvotia.app483468.util.HashUtils;

import java.io.File;

public class FeedUrlProvider extends FeedProvider<SimpleUrlProvidable> {
    public FeedUrlProvider(FeedReader reader, IDownloader downloader) {
        super(reader, downloader);
    }

    @Override
    public File getLocalTempFileForDownload(Context context, SimpleUrlProvidable providable) {
        String storePath = SystemManager.getInstance().getStorageSystem().getManager().
                getAppStoragePath(context).getAbsolutePath();
        // The MD5 hex of the URL gives a fixed-length, path-safe file name. The same URL always
        // maps to the same file, so a repeat download reuses that path.
        String fileName = HashUtils.getMd5Hash(providable.getUrl());
        return new File(storePath + System.getProperty("file.separator") + fileName);
    }

    @Override
    public boolean isRemoveTempFileAfterDownload() {
        // True, unlike the cache provider, so the hashed file is only a transient download target.
        return true;
    }
}
