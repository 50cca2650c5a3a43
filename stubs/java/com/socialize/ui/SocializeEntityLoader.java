// Stand-in for the Socialize SDK (com.socialize), which no registry serves.
package com.socialize.ui;

import android.app.Activity;
import android.content.Context;

import com.socialize.entity.Entity;

/**
 * Lets the SDK reopen a shared entity in the app.
 */
public interface SocializeEntityLoader {
	boolean canLoad(Context context, Entity entity);

	void loadEntity(Activity context, Entity entity);
}
