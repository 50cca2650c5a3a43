/*
 * Checks where ConfigSystem gets the app config from on each reload. A live copy comes from the
 * backend and is kept as live_config.json. A fresh kept copy is used instead of the backend, and a
 * stale one is still used when the backend is unreachable. The bundled config is used only when no
 * copy is kept. Every step calls reload, which destroys and recreates the shared ConfigSystem so
 * it reads its config again.
 */
package com.cyvotia.app483468.config;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.cyvotia.app483468.SystemManager;
import com.cyvotia.app483468.systems.ConfigSystem;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private final ConfigSystem configSystem = SystemManager.getInstance().getConfigSystem();

	private AppConfig reload() throws Exception {
		configSystem.onDestroy(app);
		configSystem.onCreate(app);
		return configSystem.getAppConfig();
	}

	@Test
	public void liveConfigIsKeptAndFallsBackToTheKeptThenTheBundledOne() throws Exception {
		File kept = new File(app.getFilesDir(), "live_config.json");
		// The backend serves the files under stubs/backend/data on port 8765 and is stopped in
		// finally, so the later steps run with no backend.
		BackendServer backend = BackendServer.start(8765, new File("stubs/backend/data"));
		try {
			assertEquals("Feed Reader Live", reload().getAppName());
			// A kept copy younger than config.max.life is used without asking the backend.
			String live = new String(Files.readAllBytes(kept.toPath()), StandardCharsets.UTF_8);
			Files.write(kept.toPath(), live.replace("Feed Reader Live", "Kept copy").getBytes(StandardCharsets.UTF_8));
			assertEquals("Kept copy", reload().getAppName());
		} finally {
			backend.stop();
		}
		// Older than its max life, with no backend: still the last kept copy.
		kept.setLastModified(System.currentTimeMillis() - 2 * 60 * 60 * 1000);
		assertEquals("Kept copy", reload().getAppName());

		kept.delete();
		AppConfig bundled = reload();
		assertEquals("Feed Reader", bundled.getAppName());
		assertEquals("debug", bundled.getAdType());
		assertEquals("Home", bundled.getHomeSection().getSectionName());
		List<String> names = new ArrayList<String>();
		// Sections come back in the configured order, and each is keyed by its feed URL.
		for (Section section : bundled.getSections().values()) {
			names.add(section.getSectionName());
		}
		assertEquals(Arrays.asList("Home", "News", "Photos", "About", "Contact"), names);
		assertEquals("album", bundled.getSections().get("http://localhost:8765/feeds/photos.xml").getSectionType());
	}
}
