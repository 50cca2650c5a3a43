package com.cyvotia.app483468.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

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

@RunWith(RobolectricTestRunner.class)
public class ConnectionUtilsTest {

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
