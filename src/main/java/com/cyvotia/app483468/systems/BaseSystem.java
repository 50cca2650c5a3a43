package com.cyvotia.app483468.systems;

import android.content.Context;

/**
 * Enforces the onCreate and onDestroy contracts in subclasses.
 *
 */
public abstract class BaseSystem implements IAppSystem {

	/**
	 * Package-private flag that keeps doOnCreate and doOnDestroy from running twice.
	 */
	boolean created = false;
	
	public final void onCreate(Context context) throws Exception {
		
		if (! created) {
			// If doOnCreate returns false, created stays false and the next onCreate tries again.
			created = doOnCreate(context);
		}
		
	}

	public final void onDestroy(Context context) throws Exception {

		if (created) {
			// Cleared before doOnDestroy runs, so a throwing destroy is not repeated, and a later
			// onCreate re-creates.
			created = false;
			doOnDestroy(context);
		}
	}

	public void onStart(Context context) throws Exception {
		// default no-op implementation
	}	

	public void onStop(Context context) throws Exception {
		// default no-op implementation
	}

	public void onPause(Context context) throws Exception {
		// default no-op implementation		
	}

	public void onResume(Context context) throws Exception {
		// default no-op implementation
	}

	protected abstract boolean doOnCreate(Context context) throws Exception;

	protected void doOnDestroy(Context context) throws Exception {
		// default no-op implementation
	}
	
	public boolean isAutoInit() {
		return true;
	}
}
