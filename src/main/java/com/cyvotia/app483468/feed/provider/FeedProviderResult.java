/*
 * Carries a parsed Feed as the typed payload of a provider result.
 */
package com.cyvotia.app483468.feed.provider;

import com.cyvotia.app483468.feed.components.Feed;
import com.cyvotia.app483468.provider.ProviderResult;

public class FeedProviderResult extends ProviderResult<Feed> {
    private Feed feed;

    @Override
    public Feed getData() {
        // This is null until setData is called.
        return feed;
    }

    public void setData(Feed feed) {
        this.feed = feed;
    }
}
