/*
 * Shows a single location on a Google map. It parses the lat and long extras, centers and zooms
 * the map on that point, and marks it with an overlay item labeled by the caption extra. The
 * coordinates are kept in fields so the find-address menu item can reverse-geocode them to one
 * address and open it in an external geo viewer. A result for request code 9000 closes the
 * activity.
 */
package com.cyvotia.app483468.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.cyvotia.app483468.R;
import com.cyvotia.app483468.error.ErrorHandler;
import com.cyvotia.app483468.map.MapOverlay;
import com.cyvotia.app483468.util.GeoUtils;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MapViewActivity extends MapActivity
{

	/**
	 * Decimal degrees parsed from the intent, kept for the reverse geocode lookup.
	 */
	private double originalLat;
	private double originalLong;

	public final static int GOOGLE_MAP_VIEW = 9000;	
	
	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		
		// Requested before setContentView, as window features must be.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.feed_map_view);
		
		MapView mapView = (MapView)findViewById(R.id.feed_map_view);
		mapView.setBuiltInZoomControls(true);
		
		String lon = getIntent().getExtras().getString("long");
		String lat = getIntent().getExtras().getString("lat");
		String name = getIntent().getExtras().getString("caption");
		
		// Double.parseDouble throws on a missing or non-numeric extra, so both extras must hold
		// numbers.
		originalLong = Double.parseDouble(lon);
		originalLat = Double.parseDouble(lat);

		// GeoPoint takes integer microdegrees: 51.5 becomes 51500000, and intValue drops any
		// fraction beyond six decimals.
		Double longPoint = (originalLong) * 1E6;
		Double latPoint = (originalLat) * 1E6;
		
		GeoPoint point = new GeoPoint(latPoint.intValue(),longPoint.intValue());
		
		List<Overlay> mapOverlays = mapView.getOverlays();
	    Drawable drawable = this.getResources().getDrawable(R.drawable.maps_icon);
	    MapOverlay itemizedoverlay = new MapOverlay(drawable);
	    OverlayItem overlayitem = new OverlayItem(point, name, name);
	    mapView.getController().animateTo(point);
	    // Spans are also in microdegrees, so 10000 asks for about 0.01 degree of latitude and of
	    // longitude.
	    mapView.getController().zoomToSpan(10000, 10000);
	    itemizedoverlay.addOverlay(overlayitem);
	    mapOverlays.add(itemizedoverlay);
		}
	
	@Override
	protected boolean isRouteDisplayed()
	{
	    return false;
	}
    
	@Override
    public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		
		MenuInflater inflater = this.getMenuInflater();
        inflater.inflate(R.menu.map_context_menu, menu);
        
        return true;
    }	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean handled = false;
	    switch (item.getItemId())
	    {
	    case R.id.mnu_find_address:
	    	Geocoder geocoder = new Geocoder(this, Locale.getDefault());
	        try
	        {
				// At most one address is requested; when none is found nothing opens.
				List<Address> pointAddresses = geocoder.getFromLocation(originalLat, originalLong, 1);
				if(pointAddresses != null && pointAddresses.size() > 0)
		        {
			        Address addr = pointAddresses.get(0);
			        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q="+ GeoUtils.getAddressForMaps(addr))));
		        }
			}
	        catch (IOException e) 
	        {
	        	ErrorHandler.handleException(e);
			}
	        
	        // Set even when the lookup finds no address or fails with an IOException, which is
	        // only reported.
	        handled = true;
	        break;
	    } 
		return handled; 
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == GOOGLE_MAP_VIEW)
		{
			finish();
		}
	}
}
