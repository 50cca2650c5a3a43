// Stand-in for the Socialize SDK (com.socialize), which no registry serves.
package com.socialize;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.socialize.entity.Entity;
import com.socialize.ui.actionbar.ActionBarOptions;

/**
 * Places a layout under a bar that names the entity being shared.
 */
public class ActionBarUtils {
	public static View showActionBar(Activity parent, int resId, Entity entity, ActionBarOptions options, Object listener) {
		LinearLayout root = new LinearLayout(parent);
		root.setOrientation(LinearLayout.VERTICAL);

		View content = parent.getLayoutInflater().inflate(resId, root, false);
		TextView bar = new TextView(parent);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setPadding(8, 8, 8, 8);
		// This stub shows only a label and ignores options and listener, while the real bar offers
		// like, comment and share buttons.
		bar.setText("Share: " + entity.getDisplayName());
		root.addView(bar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		root.addView(content, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		return root;
	}
}
