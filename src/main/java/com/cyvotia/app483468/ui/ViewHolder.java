/*
 * Plain holder for the views of one list row, plus the row's URL and its Entity. The URL starts as
 * an empty string, not null.
 */
package com.cyvotia.app483468.ui;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app483468.feed.components.Entity;

/**
 * Holder class for rows
 * 
 */
public final class ViewHolder {
	public ViewGroup row;
	public TextView title;
	public TextView summary;
	public TextView authorName;
	public ImageView imageView;
	public String url = "";
	public TextView pubDate;
	public Entity entry;
	public ImageView audioIcon;
	public ImageView movieIcon;
	public ImageView geoIcon;
}
