package com.cyvotia.app483468.util;

import android.location.Address;

/**
 * Simple utility methods for Google Geo searching.
 */
public final class GeoUtils {
	/**
	 * @param inAddress
	 *            The {@link Address} to turn into a String for Google Maps
	 *            searching.
	 * @return The readable name of the address.
	 */
	public static final String getAddressForMaps(final Address inAddress) {
		// Parts are joined in the order feature, address lines, locality, admin area, country;
		// null parts are skipped and the trailing space is trimmed.
		final StringBuilder addressBuilder = new StringBuilder();
		if (!StringUtils.isNull(inAddress.getFeatureName())) {
			addressBuilder.append(inAddress.getFeatureName());
			addressBuilder.append(" ");
		}
		// Inclusive bound, since getMaxAddressLineIndex is the last valid index; it is -1 with no
		// lines, so the loop does nothing.
		for (int index = 0; index <= inAddress.getMaxAddressLineIndex(); index++) {
			if (!StringUtils.isNull(inAddress.getAddressLine(index))) {
				addressBuilder.append(inAddress.getAddressLine(index));
				addressBuilder.append(" ");
			}
		}
		if (!StringUtils.isNull(inAddress.getLocality())) {
			addressBuilder.append(inAddress.getLocality());
			addressBuilder.append(" ");
		}
		if (!StringUtils.isNull(inAddress.getAdminArea())) {
			addressBuilder.append(inAddress.getAdminArea());
			addressBuilder.append(" ");
		}
		if (!StringUtils.isNull(inAddress.getCountryName())) {
			addressBuilder.append(inAddress.getCountryName());
			addressBuilder.append(" ");
		}
		return addressBuilder.toString().trim();
	}
}
