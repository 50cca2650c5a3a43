package com.cyvotia.app483468.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;

import org.apache.http.client.methods.HttpGet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ConnectionUtilsTest {

	@Test
	public void networkAndAirplaneModeAreReadFromTheSystem() {
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		assertTrue(ConnectionUtils.isNetworkAvailable(app));
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
		assertFalse(ConnectionUtils.isNetworkAvailable(app));
		shadowOf(manager).setActiveNetworkInfo(null);
		assertFalse(ConnectionUtils.isNetworkAvailable(app));

		assertFalse(ConnectionUtils.isAirplaneModeOn(app));
		Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
		assertTrue(ConnectionUtils.isAirplaneModeOn(app));
	}

	@Test
	public void onlyTwoHundredsAreSuccess() {
		assertFalse(ConnectionUtils.verifyRawResponseSuccess(199));
		assertTrue(ConnectionUtils.verifyRawResponseSuccess(200));
		assertTrue(ConnectionUtils.verifyRawResponseSuccess(299));
		assertFalse(ConnectionUtils.verifyRawResponseSuccess(300));
	}

	/** A self-signed certificate for another host name: the default trust refuses it, this client not. */
	@Test
	public void untrustingClientTakesAnySslCertificate() throws Exception {
		File store = File.createTempFile("selfsigned", ".p12");
		store.delete();
		char[] password = "secret".toCharArray();
		Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(), "-genkeypair",
				"-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", "secret", "-alias", "s", "-keyalg", "RSA",
				"-dname", "CN=elsewhere.invalid").start();
		assertEquals(0, keytool.waitFor());
		KeyStore keys = KeyStore.getInstance("PKCS12");
		keys.load(new FileInputStream(store), password);
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keyManagers.getKeyManagers(), null, null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(context));
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(204, -1);
			exchange.close();
		});
		server.start();
		try {
			String url = "https://localhost:" + server.getAddress().getPort() + "/";
			assertEquals(204, ConnectionUtils.createHttpClientThatAcceptsAnySslCertificate().execute(new HttpGet(url)).getStatusLine().getStatusCode());
			try {
				new URL(url).openStream();
				fail("the default trust took a self-signed certificate");
			} catch (SSLException expected) {
			}
		} finally {
			server.stop(0);
			store.delete();
		}
	}
}
