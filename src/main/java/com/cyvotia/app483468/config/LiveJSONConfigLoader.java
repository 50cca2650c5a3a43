/*
 * Fetches the config through the downloader into memory and checks it by parsing. Only then are
 * the bytes written to a kept file, so a download that does not parse never overwrites a good
 * copy. init must run before loadConfig to set that file, and a downloader must be set unless the
 * kept copy is fresh. The bundled asset is the last fallback, and its errors still reach the
 * caller.
 */
package com.cyvotia.app483468.config;

import android.content.Context;

import com.cyvotia.app483468.cache.Result;
import com.cyvotia.app483468.error.ErrorHandler;
import com.cyvotia.app483468.net.IDownloader;
import com.cyvotia.app483468.systems.LogSystem;
import com.cyvotia.app483468.util.JSONUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;


/**
 * Loads the live AppConfig from host + "/config/" + buildID + "/" + name and keeps it in the
 * app's files. A kept copy younger than the max life is used without asking the host; when the
 * host can't give a valid config, the last kept copy is used, else the bundled one.
 */
public class LiveJSONConfigLoader extends AssetJSONConfigLoader {

    private final String url;
    private File keptFile;
    private IDownloader downloader;
    private long maxLifeMinutes = -1;

    public LiveJSONConfigLoader(String name, String host, String buildID) {
        super(name);
        // For example, host h, buildID 7 and name c.json give h/config/7/c.json.
        this.url = host + "/config/" + buildID + "/" + name;
    }

    public void init(Context context) {
        keptFile = new File(context.getFilesDir(), "live_" + name);
    }

    public void setDownloader(IDownloader downloader) {
        this.downloader = downloader;
    }

    /**
     * Zero or less: the kept copy is never fresh, so the host is always asked first.
     */
    public void setMaxLifeMinutes(long maxLifeMinutes) {
        this.maxLifeMinutes = maxLifeMinutes;
    }

    @Override
    public AppConfig loadConfig(Context context) throws Exception {
        // lastModified is 0 for a missing file, which makes the age huge; the exists check covers
        // that case. For example, a max life of 30 keeps a copy fresh for 1,800,000 ms.
        long age = System.currentTimeMillis() - keptFile.lastModified();
        if (keptFile.exists() && maxLifeMinutes > 0 && age < maxLifeMinutes * 60000) {
            // A kept copy that no longer parses is ignored, and the host is asked instead.
            AppConfig kept = read(context, new FileInputStream(keptFile));
            if (kept != null) {
                return kept;
            }
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int result = downloader.get(url, out, null);
        // Only the masked status is checked, and the bytes are parsed before anything is written.
        if ((result & Result.MASK) == Result.SUCCESS) {
            AppConfig live = read(context, new ByteArrayInputStream(out.toByteArray()));
            if (live != null) {
                FileOutputStream file = new FileOutputStream(keptFile);
                try {
                    // Reached only after a successful parse, so a download that fails to parse
                    // leaves the kept copy unchanged.
                    out.writeTo(file);
                } finally {
                    file.close();
                }
                return live;
            }
        } else {
            LogSystem.getLogger().warn("Live config [" + url + "] not loaded: " + Result.decode(result));
        }

        // A kept copy is used here whatever its age.
        AppConfig kept = keptFile.exists() ? read(context, new FileInputStream(keptFile)) : null;
        return kept != null ? kept : super.loadConfig(context);
    }

    /**
     * Null when the data is not a valid config.
     */
    private AppConfig read(Context context, InputStream in) throws Exception {
        // Any parse failure is reported and turned into null, so the callers fall back instead of
        // throwing; the stream is closed in every case.
        try {
            return AppConfig.read(context, JSONUtils.read(in));
        } catch (Exception e) {
            ErrorHandler.handleException(e);
            return null;
        } finally {
            in.close();
        }
    }
}
