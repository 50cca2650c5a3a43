// Stand-in for the Google Maps add-on SDK (com.google.android.maps), which no registry serves.
package com.google.android.maps;

/**
 * One marked point of an ItemizedOverlay, with its title and snippet text.
 */
public class OverlayItem {
	protected final GeoPoint mPoint;
	protected final String mTitle;
	protected final String mSnippet;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		mPoint = point;
		mTitle = title;
		mSnippet = snippet;
	}

	public GeoPoint getPoint() {
		return mPoint;
	}
}
