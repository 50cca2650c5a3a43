package com.cyvotia.app483468.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.cyvotia.app483468.SystemManager;
import com.cyvotia.app483468.activity.MainActivity;
import com.cyvotia.app483468.systems.SessionSystem;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private final SystemManager systems = SystemManager.getInstance();
	private final SessionSystem sessions = (SessionSystem) systems.getSystem("session");

	private static int count(BackendServer backend, String path) {
		int n = 0;
		for (String call : backend.getCalls()) {
			n += call.startsWith("GET /analytics/" + path + "?") ? 1 : 0;
		}
		return n;
	}

	private static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 100 && !condition.call(); i++) {
			Thread.sleep(50);
		}
	}

	private int pendingFiles() {
		return app.getFilesDir().list(new SessionFileFilter()).length;
	}

	/**
	 * A start opens a new session only 10 s after the last one: forget the last one, which an
	 * earlier test may have opened.
	 */
	private void start() throws Exception {
		Field lastTime = SessionSystem.class.getDeclaredField("lastTime");
		lastTime.setAccessible(true);
		lastTime.setLong(sessions, -1);
		systems.onStart(app);
	}

	@Test
	public void keptSessionsAreSentOnceEachAtTheAppsStart() throws Exception {
		systems.onDestroy(app);
		new Session("kept1", SessionType.OPEN).save(app);
		new Session("kept2", SessionType.OPEN).save(app);
		BackendServer backend = BackendServer.start(8765, new File("stubs/backend/data"));
		try {
			Field lastTime = SessionSystem.class.getDeclaredField("lastTime");
			lastTime.setAccessible(true);
			lastTime.setLong(sessions, System.currentTimeMillis());
			ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
			await(() -> pendingFiles() == 0 && count(backend, "log_application_session") >= 2);
			Thread.sleep(300);
			assertEquals(0, pendingFiles());
			assertEquals(2, count(backend, "log_application_session"));
			main.pause().stop().destroy();
		} finally {
			backend.stop();
		}
	}

	@Test
	public void sessionsAreSentAndARefusedOneStaysQueued() throws Exception {
		systems.onDestroy(app);
		final BackendServer backend = BackendServer.start(8765, new File("stubs/backend/data"));
		try {
			systems.onCreate(app);
			start();
			await(() -> count(backend, "log_application_session") == 1 && pendingFiles() == 0);
			assertEquals(1, count(backend, "log_application_new_user"));
			assertEquals(1, count(backend, "log_application_session"));
			assertEquals(0, pendingFiles());
			systems.onDestroy(app);
		} finally {
			backend.stop();
		}

		// No backend: the open session is refused and stays queued as a file.
		systems.onCreate(app);
		start();
		await(() -> sessions.getSessionQueueSize() == 0);
		Thread.sleep(300);
		assertEquals(1, pendingFiles());

		// The next start sends it; the download session, sent before, is not sent again.
		final BackendServer again = BackendServer.start(8765, new File("stubs/backend/data"));
		try {
			systems.onStart(app);
			await(() -> pendingFiles() == 0);
			assertEquals(0, pendingFiles());
			assertEquals(1, count(again, "log_application_session"));
			assertEquals(0, count(again, "log_application_new_user"));
			systems.onDestroy(app);
		} finally {
			again.stop();
		}
		// The download record read back from its file keeps its sent mark.
		NewDownload download = new NewDownload();
		download.restore(app);
		assertFalse(download.shouldSend());
	}
}
