/*
 * Sets up the Socialize library from app config and wraps its activity lifecycle calls. init
 * writes the consumer credentials and an optional Facebook app id to a private properties file
 * when that file is absent. It then puts the same values and this app's entity loader into the
 * Socialize pre-init config. Each lifecycle wrapper calls init before forwarding, so the config is
 * in place before Socialize runs. insertActionBar adds a share bar around a layout when Socialize
 * is enabled and otherwise inflates the layout plainly.
 */
package com.cyvotia.app483468.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.cyvotia.app483468.SystemManager;
import com.cyvotia.app483468.config.AppConfig;
import com.cyvotia.app483468.util.StringUtils;
import com.socialize.ActionBarUtils;
import com.socialize.ConfigUtils;
import com.socialize.Socialize;
import com.socialize.config.SocializeConfig;
import com.socialize.entity.Entity;
import com.socialize.ui.actionbar.ActionBarOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class SocializeUtils {

    static boolean initialized = false;

    public static void init(Activity context) {
        if (!initialized) {
            AppConfig config = SystemManager.getInstance().getConfigSystem().getAppConfig();

            // Does nothing when the app config is missing or Socialize is disabled.
            if (config != null && config.isSocializeEnabled()) {

                // Write out the socialize props
                File file = context.getFileStreamPath("socialize.properties");

                // The file is written only once; the pre-init config below is set in every process.
                if (!file.exists()) {
                    Properties props = new Properties();
                    props.put("socialize.consumer.key", config.getSocializeConsumerKey());
                    props.put("socialize.consumer.secret", config.getSocializeConsumerSecret());

                    // An empty or missing Facebook id is left out of the file.
                    if (!StringUtils.isEmpty(config.getFacebookAppId())) {
                        props.put("facebook.app.id", config.getFacebookAppId());
                    }

                    FileOutputStream out = null;

                    try {
                        out = context.openFileOutput("socialize.properties", Context.MODE_PRIVATE);
                        // A write failure is only printed, and the pre-init config below is still
                        // set.
                        props.store(out, null);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    finally {
                        if (out != null) {
                            try {
                                out.close();
                            }
                            catch (IOException ignore) {
                                ignore.printStackTrace();
                            }
                        }
                    }
                }

                String socializeConsumerKey = config.getSocializeConsumerKey();
                String socializeConsumerSecret = config.getSocializeConsumerSecret();
                String fbId = config.getFacebookAppId();

                // Registers CyvoTiaEntityLoader by class name so Socialize can reopen shared
                // entries in this app.
                SocializeConfig socializeConfig = ConfigUtils.getPreInitConfig();
                socializeConfig.setProperty("socialize.entity.loader", CyvoTiaEntityLoader.class.getName());
                socializeConfig.setSocializeCredentials(socializeConsumerKey, socializeConsumerSecret);
                socializeConfig.setFacebookAppId(fbId);
            }
        }
    }

    /**
     * Called from the matching Activity callback; init runs first each time, so the pre-init
     * config is set before Socialize sees the activity.
     */
    public static void onCreate(Activity context, Bundle savedInstanceState) {
        init(context);
        Socialize.onCreate(context, savedInstanceState);
    }

    public static void onPause(Activity context) {
        init(context);
        Socialize.onPause(context);
    }

    public static void onResume(Activity context) {
        init(context);
        Socialize.onResume(context);
    }

    public static void onDestroy(Activity context) {
        init(context);
        Socialize.onDestroy(context);
    }

    /**
     * The entity key is the entry URL and its display name is the caption. If Socialize is
     * disabled or any step throws, the plain layout is returned instead.
     */
    public View insertActionBar(Activity parent, int layoutId, String feedUrl, String entryUrl, String caption) {
        try {
            AppConfig config = SystemManager.getInstance().getConfigSystem().getAppConfig();

            if (config.isSocializeEnabled()) {
                Entity entity = Entity.newInstance(entryUrl, caption);
                // The feed URL goes in the metadata, which CyvoTiaEntityLoader uses to find the
                // feed.
                entity.setMetaData(feedUrl);

                ActionBarOptions options = new ActionBarOptions();
                // The bar is added without wrapping the layout in a scroll view.
                options.setAddScrollView(false);

                return ActionBarUtils.showActionBar(parent, layoutId, entity, options, null);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        LayoutInflater layoutInflater = (LayoutInflater) parent.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with no parent, so the caller must attach the returned view
        // itself.
        return layoutInflater.inflate(layoutId, null);
    }

}
