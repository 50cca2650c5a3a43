/*
 * Pairs a feed with a section title for IFeedRef; anyone can set the title, but only this package
 * or a subclass can set the feed.
 */
package com.cyvotia.app483468.orm;

import com.cyvotia.app483468.feed.IFeedRef;
import com.cyvotia.app483468.feed.components.Feed;

public class DBFeedRef implements IFeedRef{

	private Feed feed;
	private String title;
	@Override
	public Feed getFeed(){
		return feed;
	}
	
	@Override
	public String getSection(){
		return title;
	}
	
	@Override
	public final void setSection(String title){
		this.title = title;
	}
	
	protected final void setFeed(Feed feed){
		this.feed = feed;
	}
	
}
