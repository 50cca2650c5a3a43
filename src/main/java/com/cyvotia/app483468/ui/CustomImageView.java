/*
 * Hands every layout pass, changed or not, to an optional listener as a new Rect built from the
 * parent-relative edges. Only the two-argument constructor used by layout inflation exists.
 */
package com.cyvotia.app483468.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that tells a listener its bounds, in its parent's coordinates, after each layout.
 */
public class CustomImageView extends ImageView {

	public interface OnLayoutListener {
		public void onLayout(Rect bounds);
	}

	private OnLayoutListener onLayoutListener;

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnLayoutListener(OnLayoutListener listener) {
		onLayoutListener = listener;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// The listener runs after the superclass finishes, so the view's own layout is complete
		// when it is told.
		super.onLayout(changed, left, top, right, bottom);
		if (onLayoutListener != null) {
			onLayoutListener.onLayout(new Rect(left, top, right, bottom));
		}
	}
}
