/*
 * Exposes a held feed plus a section label that can be read and replaced.
 */
package com.cyvotia.app483468.feed;

import com.cyvotia.app483468.feed.components.Feed;

public interface IFeedRef
{
    Feed getFeed();
    public String getSection();
    public void setSection(String section);
}
