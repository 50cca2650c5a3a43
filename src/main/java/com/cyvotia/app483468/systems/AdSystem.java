/*
 * Creates an ad view and triggers ad updates through a factory chosen by the ad type string in the
 * app config. doOnCreate registers the four known factories and computes an enabled flag from a
 * system config switch, a non-empty ad type and network availability. triggerAdUpdate and
 * createAdView look the factory up again on each call using the current ad type. Neither method
 * checks the enabled flag; callers read it through isEnabled.
 */
package com.cyvotia.app483468.systems;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cyvotia.app483468.SystemManager;
import com.cyvotia.app483468.ads.IAdUpdateCallback;
import com.cyvotia.app483468.ads.IAdViewFactory;
import com.cyvotia.app483468.ads.adupon.AdUponAdViewFactory;
import com.cyvotia.app483468.ads.custom.CustomAdViewFactory;
import com.cyvotia.app483468.ads.debug.DebugAdViewFactory;
import com.cyvotia.app483468.ads.millennial.MillennialAdViewFactory;
import com.cyvotia.app483468.util.ConnectionUtils;
import com.cyvotia.app483468.util.StringUtils;

import java.util.Map;
import java.util.TreeMap;

public class AdSystem extends BaseSystem {

	/**
	 * Maps ad type names to factories; filled in doOnCreate, so lookups before creation find
	 * nothing.
	 */
	private final Map<String, IAdViewFactory<?, ?>> factories = new TreeMap<String, IAdViewFactory<?, ?>>();
	private boolean enabled = true;
	
	@Override
	protected synchronized boolean doOnCreate(Context context)
			throws Exception {
		
		factories.put("debug", new DebugAdViewFactory());
		factories.put("millennial", new MillennialAdViewFactory());
		factories.put("adupon", new AdUponAdViewFactory());
		factories.put("custom", new CustomAdViewFactory());
		
		boolean sysEnabled = SystemManager.getInstance().getConfigSystem().getSysConfig().getBooleanProperty("ads.enabled", true);
		boolean hasAdType = ! StringUtils.isNull(SystemManager.getInstance().getConfigSystem().getAppConfig().getAdType());
		boolean network = ConnectionUtils.isNetworkAvailable(context);
		
		enabled = sysEnabled && hasAdType && network;
		
		if (! enabled) {
			if (LogSystem.getLogger().isDebugEnabled()) {
				if (! sysEnabled) {
					LogSystem.getLogger().debug("Ads disabled in system level config");
				}
				if (! hasAdType) {
					LogSystem.getLogger().debug("Ads disabled due to empty ad type");
				}
				if (! network) {
					LogSystem.getLogger().debug("Ads disabled due to network connection loss");
				}
			}
		}
		
		// Returns true even when ads are disabled, so the base class marks the system created and
		// does not run doOnCreate again; a network that appears later does not re-enable ads.
		return true;
	}

	private final <T, V extends View> IAdViewFactory<T, V> getFactory(String adType) {
		// Unchecked cast: the caller's type parameters are assumed to match the registered
		// factory; an unregistered ad type yields null.
		return (IAdViewFactory<T, V>)factories.get(adType);
	}
	
	public void triggerAdUpdate(View viewObject, IAdUpdateCallback callback) {
		
		final String adType = SystemManager.getInstance().getConfigSystem().getAppConfig().getAdType();
		
		IAdViewFactory<Object, View> factory = getFactory(adType);
		
		if (factory != null) {
			if (factory.isSupported()) {
				factory.triggerAdUpdate(viewObject, callback);
			} else {
				LogSystem.getLogger().warn("Ad factory for ad type [" + adType + "] not supported on this platform");
			}
		} else {
			LogSystem.getLogger().warn("No ad factory found for ad type [" + adType + "]");
		}
	}
	
	public View createAdView(Activity parentActivity, View viewParent) {
		
		final String adType = SystemManager.getInstance().getConfigSystem().getAppConfig().getAdType();
		
		IAdViewFactory<Object, View> factory = getFactory(adType);
		View adView;
		
		if (factory != null && factory.isSupported()) {
			LogSystem.getLogger().info("Creating ad view for " + adType);
			adView = factory.createAdView(parentActivity, viewParent);
		} else {
			// Unknown or unsupported ad types get an empty placeholder View, so callers receive a
			// plain view instead of null in this case.
			adView = new View(parentActivity);
		}
		
		return adView;
	}
	
	public boolean isEnabled() {
		return enabled;
	}
}
