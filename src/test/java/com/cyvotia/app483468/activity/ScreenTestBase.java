/*
 * Gives each test its own copy of the backend data, served on port 8765, and opens activities
 * through Robolectric controllers that it remembers. Teardown destroys those activities newest
 * first, then the systems, then the server. start edits the copied config before MainActivity
 * starts, and the polling helpers read screen state through the SystemManager singleton and
 * Robolectric shadows.
 */
package com.cyvotia.app483468.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app483468.R;
import com.cyvotia.app483468.SystemManager;
import com.cyvotia.app483468.feed.components.Entity;
import com.cyvotia.app483468.systems.HistorySystem;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.BackendServer;

/**
 * Screens started the way the app starts them, against the backend stand-in serving a copy of
 * stubs/backend/data that a test may change before it starts MainActivity.
 */
public abstract class ScreenTestBase
{
	protected static final String HOME = "http://localhost:8765/feeds/home.xml";
	/**
	 * A temp copy per test, so config edits never touch the shared data folder.
	 */
	protected Path data;
	protected BackendServer backend;
	protected MainActivity main;
	/**
	 * Every controller that open built, in order, kept for teardown.
	 */
	private final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

	@Before
	public void startBackend() throws Exception
	{
		Path source = new File("stubs/backend/data").toPath();
		data = Files.createTempDirectory("backend");
		// Only files are copied; their parent folders are created as needed.
		for (Path p : (Iterable<Path>) Files.walk(source)::iterator)
			if (!Files.isDirectory(p))
			{
				Files.createDirectories(data.resolve(source.relativize(p)).getParent());
				Files.copy(p, data.resolve(source.relativize(p)));
			}
		backend = BackendServer.start(8765, data.toFile());
		// The history system keeps its last place across activities; each test starts at home.
		Field last = HistorySystem.class.getDeclaredField("last");
		last.setAccessible(true);
		// Set to null through reflection because the field is private.
		last.set(SystemManager.getInstance().getHistorySystem(), null);
	}

	@After
	public void stopAll() throws Exception
	{
		// Newest first, so each screen is paused, stopped and destroyed before the one that
		// started it.
		for (int i = started.size() - 1; i >= 0; i--)
			started.get(i).pause().stop().destroy();
		// Screens other than MainActivity start the systems without stopping them.
		SystemManager.getInstance().getORMSystem().onDestroy(RuntimeEnvironment.getApplication());
		// Then the whole manager goes, so the next test creates every system again.
		SystemManager.getInstance().onDestroy(RuntimeEnvironment.getApplication());
		backend.stop();
	}

	/** Replaces text in the live config the backend serves, then starts the launcher activity. */
	protected void start(String... liveConfigEdit) throws Exception
	{
		Path config = data.resolve("config/1000/config.json");
		// Arguments come in pairs, old text then new, and an odd count throws on the missing
		// partner. Each pair replaces every match in the UTF-8 file.
		for (int i = 0; i < liveConfigEdit.length; i += 2)
			Files.write(config, new String(Files.readAllBytes(config), "UTF-8").replace(liveConfigEdit[i], liveConfigEdit[i + 1]).getBytes("UTF-8"));
		main = open(MainActivity.class, null);
	}

	protected <T extends Activity> T open(Class<T> type, Intent intent)
	{
		// setup takes the activity from create through resume and makes it visible, so the screen
		// is live when returned.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		started.add(controller);
		return controller.get();
	}

	protected static void waitFor(Callable<Boolean> condition) throws Exception
	{
		// Up to 200 tries 50 ms apart, about 10 seconds, idling the main looper each time so
		// posted work runs; the final assert fails the test on timeout.
		for (int i = 0; i < 200 && !condition.call(); i++)
		{
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		assertTrue(condition.call());
	}

	protected void waitForHome() throws Exception
	{
		waitFor(() -> titles().equals("Home item one;Home item two;Home item three;"));
	}

	protected static boolean shown(int id)
	{
		// True when the flipper's current child has the given id.
		return SystemManager.getInstance().getViewSystem().getFlipper().getCurrentView().getId() == id;
	}

	protected String titles()
	{
		ListView list = (ListView) main.findViewById(R.id.feedview);
		StringBuilder titles = new StringBuilder();
		// With no adapter yet the result is an empty string, and each title ends with a semicolon,
		// as in "A;B;".
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
			titles.append(((Entity) list.getAdapter().getItem(i)).getTitle()).append(';');
		return titles.toString();
	}

	protected static boolean dialogSays(String text)
	{
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// String.valueOf turns a null message into "null", so a dialog without a message does not
		// throw.
		return dialog != null && text.equals(String.valueOf(shadowOf(dialog).getMessage()));
	}

	protected static boolean hasText(View view, String text)
	{
		// Depth-first: true if this view or any descendant is a TextView showing exactly that
		// text.
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text))
			return true;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			if (hasText(((ViewGroup) view).getChildAt(i), text))
				return true;
		return false;
	}
}
