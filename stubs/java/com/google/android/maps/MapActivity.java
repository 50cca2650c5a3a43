// Stand-in for the Google Maps add-on SDK (com.google.android.maps), which no registry serves.
package com.google.android.maps;

import android.app.Activity;

/**
 * The activity a MapView lives in; the real SDK asks it whether a route is shown, for its terms of
 * use, when the map is drawn.
 */
public abstract class MapActivity extends Activity {
	protected abstract boolean isRouteDisplayed();
}
