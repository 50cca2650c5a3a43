/*
 * Captures the default display's metrics and the context's resources at creation and returns them
 * unchanged; both getters return null before creation, and the metrics are not refreshed if the
 * display changes later.
 */
package com.cyvotia.app483468.systems;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DeviceSystem extends BaseSystem {

	private Resources resources;
	private DisplayMetrics displayMetrics;
	
	@Override
	protected boolean doOnCreate(Context context) throws Exception {
		displayMetrics = new DisplayMetrics();
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
		display.getMetrics(displayMetrics);
        resources = context.getResources();
		return true;
	}

	public final DisplayMetrics getDisplayMetrics() {
		return displayMetrics;
	}

	public final Resources getResources() {
		return resources;
	}
	
}
