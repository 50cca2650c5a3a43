// Stand-in for the Google Maps add-on SDK (com.google.android.maps), which no registry serves.
package com.google.android.maps;

import android.graphics.Canvas;

/**
 * Something drawn over a MapView; the map view draws its overlays in order.
 */
public abstract class Overlay {
	public abstract void draw(Canvas canvas, MapView mapView, boolean shadow);
}
