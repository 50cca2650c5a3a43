/*
 * Shared base for feed providers. loadFromStream turns a downloaded stream into a Feed with the
 * injected FeedReader and records it in a FeedProviderResult made by createResult. Subclasses only
 * decide the local download file and whether it is removed afterwards.
 */
package com.cyvotia.app483468.feed.provider;

import android.content.Context;

import com.cyvotia.app483468.cache.Result;
import com.cyvotia.app483468.feed.FeedReader;
import com.cyvotia.app483468.feed.components.Feed;
import com.cyvotia.app483468.net.IDownloader;
import com.cyvotia.app483468.provider.IProvidable;
import com.cyvotia.app483468.provider.UrlDataProvider;

import java.io.InputStream;

abstract public class FeedProvider<P extends IProvidable>
        extends UrlDataProvider<Feed, P, FeedProviderResult> {

    private FeedReader reader;

    public FeedProvider(FeedReader reader, IDownloader downloader) {
        super(downloader);
        this.reader = reader;
    }

    @Override
    public void loadFromStream(Context context, FeedProviderResult result,
                               P providable, InputStream stream) throws Exception {

        // The providable's URL is passed along with the stream. Any exception from the reader
        // escapes before the result is touched, so success is never recorded for a failed parse.
        Feed feed = reader.read(providable.getUrl(), stream);
        result.setData(feed);
        // Success is marked only after the feed is stored, so a successful result always carries
        // the parsed data.
        result.setResult(Result.RESULT_SUCCESS);
    }

    @Override
    public FeedProviderResult createResult() {
        return new FeedProviderResult();
    }

    public FeedReader getReader() {
        return reader;
    }
}
