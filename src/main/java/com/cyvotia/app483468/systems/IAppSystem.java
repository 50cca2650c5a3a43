package com.cyvotia.app483468.systems;

import android.content.Context;

/**
 * Interface specifying contract between the lifecycle of an Activity or Service and SystemManager-managed systems
 *
 */
public interface IAppSystem {
	/**
	 * BaseSystem makes repeated onCreate and onDestroy calls no-ops.
	 */
	public void onCreate(Context context) throws Exception;
	public void onStart(Context context) throws Exception;
	public void onStop(Context context) throws Exception;
	public void onPause(Context context) throws Exception;
	public void onResume(Context context) throws Exception;
	public void onDestroy(Context context) throws Exception;
	/**
	 * BaseSystem returns true by default.
	 */
	public boolean isAutoInit();
}
