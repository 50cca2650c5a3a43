/*
 * Gets the location service when the system is created and reports creation as failed if there is
 * none. getLocation then compares the last known fix of every enabled provider.
 */
package com.cyvotia.app483468.systems;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class LocationSystem extends BaseSystem {

	private LocationManager manager;

	@Override
	protected boolean doOnCreate(Context context) throws Exception {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return manager != null;
	}

	/**
	 * The newest last known location of the enabled providers, or null when there is none, the
	 * system is not created or the location permission is not granted.
	 */
	public Location getLocation() {
		Location best = null;
		if (manager != null) {
			try {
				for (String provider : manager.getProviders(true)) {
					Location location = manager.getLastKnownLocation(provider);
					// Only a strictly newer time replaces the best, so on a tie the provider
					// listed first wins.
					if (location != null && (best == null || location.getTime() > best.getTime())) {
						best = location;
					}
				}
			} catch (SecurityException e) {
				LogSystem.getLogger().warn("No permission to read the location");
			}
		}
		return best;
	}
}
