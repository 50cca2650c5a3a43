// Stand-in for the Socialize SDK (com.socialize), which no registry serves.
package com.socialize;

import com.socialize.config.SocializeConfig;

/**
 * Holds the config set before the SDK starts.
 */
public class ConfigUtils {
	private static final SocializeConfig preInitConfig = new SocializeConfig();

	public static SocializeConfig getPreInitConfig() {
		return preInitConfig;
	}
}
