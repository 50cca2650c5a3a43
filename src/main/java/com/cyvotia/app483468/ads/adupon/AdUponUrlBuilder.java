/*
 * Assembles the AdUpon ad URL as a chain of slash-separated segments, most of them a short key, a
 * dot and a value. The values come from the system config, the app config, device settings and the
 * last known location. Config is read through the SystemManager singleton, which must be set up
 * before buildUrl is called.
 */
package com.cyvotia.app483468.ads.adupon;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.provider.Settings;

import com.cyvotia.app483468.SystemManager;
import com.cyvotia.app483468.config.AppConfig;
import com.cyvotia.app483468.config.SystemConfig;
import com.cyvotia.app483468.systems.LocationSystem;
import com.socialize.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Class for the help in creating the URL of the ad upon ads.
 *
 */
public class AdUponUrlBuilder {

	/**
	 * Builds the ad-upon ad url
	 * @param context context used to read the device id
	 * @return the ad url
	 */
	public String buildUrl(Context context) {
		SystemConfig sysConfig = SystemManager.getInstance().getConfigSystem().getSysConfig();
		AppConfig appConfig =  SystemManager.getInstance().getConfigSystem().getAppConfig();

		StringBuilder builder = new StringBuilder();

		builder.append(sysConfig.getProperty("ads.adupon.url", "http://adproxy.mobi/mproxy/"));
		String adUponDisplayType = appConfig.getAdUponDisplayType();
		// This must agree with the test in AdUponAdViewFactory.triggerAdUpdate: an empty or "JS"
		// type (in any case) gives the "j/" segment that the script-tag page expects, and anything
		// else gives "f/".
		if (StringUtils.isEmpty(adUponDisplayType) || adUponDisplayType.equalsIgnoreCase("JS")) {
			builder.append("j/");
		} else {
			builder.append("f/");
		}
		builder.append(sysConfig.getProperty("ads.adupon.network.id"));
		builder.append("/");
		builder.append(sysConfig.getProperty("ads.adupon.site.id"));
		builder.append("/0/");
		builder.append("w.320/h.50/");
		
		builder.append("d.");
		builder.append(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
		builder.append("/");
		builder.append("mmn.");
		builder.append(Build.DEVICE);
		builder.append("/");
		builder.append("rn.");
		// A fresh value from Math.random on each call, such as "rn.0.4172…", makes every built URL
		// differ.
		builder.append(String.valueOf(Math.random()));

		int appID = appConfig.getAppID();
		
		builder.append("/");
		builder.append("aid.");
		builder.append(String.valueOf(appID));

		String appName; 
		
		// If the UTF-8 encoding is refused, the raw app name is appended unencoded.
		try {
			appName = URLEncoder.encode(appConfig.getAppName(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			appName = appConfig.getAppName();
		}
		
		builder.append("/");
		builder.append("app.");
		builder.append(appName);
		
		LocationSystem locationSystem =	SystemManager.getInstance().getLocationSystem();
	
		// Latitude and longitude are added only when both the location system and a location
		// exist. Otherwise the URL ends after the app name, and the trailing slash is still
		// appended.
		if(locationSystem != null) {
			Location location = locationSystem.getLocation();
			if(location != null) {
				builder.append("/");
				builder.append("lt.");
				builder.append(location.getLatitude());
				builder.append("/");
				builder.append("lg.");
				builder.append(location.getLongitude());
			}
		}
		
		builder.append("/");
		
		return builder.toString();
	}
}
