/*
 * Keeps the pins in a list that ItemizedOverlay reads through size and createItem. addOverlay
 * calls populate after each add so the overlay picks up the new pin.
 */
package com.cyvotia.app483468.map;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Map pins, all drawn with one marker whose bottom centre sits on the pin's point.
 */
public class MapOverlay extends ItemizedOverlay<OverlayItem>
{
	private final List<OverlayItem> overlays = new ArrayList<OverlayItem>();

	public MapOverlay(Drawable defaultMarker)
	{
		super(boundCenterBottom(defaultMarker));
	}

	public void addOverlay(OverlayItem overlay)
	{
		overlays.add(overlay);
		populate();
	}

	@Override
	protected OverlayItem createItem(int i)
	{
		// i runs from 0 to size() - 1 as ItemizedOverlay asks for items during populate.
		return overlays.get(i);
	}

	@Override
	public int size()
	{
		return overlays.size();
	}
}
