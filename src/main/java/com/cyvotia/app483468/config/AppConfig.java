/*
 * Holds the parsed app settings and builds them once, from a JSON object, in read. Missing
 * required keys throw JSONException: appName, appID, buildID, sections, and each section's name,
 * type and url. The other keys fall back to empty strings, false or the theme's own defaults. The
 * device id comes from the system's Android ID, not from the JSON. There are only getters, and the
 * theme and section map are returned as the same objects this config holds.
 */
package com.cyvotia.app483468.config;

import android.content.Context;
import android.graphics.Color;
import android.provider.Settings;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's configuration as config.json gives it: identity, backend host, ads, sharing, push,
 * theme and sections. Read by AssetJSONConfigLoader and LiveJSONConfigLoader.
 */
public class AppConfig {

    private String appName;
    private int appID;
    private String buildID;
    private String user;
    private String version;
    private String cyvotiaHost;
    private String deviceID;
    private String adType;
    private String adTag;
    private String adUponDisplayType;
    private boolean socializeEnabled;
    private String socializeConsumerKey;
    private String socializeConsumerSecret;
    private String facebookAppId;
    private String urbanAirshipKey;
    /**
     * Starts with its own defaults; read overwrites only the colours the JSON names.
     */
    private final Theme theme = new Theme();
    /**
     * Keyed by section url, in the order of the config's sections array.
     */
    private final Map<String, Section> sections = new LinkedHashMap<String, Section>();
    /**
     * Null only when the sections array is empty.
     */
    private Section homeSection;

    /**
     * Builds the config from its JSON form. The home section is the one marked "home", else the
     * first one.
     */
    static AppConfig read(Context context, JSONObject json) throws JSONException {
        AppConfig config = new AppConfig();
        config.appName = json.getString("appName");
        config.appID = json.getInt("appID");
        config.buildID = json.getString("buildID");
        // Optional keys use optString, which gives an empty string rather than null when the key
        // is absent.
        config.user = json.optString("user");
        config.version = json.optString("version");
        // Read from the JSON key "host".
        config.cyvotiaHost = json.optString("host");
        config.adType = json.optString("adType");
        config.adTag = json.optString("adTag");
        config.adUponDisplayType = json.optString("adUponDisplayType");
        config.socializeEnabled = json.optBoolean("socializeEnabled");
        config.socializeConsumerKey = json.optString("socializeConsumerKey");
        config.socializeConsumerSecret = json.optString("socializeConsumerSecret");
        config.facebookAppId = json.optString("facebookAppId");
        config.urbanAirshipKey = json.optString("urbanAirshipKey");
        // Read from the device, so the same config file yields different ids on different devices.
        config.deviceID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        JSONObject theme = json.optJSONObject("theme");
        if (theme != null) {
            Theme t = config.theme;
            t.setHeaderBGColor(color(theme, "headerBGColor", t.getHeaderBGColor()));
            t.setSectionHeaderBGColor(color(theme, "sectionHeaderBGColor", t.getSectionHeaderBGColor()));
            t.setHeaderTitleColor(color(theme, "headerTitleColor", t.getHeaderTitleColor()));
            t.setDescriptionColor(color(theme, "descriptionColor", t.getDescriptionColor()));
            t.setDescriptionTitleColor(color(theme, "descriptionTitleColor", t.getDescriptionTitleColor()));
            // Kept in step with the title colour, as HTML wants it: #RRGGBB.
            t.setDescriptionTitleColorHTMLRGB(String.format("#%06X", t.getDescriptionTitleColor() & 0xFFFFFF));
            t.setHasHeader(theme.optBoolean("hasHeader"));
            // Null, not empty, when headerImageUrl is missing, unlike the optString fields above.
            t.setHeaderImageUrl(theme.optString("headerImageUrl", null));
        }

        // getJSONArray throws when sections is missing, and the whole read fails.
        JSONArray sections = json.getJSONArray("sections");
        for (int i = 0; i < sections.length(); i++) {
            JSONObject s = sections.getJSONObject(i);
            Section section = new Section(s.getString("name"), s.getString("type"), s.getString("url"),
                    s.optString("icon", null));
            // A repeated url replaces the earlier section but keeps the first one's position in
            // the map.
            config.sections.put(section.getUrl(), section);
            // The first section is taken first, then any section marked home replaces it; when
            // several are marked, the last one wins.
            if (config.homeSection == null || s.optBoolean("home")) {
                config.homeSection = section;
            }
        }
        return config;
    }

    private static int color(JSONObject json, String key, int defaultColor) {
        // Color.parseColor accepts forms such as #RRGGBB and throws IllegalArgumentException for
        // others, which passes out of read as it is. For example, "#FF0000" gives 0xFFFF0000, and
        // the HTML form above turns that back into #FF0000.
        return json.has(key) ? Color.parseColor(json.optString(key)) : defaultColor;
    }

    public final String getAppName() {
        return appName;
    }

    public final int getAppID() {
        return appID;
    }

    public final String getBuildID() {
        return buildID;
    }

    public final String getUser() {
        return user;
    }

    public final String getVersion() {
        return version;
    }

    public final String getCyvotiaHost() {
        return cyvotiaHost;
    }

    public final String getDeviceID() {
        return deviceID;
    }

    public final String getAdType() {
        return adType;
    }

    public final String getAdTag() {
        return adTag;
    }

    public final String getAdUponDisplayType() {
        return adUponDisplayType;
    }

    public final boolean isSocializeEnabled() {
        return socializeEnabled;
    }

    public final String getSocializeConsumerKey() {
        return socializeConsumerKey;
    }

    public final String getSocializeConsumerSecret() {
        return socializeConsumerSecret;
    }

    public final String getFacebookAppId() {
        return facebookAppId;
    }

    public final String getUrbanAirshipKey() {
        return urbanAirshipKey;
    }

    public final Theme getTheme() {
        return theme;
    }

    public final Map<String, Section> getSections() {
        return sections;
    }

    public final Section getHomeSection() {
        return homeSection;
    }
}
