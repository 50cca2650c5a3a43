// Stand-in for the Google Maps add-on SDK (com.google.android.maps), which no registry serves.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ZoomControls;

import java.util.ArrayList;
import java.util.List;

/**
 * A map without tiles: it keeps a centre and a span, and draws its overlays at their places.
 */
public class MapView extends FrameLayout {
	GeoPoint center = new GeoPoint(0, 0);
	int latSpanE6 = 180000000;
	int lonSpanE6 = 360000000;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private ZoomControls zoomControls;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	/** Shows zoom buttons that halve or double the span. */
	public void setBuiltInZoomControls(boolean on) {
		// Passing false does nothing in this stub, so controls once shown stay, while the real
		// view turns them off.
		if (on && zoomControls == null) {
			zoomControls = new ZoomControls(getContext());
			zoomControls.setOnZoomInClickListener(v -> controller.zoomToSpan(latSpanE6 / 2, lonSpanE6 / 2));
			zoomControls.setOnZoomOutClickListener(v -> controller.zoomToSpan(latSpanE6 * 2, lonSpanE6 * 2));
			addView(zoomControls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL));
		}
	}

	/** Where a point falls in this view, the centre being in the middle. */
	void toPixels(GeoPoint point, Point out) {
		out.x = getWidth() / 2 + (int) ((long) (point.getLongitudeE6() - center.getLongitudeE6()) * getWidth() / lonSpanE6);
		out.y = getHeight() / 2 - (int) ((long) (point.getLatitudeE6() - center.getLatitudeE6()) * getHeight() / latSpanE6);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Overlay overlay : overlays) {
			overlay.draw(canvas, this, true);
			overlay.draw(canvas, this, false);
		}
	}
}
