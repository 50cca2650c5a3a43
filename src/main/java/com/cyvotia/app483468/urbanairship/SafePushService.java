package com.cyvotia.app483468.urbanairship;

import android.content.Intent;
import android.util.Log;

import com.cyvotia.app483468.SystemManager;
import com.cyvotia.app483468.config.AppConfig;
import com.cyvotia.app483468.util.StringUtils;
import com.urbanairship.push.PushService;

/**
 * Safe wrapper around the UrbanAirship PushService. Exceptions thrown while
 * starting or destroying the service are logged so that service failures
 * don't kill the app.
 */
@Deprecated
public class SafePushService extends PushService {

	@Override
	public void onStart(final Intent intent, final int startId) {
		// Both stay null if loading the config throws, which then falls into the skip branch
		// below.
		String urbanAirshipKey = null;
		String urbanAirshipKeySecret = null;
		try {
			// Make sure the config is loaded before reading the keys.
			SystemManager.getInstance().getConfigSystem().onCreate(this);
			final AppConfig appConfig = SystemManager.getInstance()
					.getConfigSystem().getAppConfig();
			urbanAirshipKey = appConfig.getUrbanAirshipKey();
			urbanAirshipKeySecret = appConfig.getUrbanAirshipKey();
		} catch (final Exception e) {
			Log.w("FeedApp",
					"Failed to start UrbanAirship Service", e);
		}
		// The parent onStart runs only when both values are non-empty; otherwise this just logs
		// and returns.
		if (StringUtils.isEmpty(urbanAirshipKey)
				|| StringUtils.isEmpty(urbanAirshipKeySecret)) {
			Log.w("FeedApp",
					"Skipping UrbanAirship Service start");
		} else {
			try {
				super.onStart(intent, startId);
			} catch (final Exception e) {
				Log.w("FeedApp",
						"Failed to start UrbanAirship Service", e);
			}
		}
	}

	@Override
	public void onDestroy() {
		// Any exception from the parent teardown is logged and swallowed here.
		try {
			super.onDestroy();
		} catch (final Exception e) {
			Log.w("FeedApp",
					"Failed to destroy UrbanAirship Service", e);
		}
	}
}
