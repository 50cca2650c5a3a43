package com.cyvotia.app483468.map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;

import com.cyvotia.app483468.R;
import com.cyvotia.app483468.activity.MapViewActivity;
import com.google.android.maps.MapView;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A pin at the lat/long extras, and Find address opening the geocoded address in a maps app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapViewActivityTest.OneAddressGeocoder.class)
public class MapViewActivityTest
{
	/** The device's geocoder, which knows one address. */
	@Implements(Geocoder.class)
	public static class OneAddressGeocoder
	{
		@Implementation
		protected List<Address> getFromLocation(double lat, double lon, int max)
		{
			Address address = new Address(Locale.UK);
			address.setFeatureName("Trafalgar Square");
			address.setLocality("London");
			return Collections.singletonList(address);
		}
	}

	@Test
	public void pinsTheExtrasAndFindsTheAddress()
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapViewActivity.class)
				.putExtra("lat", "51.5074").putExtra("long", "-0.1278").putExtra("caption", "Market");
		MapViewActivity activity = Robolectric.buildActivity(MapViewActivity.class, intent).setup().get();
		MapOverlay pins = (MapOverlay) ((MapView) activity.findViewById(R.id.feed_map_view)).getOverlays().get(0);
		assertEquals(1, pins.size());
		assertEquals(51507400, pins.createItem(0).getPoint().getLatitudeE6());
		assertEquals(-127800, pins.createItem(0).getPoint().getLongitudeE6());

		shadowOf(activity).clickMenuItem(R.id.mnu_find_address);
		Intent maps = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, maps.getAction());
		assertEquals("geo:0,0?q=Trafalgar Square London", maps.getDataString());
	}
}
