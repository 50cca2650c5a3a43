/*
 * Declares lookups of a feed, or of one entry in it, by URL, returning the result directly or
 * delivering it through a callback, plus cancelLast.
 */
package com.cyvotia.app483468.feed;

import com.cyvotia.app483468.event.ICallback;
import com.cyvotia.app483468.feed.components.Entity;
import com.cyvotia.app483468.feed.components.Feed;

public interface IFeedStore
{
    Feed getFeed(String url);
    void getFeed(String url, ICallback<Feed> callback);
    Entity getFeedEntry(String url, String entryID);
    Feed getFeedShallow(String url);
    void cancelLast();
}
