/*
 * Stores a subclass's string map as a java.util.Properties file under a fixed name in the app's
 * private files, and reads it back into a new map. The two-argument constructor names the file as
 * the prefix followed by the id. Each save replaces the whole file. restore throws when the file
 * is absent, so callers can check exists first.
 */
package com.cyvotia.app483468.cache.store;

import android.content.Context;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * A record kept as a properties file in the app's files dir: save writes what serialize gives,
 * restore hands what was written to deserialize.
 */
public abstract class InternalStoragePersistable {

    private final String fileName;

    protected InternalStoragePersistable(String fileName) {
        this.fileName = fileName;
    }

    protected InternalStoragePersistable(String id, String prefix) {
        this(prefix + id);
    }

    public abstract Map<String, String> serialize(Context context);

    public abstract void deserialize(Context context, Map<String, String> data);

    public void save(Context context) throws Exception {
        Properties properties = new Properties();
        // Properties is a Hashtable, so a null key or value from serialize makes putAll throw.
        properties.putAll(serialize(context));
        OutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
        try {
            properties.store(out, null);
        } finally {
            out.close();
        }
    }

    public void restore(Context context) throws Exception {
        Properties properties = new Properties();
        InputStream in = context.openFileInput(fileName);
        try {
            properties.load(in);
        } finally {
            in.close();
        }
        Map<String, String> data = new HashMap<String, String>();
        // Copied into a HashMap so that deserialize receives plain String pairs; key order is not
        // kept.
        for (String key : properties.stringPropertyNames()) {
            data.put(key, properties.getProperty(key));
        }
        deserialize(context, data);
    }

    public boolean exists(Context context) {
        return context.getFileStreamPath(fileName).exists();
    }

    /**
     * Deletes the record; true when it is gone.
     */
    public boolean destroy(Context context) throws Exception {
        // deleteFile returns false for a missing file, and the exists check turns that case into
        // true.
        return context.deleteFile(fileName) || !exists(context);
    }
}
