/*
 * Keeps items in an access-ordered map, each wrapped with an absolute expiry time fixed when it is
 * put. get checks expiry lazily and can fill a miss from the object factory; put notifies the
 * item, replaces any old entry and then evicts. A daemon Timer calls reap on its own thread. Every
 * method that touches the map is synchronized on the cache, so the reaper and callers take turns.
 * The reaper runs only between init and destroy, and pause, resume and setReapCycle restart it
 * with the current settings.
 */
package com.cyvotia.app483468.cache;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A cache whose items live for a time to live (ttl, in ms; zero or less: for ever). Past its
 * max capacity (a count) or its max capacity in bytes, the least recently used items are
 * evicted. A reaper, every reap cycle (ms; zero or less: none), drops expired items and
 * ISuicidal items that are dead, then evicts. Expired and dead items are removed unforced (only
 * their memory goes); evicted items are removed forced (their stored data goes too).
 */
public class TTLCache<K extends Comparable<K>, E extends ICacheable<K>> {

    /**
     * The context handed to item callbacks; destroy uses its own argument instead.
     */
    protected Context context;
    /**
     * A count limit; the shorter constructors pass Integer.MAX_VALUE, meaning no count limit.
     */
    private final int maxCapacity;
    /**
     * In access order, eldest first.
     */
    private final LinkedHashMap<K, Entry<E>> items;
    /**
     * Null means a miss in get stays a miss.
     */
    private ICacheableFactory<K, E> objectFactory;
    /**
     * The ttl used by put(key, object); -1 means those items never expire.
     */
    private long defaultTTL = -1;
    /**
     * Zero or less turns the byte limit off.
     */
    private long maxCapacityBytes = -1;
    private long reapCycle = -1;
    private boolean initialized = false;
    private boolean paused = false;
    private Timer reaper;

    private static final class Entry<E> {
        final E item;
        final long expiresAt;

        Entry(E item, long ttl) {
            this.item = item;
            // The expiry is fixed at creation, and reading an item does not extend it. For
            // example, ttl 5000 put at t=1000 expires at 6000.
            this.expiresAt = ttl > 0 ? System.currentTimeMillis() + ttl : Long.MAX_VALUE;
        }
    }

    public TTLCache(Context context, int initialCapacity, int maxCapacity) {
        this.context = context;
        this.maxCapacity = maxCapacity;
        // Passing true selects access order, so every get or put moves the key to the end and the
        // first key is the least recently used.
        this.items = new LinkedHashMap<K, Entry<E>>(initialCapacity, 0.75f, true);
    }

    public TTLCache(Context context, int initialCapacity) {
        this(context, initialCapacity, Integer.MAX_VALUE);
    }

    public TTLCache(Context context) {
        this(context, 16);
    }

    /**
     * Only starts the reaper; items put before init are kept.
     */
    public synchronized void init(Context context) {
        initialized = true;
        schedule();
    }

    /**
     * Stops the reaper and removes every item, unforced.
     */
    public synchronized void destroy(Context context) {
        initialized = false;
        // With initialized false, schedule only cancels the timer.
        schedule();
        for (Entry<E> entry : items.values()) {
            entry.item.onRemove(context, false);
        }
        items.clear();
    }

    /**
     * The live item under the key; when there is none, the object factory's new item, put with
     * the default ttl. Null when neither is had, or when the item's onGet fails.
     */
    public synchronized E get(K key) {
        Entry<E> entry = items.get(key);
        // Expired entries are dropped on access even between reaper runs, for example when no reap
        // cycle is set.
        if (entry != null && entry.expiresAt <= System.currentTimeMillis()) {
            remove(key, false);
            entry = null;
        }
        if (entry == null) {
            E created = objectFactory != null ? objectFactory.create(key) : null;
            // The new item goes through put, so onPut may refuse it and eviction runs. The entry
            // is read back because the code below needs the wrapper, and a refusal gives null.
            if (created == null || !put(key, created) || (entry = items.get(key)) == null) {
                return null;
            }
        }
        // onGet runs on every hit and every factory fill. A false result hides the item from the
        // caller but leaves it cached.
        return entry.item.onGet(context) ? entry.item : null;
    }

    public boolean put(K key, E object) {
        return put(key, object, defaultTTL);
    }

    /**
     * False when the item's onPut refuses. An item replaced under the same key is removed,
     * unforced.
     */
    public synchronized boolean put(K key, E object, long ttl) {
        // onPut runs before anything changes, so a refusal leaves any old item under the key
        // untouched.
        if (!object.onPut(context, key)) {
            return false;
        }
        Entry<E> old = items.put(key, new Entry<E>(object, ttl));
        // Putting the same object again only renews its entry and expiry, without calling
        // onRemove.
        if (old != null && old.item != object) {
            old.item.onRemove(context, false);
        }
        // The new item counts toward the limits, but being last in access order it is never the
        // one evicted.
        evict();
        return true;
    }

    /**
     * The keys, least recently used first.
     */
    public synchronized List<K> getKeys() {
        return new ArrayList<K>(items.keySet());
    }

    private void remove(K key, boolean forced) {
        Entry<E> entry = items.remove(key);
        if (entry != null) {
            entry.item.onRemove(context, forced);
        }
    }

    /**
     * Removes the least recently used items while the cache is over its limits, keeping the
     * most recent one.
     */
    private void evict() {
        // The size > 1 test keeps the newest item even when it alone exceeds the byte limit. For
        // example, with max capacity 2 and keys a, b, c put in that order, only a is removed.
        while (items.size() > 1 && (items.size() > maxCapacity || (maxCapacityBytes > 0 && sizeInBytes() > maxCapacityBytes))) {
            // The iterator's first key is the eldest in access order.
            remove(items.keySet().iterator().next(), true);
        }
    }

    private long sizeInBytes() {
        long size = 0;
        for (Entry<E> entry : items.values()) {
            // Asks every item each time, so each eviction loop costs one getSizeInBytes call per
            // item.
            size += entry.item.getSizeInBytes(context);
        }
        return size;
    }

    protected synchronized void reap() {
        long now = System.currentTimeMillis();
        for (Iterator<Map.Entry<K, Entry<E>>> i = items.entrySet().iterator(); i.hasNext();) {
            Entry<E> entry = i.next().getValue();
            if (entry.expiresAt <= now || (entry.item instanceof ISuicidal && ((ISuicidal) entry.item).isDead())) {
                // Removing through the iterator avoids a ConcurrentModificationException from the
                // map, and onRemove runs only after the entry is out.
                i.remove();
                entry.item.onRemove(context, false);
            }
        }
        evict();
    }

    /**
     * (Re)starts the reaper when the cache is initialized, not paused and has a reap cycle;
     * otherwise stops it.
     */
    private void schedule() {
        if (reaper != null) {
            // Cancelling first means a cache never has more than one reaper timer.
            reaper.cancel();
            reaper = null;
        }
        if (initialized && !paused && reapCycle > 0) {
            // A daemon timer thread, so a running reaper does not keep the process alive.
            reaper = new Timer("TTLCache reaper", true);
            reaper.schedule(new TimerTask() {
                public void run() {
                    reap();
                }
            }, reapCycle, reapCycle);
        }
    }

    public synchronized void pause() {
        paused = true;
        schedule();
    }

    public synchronized void resume() {
        paused = false;
        schedule();
    }

    public synchronized void setReapCycle(long reapCycle) {
        this.reapCycle = reapCycle;
        schedule();
    }

    public synchronized void setDefaultTTL(long defaultTTL) {
        // Affects only later puts; existing expiry times stay as they are.
        this.defaultTTL = defaultTTL;
    }

    public synchronized void setMaxCapacityBytes(long maxCapacityBytes) {
        this.maxCapacityBytes = maxCapacityBytes;
        // Applies a lowered limit at once instead of waiting for the next put or reap.
        evict();
    }

    public synchronized void setObjectFactory(ICacheableFactory<K, E> objectFactory) {
        this.objectFactory = objectFactory;
    }
}
