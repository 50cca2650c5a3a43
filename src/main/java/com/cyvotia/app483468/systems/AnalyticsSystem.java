/*
 * Sets up Crittercism crash reporting at creation and runs Flurry sessions, events and error
 * reports across onStart and onStop. Ids and keys come from the system config, and both services
 * are tagged with the app id, build, user, name and version from the app config. validSession is
 * set when a Flurry session starts and cleared when it ends; it gates error reports and the
 * session end, so they are sent only inside a started session. The flurry.enabled property is read
 * fresh on each check.
 */
package com.cyvotia.app483468.systems;

import android.content.Context;

import com.cyvotia.app483468.SystemManager;
import com.cyvotia.app483468.config.AppConfig;
import com.cyvotia.app483468.config.SystemConfig;
import com.cyvotia.app483468.error.ErrorHandler;
import com.cyvotia.app483468.util.ErrorUtils;
import com.crittercism.app.Crittercism;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AnalyticsSystem extends BaseSystem {

	private final static AnalyticsSystem instance = new AnalyticsSystem();
	
	private String flurryId = null;
	private boolean validSession = false;
	
	public static final AnalyticsSystem getInstance() {
		return instance;
	}
	
	@Override
	protected synchronized boolean doOnCreate(Context context) throws Exception {
		
		// Only fills the cached Flurry id; the returned value is ignored here.
		getFlurryId();
		
		initCrittercism(context);

		return true;
	}
		
	protected void initCrittercism(Context context) {
		String crittercismId = SystemManager.getInstance().getConfigSystem().getSysConfig().getProperty("crittercism.id");		
		String crittercismKey = SystemManager.getInstance().getConfigSystem().getSysConfig().getProperty("crittercism.key");
		String crittercismSecret = SystemManager.getInstance().getConfigSystem().getSysConfig().getProperty("crittercism.secret");
		
		Crittercism.init(context.getApplicationContext(), crittercismId, crittercismKey, crittercismSecret);
		
		try {
		    AppConfig appConfig = SystemManager.getInstance().getConfigSystem().getAppConfig();
		    int appID = appConfig.getAppID();
			// Metadata is sent only for a positive app id; any exception while building it,
			// including JSON errors, goes to the error handler instead of aborting creation.
			if (appID > 0) {
			    
			    JSONObject metaData = new JSONObject();
                
                metaData.put("APP_ID", String.valueOf(appID));                  
                metaData.put("BUILD_ID", appConfig.getBuildID());
                metaData.put("USER_ID", appConfig.getUser());
                metaData.put("Display name", appConfig.getAppName());
                metaData.put("Revision", appConfig.getVersion());
                Crittercism.setMetadata(metaData);
			}
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
	}
	
	public final void reportError(Throwable error) {
		if (isEnabled() && validSession) {
			// Flurry gets the message as the error name, or the exception's simple class name when
			// the message is null, plus a stack trace string from ErrorUtils.
			String errorName = error.getMessage();
			if (errorName == null) {
				errorName = error.getClass().getSimpleName();
			}
			
			FlurryAgent.onError(errorName, ErrorUtils.stackTraceToString(error, 255), error.getClass().getSimpleName());
		}
	}
		
	public void recordAppSession() {
		
		AppConfig appConfig = SystemManager.getInstance().getConfigSystem().getAppConfig();
		int appID = appConfig.getAppID();
		
		if (appID > 0) {
			Map<String, String> flurryData = new HashMap<String, String>();
			flurryData.put("APP_ID",  String.valueOf(appID));			
			flurryData.put("BUILD_ID",  appConfig.getBuildID());
			flurryData.put("USER_ID",  appConfig.getUser());
			flurryData.put("Display name",  appConfig.getAppName());
			flurryData.put("Revision",  appConfig.getVersion());
					
			FlurryAgent.logEvent("SESSION", flurryData);
		}
	}
	
	@Override
	public void onStart(Context context) throws Exception {
		super.onStart(context);
		
		if (isEnabled()) {
			LogSystem.getLogger().info("Flurry start session");			
			// A session restarted within 10000 ms, ten seconds, of ending continues the previous
			// Flurry session.
			FlurryAgent.setContinueSessionMillis(10000);
	    	FlurryAgent.onStartSession(context, getFlurryId());
			
	    	// The SESSION event is logged right after the session starts; validSession is set only
	    	// after both calls return normally.
	    	recordAppSession();
	    	
	    	validSession = true;
		}
	}
	
	@Override
	public void onStop(Context context) throws Exception {
		super.onStop(context);
		
		if (isEnabled() && validSession) {
            LogSystem.getLogger().info("Flurry end session");
			FlurryAgent.onEndSession(context);
			validSession = false;
		}
	}
	
	private final String getFlurryId() {
		if (flurryId == null) {
			// If the property lookup gives null, the field stays null and the next call reads the
			// property again.
			flurryId = SystemManager.getInstance().getConfigSystem().getSysConfig().getProperty("flurry.id");
		}
		return flurryId;
	}
	
	private final boolean isEnabled() {
		SystemConfig config = SystemManager.getInstance().getConfigSystem().getSysConfig();
		// Before the config system has a system config, Flurry counts as disabled; otherwise the
		// property defaults to true.
		return config != null ? config
				.getBooleanProperty("flurry.enabled", true)
				: false;
	}
}
