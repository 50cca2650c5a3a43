// Stand-in for the Google Maps add-on SDK (com.google.android.maps), which no registry serves.
package com.google.android.maps;

/**
 * Moves and zooms its MapView.
 */
public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void animateTo(GeoPoint point) {
		// This stub jumps to the point at once, while the real controller animates the move.
		mapView.center = point;
		mapView.invalidate();
	}

	/** Zooms so that the given spans (microdegrees) fit the view. */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		mapView.latSpanE6 = Math.max(1, latSpanE6);
		mapView.lonSpanE6 = Math.max(1, lonSpanE6);
		mapView.invalidate();
	}
}
