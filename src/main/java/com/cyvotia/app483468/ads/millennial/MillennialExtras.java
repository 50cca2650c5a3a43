/*
 * Holder for the values that MillennialAdViewFactory passes to the MMAdView constructor, which are
 * the app id, ad type, refresh interval and metadata, along with a test-mode flag.
 */
package com.cyvotia.app483468.ads.millennial;

import java.util.Hashtable;

/**
 * A class to hold information about how to load Millennial Ads into an {@link com.millennialmedia.android.MMAdView}
 *
 */
public class MillennialExtras
{
	private String appId;
	private String adType;
	/**
	 * This stays -1 unless it is set, and getExtras never sets it, so the factory's MMAdView
	 * always receives -1 here.
	 */
	private int refreshInterval = -1;
	private Hashtable<String, String> metaData;
	private boolean testMode = false;

	public final String getAppId()
	{
		return appId;
	}

	public final void setAppId(String appId)
	{
		this.appId = appId;
	}

	public final String getAdType()
	{
		return adType;
	}

	public final void setAdType(String adType)
	{
		this.adType = adType;
	}

	public final int getRefreshInterval()
	{
		return refreshInterval;
	}

	public final void setRefreshInterval(int refreshInterval)
	{
		this.refreshInterval = refreshInterval;
	}

	public final Hashtable<String, String> getMetaData()
	{
		return metaData;
	}

	public final void setMetaData(Hashtable<String, String> metaData)
	{
		this.metaData = metaData;
	}

	public final boolean isTestMode()
	{
		return testMode;
	}

	public final void setTestMode(boolean testMode)
	{
		this.testMode = testMode;
	}
}
