/*
 * Loads the two configs the other systems read: the system config, initialised from the context,
 * and the app config. The app config comes first from the bundled config.json asset, then, when
 * config.live.enabled is true (the default), from a live loader for the same file keyed by the
 * asset's host and build id. The live result replaces the asset result. The downloader it used is
 * destroyed with the system.
 */
package com.cyvotia.app483468.systems;

import android.content.Context;

import com.cyvotia.app483468.config.AppConfig;
import com.cyvotia.app483468.config.AssetJSONConfigLoader;
import com.cyvotia.app483468.config.LiveJSONConfigLoader;
import com.cyvotia.app483468.config.SystemConfig;
import com.cyvotia.app483468.net.FallbackDownloader;
import com.cyvotia.app483468.net.HttpClientDownloader;
import com.cyvotia.app483468.net.URLDownloader;

public class ConfigSystem extends BaseSystem {

	private AppConfig appConfig;
	private SystemConfig sysConfig;
	private FallbackDownloader downloader;
	
	@Override
	protected synchronized boolean doOnCreate(Context context) throws Exception {
		// Loading is skipped when both configs are already present; doOnDestroy nulls both, so a
		// later create loads them again.
		if (appConfig == null || sysConfig == null) {
			sysConfig = SystemConfig.getInstance();
			sysConfig.init(context);
			
			AssetJSONConfigLoader localLoader = new AssetJSONConfigLoader("config.json");
			
			appConfig = localLoader.loadConfig(context);
			
			boolean liveConfigEnabled = sysConfig.getBooleanProperty("config.live.enabled", true);
			
			if (liveConfigEnabled) {
				String host = appConfig.getCyvotiaHost();
				String buildID = appConfig.getBuildID();
				
				LiveJSONConfigLoader loader = new LiveJSONConfigLoader("config.json", host, buildID);

				loader.init(context);
				downloader = new FallbackDownloader(new HttpClientDownloader(context), new URLDownloader(context));
				downloader.init(context);
				loader.setDownloader(downloader);
				loader.setMaxLifeMinutes(sysConfig.getLongProperty("config.max.life", -1));
				
				appConfig = loader.loadConfig(context);
			}
		}
		return true;
	}
	
	@Override
	protected void doOnDestroy(Context context) throws Exception {
		sysConfig = null;
		appConfig = null;
		if (downloader != null) {
			downloader.destroy(context);
		}
	}

	public final AppConfig getAppConfig() {
		return appConfig;
	}

	public final SystemConfig getSysConfig() {
		return sysConfig;
	}

}
