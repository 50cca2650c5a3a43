// Stand-in for the Google Maps add-on SDK (com.google.android.maps), which no registry serves.
package com.google.android.maps;

/**
 * One marked point of an ItemizedOverlay.
 */
public class OverlayItem {
	protected final GeoPoint mPoint;

	/**
	 * This stub drops the title and snippet, while the real item keeps them.
	 */
	public OverlayItem(GeoPoint point, String title, String snippet) {
		mPoint = point;
	}

	public GeoPoint getPoint() {
		return mPoint;
	}
}
