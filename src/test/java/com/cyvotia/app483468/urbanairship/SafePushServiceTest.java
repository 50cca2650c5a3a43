package com.cyvotia.app483468.urbanairship;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.cyvotia.app483468.SystemManager;
import com.cyvotia.app483468.systems.ConfigSystem;
import com.cyvotia.app483468.util.IOUtils;
import com.urbanairship.push.PushService;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SafePushServiceTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The bundled config has no Urban Airship key, so the push service is skipped; a live config from
	 * the backend that has one lets it start.
	 */
	@Test
	public void startsPushServiceOnlyWhenConfigHasKeys() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ConfigSystem config = SystemManager.getInstance().getConfigSystem();
		int starts = PushService.starts;

		// No backend: the service loads the bundled config.
		config.onDestroy(app);
		Robolectric.buildService(SafePushService.class).create().startCommand(0, 1).destroy();
		assertEquals(starts, PushService.starts);

		String bundled;
		try (InputStream in = app.getAssets().open("config.json")) {
			bundled = IOUtils.read(in, "UTF-8");
		}
		JSONObject live = new JSONObject(bundled).put("urbanAirshipKey", "ua-key-483468");
		File data = tmp.newFolder("data");
		File liveFile = new File(data, "config/1000/config.json");
		liveFile.getParentFile().mkdirs();
		Files.write(liveFile.toPath(), live.toString().getBytes(StandardCharsets.UTF_8));

		BackendServer backend = BackendServer.start(8765, data);
		try {
			config.onDestroy(app);
			Robolectric.buildService(SafePushService.class).create().startCommand(0, 2).destroy();
			assertEquals(starts + 1, PushService.starts);
		} finally {
			backend.stop();
			// The next user of the config loads it afresh.
			config.onDestroy(app);
		}
	}
}
