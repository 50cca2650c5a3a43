// Stand-in for the Socialize SDK (com.socialize), which no registry serves.
package com.socialize.config;

/**
 * The SDK's settings. The stand-in keeps none: nothing of it reads them.
 */
public class SocializeConfig {
	public void setProperty(String key, String value) {
	}

	public void setSocializeCredentials(String consumerKey, String consumerSecret) {
	}

	public void setFacebookAppId(String appId) {
	}
}
