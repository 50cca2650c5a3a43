/*
 * Timed session stored through InternalStoragePersistable as a string map. start and stop stamp
 * wall-clock times, and -1 means a time is unset. serialize copies the times and the type into the
 * shared data map, and deserialize reads them back. Subclasses add their own keys to the same map.
 */
package com.cyvotia.app483468.session;

import android.content.Context;

import com.cyvotia.app483468.cache.store.InternalStoragePersistable;

import java.util.HashMap;
import java.util.Map;

public class Session extends InternalStoragePersistable {

    private long startTimeMS = -1;
    private long endTimeMS = -1;
    private boolean running = false;

    private SessionType sessionType = SessionType.OPEN;

    protected final Map<String, String> data = new HashMap<String, String>();

    /**
     * Builds a session around an existing storage prefix, as SessionQueue.restore does with a file
     * name; the type stays OPEN until deserialize reads it.
     */
    protected Session(String storagePrefix) {
        super(storagePrefix);
    }

    public Session(String sessionId, SessionType sessionType) {
        super(sessionId, "session_");
        this.sessionType = sessionType;
    }

    public Session(SessionType sessionType) {
        // The id is the lower-cased type name plus the current time, e.g. DOWNLOAD at 12345 ms
        // gives download12345.
        this(sessionType.name().toLowerCase() + System.currentTimeMillis(), sessionType);
    }

    @Override
    public Map<String, String> serialize(Context context) {
        data.put("startTimeMS", String.valueOf(startTimeMS));
        data.put("endTimeMS", String.valueOf(endTimeMS));
        data.put("sessionType", sessionType.name());

        // Returns the live data map itself, with the three keys just refreshed.
        return data;
    }

    @Override
    public void deserialize(Context context, Map<String, String> data) {
        // Subclass keys such as sent come back into the shared data map.
        this.data.putAll(data);
        startTimeMS = data.get("startTimeMS") == null ? -1 : Long.parseLong(data.get("startTimeMS"));
        endTimeMS = data.get("endTimeMS") == null ? -1 : Long.parseLong(data.get("endTimeMS"));

        String type = data.get("sessionType");

        if (type != null) {
            try {
                sessionType = SessionType.valueOf(type);
            }
            catch (Exception e) {
                e.printStackTrace();
                // An unrecognised type name falls back to OPEN; a missing one leaves the current
                // type unchanged.
                sessionType = SessionType.OPEN;
            }
        }
    }

    public final long getStartTimeMS() {
        return startTimeMS;
    }

    public final long getEndTimeMS() {
        return endTimeMS;
    }

    public void start() {
        startTimeMS = System.currentTimeMillis();
        endTimeMS = -1;
        running = true;
    }

    public void stop() {
        endTimeMS = System.currentTimeMillis();
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    public boolean shouldSend() {
        return true;
    }

    public SessionType getSessionType() {
        return sessionType;
    }
}
