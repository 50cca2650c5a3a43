/*
 * Loads the assets file into one shared Properties and serves it through typed getters. They all
 * go through getProperty(key, default), which trims values and uses the default only for a missing
 * key. Until init runs, every getter returns its default.
 */
package com.cyvotia.app483468.config;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * The app's system settings, read once from the assets/system.properties file. Every getter takes
 * a default that is used when the key is absent.
 */
public final class SystemConfig {

    private static final SystemConfig instance = new SystemConfig();

    private final Properties properties = new Properties();

    public static SystemConfig getInstance() {
        return instance;
    }

    /**
     * Clearing first makes a repeated init replace the settings rather than add to them, so keys
     * removed from the file disappear.
     */
    public synchronized void init(Context context) throws Exception {
        InputStream in = context.getAssets().open("system.properties");
        try {
            properties.clear();
            properties.load(in);
        } finally {
            in.close();
        }
    }

    public String getProperty(String key) {
        return getProperty(key, null);
    }

    public String getProperty(String key, String defaultValue) {
        String value = properties.getProperty(key);
        return value != null ? value.trim() : defaultValue;
    }

    public String getStringProperty(String key, String defaultValue) {
        return getProperty(key, defaultValue);
    }

    public boolean getBooleanProperty(String key, boolean defaultValue) {
        String value = getProperty(key);
        // Only "true" in any letter case gives true, so a present value such as "yes" gives false
        // rather than the default.
        return value != null ? Boolean.parseBoolean(value) : defaultValue;
    }

    public int getIntProperty(String key, int defaultValue) {
        // The value is read as a long and narrowed, so only values inside int range come back
        // unchanged.
        return (int) getLongProperty(key, defaultValue);
    }

    public long getLongProperty(String key, long defaultValue) {
        String value = getProperty(key);
        // The default covers only a missing key; a present value that is not a number makes
        // Long.parseLong throw NumberFormatException.
        return value != null ? Long.parseLong(value) : defaultValue;
    }
}
