/*
 * Registers every app system once, in a single process-wide instance, and relays activity
 * lifecycle events to them. The constructor fixes the order by insertion into a linked map.
 * forward walks a snapshot of that order, walks it backwards for destroy, and skips systems that
 * do not auto-initialise. The typed getters look a system up by its fixed key and cast it, so each
 * key and class must stay paired exactly as the constructor puts them.
 */
package com.cyvotia.app483468;

import android.content.Context;

import com.cyvotia.app483468.error.ErrorHandler;
import com.cyvotia.app483468.systems.AdSystem;
import com.cyvotia.app483468.systems.AnalyticsSystem;
import com.cyvotia.app483468.systems.AudioSystem;
import com.cyvotia.app483468.systems.CacheSystem;
import com.cyvotia.app483468.systems.ConfigSystem;
import com.cyvotia.app483468.systems.ConnectionSystem;
import com.cyvotia.app483468.systems.DeviceSystem;
import com.cyvotia.app483468.systems.FeedSystem;
import com.cyvotia.app483468.systems.HistorySystem;
import com.cyvotia.app483468.systems.IAppSystem;
import com.cyvotia.app483468.systems.LocationSystem;
import com.cyvotia.app483468.systems.LogSystem;
import com.cyvotia.app483468.systems.MessageSystem;
import com.cyvotia.app483468.systems.ORMSystem;
import com.cyvotia.app483468.systems.SessionSystem;
import com.cyvotia.app483468.systems.StorageSystem;
import com.cyvotia.app483468.systems.ViewSystem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds one instance of each system and forwards the lifecycle of activities to those that
 * initialise automatically. Systems are kept in creation order: each one comes after the systems its
 * creation reads, and onDestroy runs in the reverse order. A system that fails is reported and
 * skipped, so the others still run; one whose create failed is created again on the next onCreate.
 */
public final class SystemManager {

	/**
	 * The only key exposed as a constant; the other keys are string literals repeated in the
	 * constructor and in the typed getters below.
	 */
	public static final String LOG_SYSTEM = "log";

	/**
	 * Created eagerly when the class loads, so every system object exists before any lifecycle
	 * call arrives.
	 */
	private static final SystemManager instance = new SystemManager();

	/**
	 * Insertion order is the lifecycle order. Putting an existing key again keeps its old
	 * position, so reordering means moving the put line itself.
	 */
	private final Map<String, IAppSystem> systems = new LinkedHashMap<String, IAppSystem>();

	private SystemManager() {
		// The log system exists from here on, since everything logs before onCreate.
		systems.put(LOG_SYSTEM, new LogSystem());
		systems.put("device", new DeviceSystem());
		systems.put("storage", new StorageSystem());
		systems.put("connection", new ConnectionSystem());
		systems.put("config", new ConfigSystem());
		// From here on, each reads the config when created.
		systems.put("analytics", AnalyticsSystem.getInstance());
		systems.put("session", new SessionSystem());
		systems.put("cache", new CacheSystem());
		systems.put("feed", new FeedSystem());
		systems.put("ad", new AdSystem());
		systems.put("history", new HistorySystem());
		systems.put("location", new LocationSystem());
		// Its adapters read the config and the device metrics.
		systems.put("message", new MessageSystem());
		systems.put("view", new ViewSystem());
		systems.put("audio", new AudioSystem());
		// Not auto-initialised: the activities drive it after onCreate.
		systems.put("orm", new ORMSystem());
	}

	public static SystemManager getInstance() {
		return instance;
	}

	/**
	 * Null for an unknown key.
	 */
	public IAppSystem getSystem(String key) {
		return systems.get(key);
	}

	/**
	 * One value per lifecycle callback; forward switches on it.
	 */
	private enum Step { CREATE, START, STOP, PAUSE, RESUME, DESTROY }

	private void forward(Step step, Context context) {
		// Copied into a list so the walk can index the fixed order from either end.
		List<IAppSystem> order = new ArrayList<IAppSystem>(systems.values());
		for (int i = 0; i < order.size(); i++) {
			// For DESTROY the index runs backwards. With the 16 systems put above, i = 0 picks
			// position 15 (orm) and i = 15 picks position 0 (log), so log is torn down last.
			IAppSystem system = order.get(step == Step.DESTROY ? order.size() - 1 - i : i);
			// A system reporting false here is skipped for every step, destroy included.
			if (!system.isAutoInit()) {
				continue;
			}
			// The catch sits inside the loop, so one system's exception goes to ErrorHandler and
			// the walk continues with the next system.
			try {
				switch (step) {
					case CREATE: system.onCreate(context); break;
					case START: system.onStart(context); break;
					case STOP: system.onStop(context); break;
					case PAUSE: system.onPause(context); break;
					case RESUME: system.onResume(context); break;
					case DESTROY: system.onDestroy(context); break;
				}
			} catch (Exception e) {
				ErrorHandler.handleException(e);
			}
		}
	}

	public void onCreate(Context context) {
		forward(Step.CREATE, context);
	}

	public void onStart(Context context) {
		forward(Step.START, context);
	}

	public void onStop(Context context) {
		forward(Step.STOP, context);
	}

	public void onPause(Context context) {
		forward(Step.PAUSE, context);
	}

	public void onResume(Context context) {
		forward(Step.RESUME, context);
	}

	public void onDestroy(Context context) {
		forward(Step.DESTROY, context);
	}

	/**
	 * Each typed getter below casts the value stored under its literal key. A missing key gives
	 * null, and a value of another class throws ClassCastException.
	 */
	public AdSystem getAdSystem() {
		return (AdSystem) systems.get("ad");
	}

	public AnalyticsSystem getAnalyticsSystem() {
		return (AnalyticsSystem) systems.get("analytics");
	}

	public CacheSystem getCacheSystem() {
		return (CacheSystem) systems.get("cache");
	}

	public ConfigSystem getConfigSystem() {
		return (ConfigSystem) systems.get("config");
	}

	public ConnectionSystem getConnectionSystem() {
		return (ConnectionSystem) systems.get("connection");
	}

	public DeviceSystem getDeviceSystem() {
		return (DeviceSystem) systems.get("device");
	}

	public FeedSystem getFeedSystem() {
		return (FeedSystem) systems.get("feed");
	}

	public HistorySystem getHistorySystem() {
		return (HistorySystem) systems.get("history");
	}

	public LocationSystem getLocationSystem() {
		return (LocationSystem) systems.get("location");
	}

	public MessageSystem getMessageSystem() {
		return (MessageSystem) systems.get("message");
	}

	public ORMSystem getORMSystem() {
		return (ORMSystem) systems.get("orm");
	}

	public StorageSystem getStorageSystem() {
		return (StorageSystem) systems.get("storage");
	}

	public ViewSystem getViewSystem() {
		return (ViewSystem) systems.get("view");
	}
}
