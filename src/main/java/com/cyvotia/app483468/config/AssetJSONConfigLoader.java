/*
 * Opens the named asset, parses it into JSON with JSONUtils and builds the AppConfig from it. The
 * stream is closed whether or not parsing succeeds, and parse and read errors reach the caller.
 */
package com.cyvotia.app483468.config;

import android.content.Context;

import com.cyvotia.app483468.util.JSONUtils;

import java.io.InputStream;

/**
 * Loads the AppConfig bundled with the app in assets/<name>.
 */
public class AssetJSONConfigLoader {

    protected final String name;

    public AssetJSONConfigLoader(String name) {
        this.name = name;
    }

    public AppConfig loadConfig(Context context) throws Exception {
        InputStream in = context.getAssets().open(name);
        try {
            return AppConfig.read(context, JSONUtils.read(in));
        } finally {
            in.close();
        }
    }
}
