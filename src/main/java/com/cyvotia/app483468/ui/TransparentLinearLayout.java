/*
 * A LinearLayout that keeps its own alpha value and applies it to its background drawable during
 * each dispatchDraw. The value comes from the backgroundAlpha styled attribute or from setAlpha,
 * and defaults to 255.
 */
package com.cyvotia.app483468.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyvotia.app483468.R;

/**
 * Custom view that can set transparency of its background drawable through an
 * xml attribute.
 */
public class TransparentLinearLayout extends LinearLayout {

	private int alpha = 255;

	public TransparentLinearLayout(Context context) {
		super(context);
	}

	public TransparentLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		final TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.TransparentLinearLayout);
		// When the layout XML does not set backgroundAlpha, 255 is used.
		alpha = a.getInteger(R.styleable.TransparentLinearLayout_backgroundAlpha, 255);
		// The TypedArray has to be recycled once its values are read.
		a.recycle();
	}

	/**
	 * Returns the stored background alpha widened to float, so 255 comes back as 255.0f.
	 */
	@Override
	public final float getAlpha() {
		return alpha;
	}

	public final void setAlpha(int inAlpha) {
		alpha = inAlpha;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The layout may have no background at all.
		if (getBackground() != null) {
			getBackground().setAlpha(alpha);
		}
		super.dispatchDraw(canvas);
	}
}
