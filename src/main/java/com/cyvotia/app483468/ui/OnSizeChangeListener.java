package com.cyvotia.app483468.ui;

import android.view.View;

/**
 * Simple listener interface for detecting size changes in views.
 */
public abstract class OnSizeChangeListener {

	/**
	 * @param view 
	 * 			The view that is notifying of the size change.
	 * @param w Current width of the view. 
	 * @param h Current height of the view. 
	 * @param oldw Old width of the view. 
	 * @param oldh Old height of the view.
	 */
	public abstract void onSizeChanged(View view, int w, int h, int oldw, int oldh);
	
}
