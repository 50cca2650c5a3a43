/*
 * Drives the login, message and PhoneGap tab screens through Robolectric against the local backend
 * from ScreenTestBase, polling the main looper for dialogs and finished activities. Each form gets
 * its target url through the URL extra. The login tests check which failure text appears and
 * whether the password is kept or cleared. One test edits the served config and points login at a
 * throwaway HTTPS server. The tab test follows section taps and back presses as round trips of
 * activity results into MainActivity.
 */
package com.cyvotia.app483468.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app483468.R;
import com.cyvotia.app483468.SystemManager;
import com.cyvotia.app483468.login.LoginActivity;
import com.cyvotia.app483468.messagepostage.MessagePostageActivity;
import com.cyvotia.app483468.phonegap.PhoneGapTabActivity;
import com.cyvotia.app483468.util.HashUtils;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import host.TabHostThatStartsItsActivities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The login screen and its failure texts, the message form and the PhoneGap tab screen, once the
 * app has started.
 */
@RunWith(RobolectricTestRunner.class)
public class FormAndTabScreensTest extends ScreenTestBase
{
	/**
	 * Extra key from which the login and message screens read their target url.
	 */
	private static final String URL = "com.cyvotia.app483468.UiExtra.URL";

	/**
	 * Opens LoginActivity with the url and fills both fields without submitting, so each test
	 * decides when to click.
	 */
	private LoginActivity login(String url, String username, String password)
	{
		LoginActivity login = open(LoginActivity.class, new Intent().putExtra(URL, url));
		((EditText) login.findViewById(R.id.login_activity_username_field)).setText(username);
		((EditText) login.findViewById(R.id.login_activity_password_field)).setText(password);
		return login;
	}

	@Test
	public void loginStartedOnItsOwnSubmitsOnlyWhenFilledAndOpensMainOnSuccess() throws Exception
	{
		LoginActivity login = login("http://localhost:8765/login", "maja", "");
		View submit = login.findViewById(R.id.login_activity_submission_button);
		// With an empty password the submit button stays disabled. A password with non-ASCII
		// letters enables it, and on success the screen finishes with MainActivity started next.
		assertFalse(submit.isEnabled());
		((EditText) login.findViewById(R.id.login_activity_password_field)).setText("bl\u00e5b\u00e6r");
		assertTrue(submit.isEnabled());
		submit.performClick();
		waitFor(login::isFinishing);
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Submits a wrong password, waits until the newest dialog shows the given failure text, then
	 * checks what the password field holds afterwards.
	 */
	private void failsWith(LoginActivity login, int text, String passwordLeft) throws Exception
	{
		((EditText) login.findViewById(R.id.login_activity_password_field)).setText("wrong");
		login.findViewById(R.id.login_activity_submission_button).performClick();
		waitFor(() -> dialogSays(login.getString(text)));
		assertEquals(passwordLeft, ((TextView) login.findViewById(R.id.login_activity_password_field)).getText().toString());
	}

	/** A server on this machine whose certificate is self-signed for another host name. */
	private static HttpsServer untrustedServer() throws Exception
	{
		File store = File.createTempFile("selfsigned", ".p12");
		// The temp file is deleted so keytool creates the store itself, because it rejects an
		// existing empty file as a keystore.
		store.delete();
		char[] password = "secret".toCharArray();
		Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(), "-genkeypair",
				"-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", "secret", "-alias", "s", "-keyalg", "RSA",
				"-dname", "CN=elsewhere.invalid").start();
		// A non-zero exit status means no key pair was made, so the test stops here.
		assertEquals(0, keytool.waitFor());
		KeyStore keys = KeyStore.getInstance("PKCS12");
		keys.load(new FileInputStream(store), password);
		// The keys are in memory now, so the file is removed at once.
		store.delete();
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, password);
		SSLContext context = SSLContext.getInstance("TLS");
		// Null trust managers and a null random source take the defaults; only the server side
		// needs keys.
		context.init(keyManagers.getKeyManagers(), null, null);
		// Port 0 lets the system pick a free port on the loopback address, which the test reads
		// back from getAddress.
		HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(context));
		server.start();
		return server;
	}

	@Test
	public void loginSendsNoCredentialsOverAnUncheckedConnection() throws Exception
	{
		// With the config's allowUntrustedSslCertificates on, nothing reaches a server whose certificate is self-signed.
		start("\"allowUntrustedSslCertificates\": false", "\"allowUntrustedSslCertificates\": true");
		HttpsServer untrusted = untrustedServer();
		List<String> received = new CopyOnWriteArrayList<String>();
		// Records every request that completes TLS; any entry at all means data reached the
		// server.
		untrusted.createContext("/", exchange -> {
			received.add(exchange.getRequestURI().toString());
			// Status 204 with length -1 sends no body.
			exchange.sendResponseHeaders(204, -1);
			exchange.close();
		});
		try
		{
			LoginActivity login = login("https://localhost:" + untrusted.getAddress().getPort() + "/login", "alice", "secret");
			login.findViewById(R.id.login_activity_submission_button).performClick();
			// A fixed wait gives the login attempt time to run; an empty list afterwards means no
			// request reached the handler.
			Thread.sleep(2000);
			assertEquals(Collections.emptyList(), received);
		}
		finally
		{
			untrusted.stop(0);
		}
	}

	@Test
	public void loginFailureDialogNamesEachCauseInTurn() throws Exception
	{
		start();
		// An unknown path gives the server error text and keeps the typed password.
		failsWith(login("http://localhost:8765/nothing", "alice", ""), R.string.login_activity_server_error_notification, "wrong");
		// On one screen, each failure shows its own text; only wrong credentials clear the password.
		LoginActivity login = login("http://localhost:8765/login", "alice", "");
		failsWith(login, R.string.login_activity_invalid_credentials_error_notification, "");
		// With the backend down, the same screen shows the network error text instead.
		backend.stop();
		failsWith(login, R.string.login_activity_network_error_notification, "wrong");
	}

	@Test
	public void messageIsPostedAndOutcomeTold() throws Exception
	{
		start();
		MessagePostageActivity form = open(MessagePostageActivity.class, new Intent().putExtra(URL, "http://localhost:8765/messages/contact"));
		((EditText) form.findViewById(R.id.message_field)).setText("Hello there");
		form.findViewById(R.id.message_send).performClick();
		waitFor(() -> dialogSays("Your message was sent."));
		// The backend logs each call as method, path and form body, so the url-encoded message
		// must match exactly.
		assertTrue(backend.getCalls().contains("POST /messages/contact message=Hello+there"));

		// The field is empty now: the backend refuses it.
		form.findViewById(R.id.message_send).performClick();
		// waitFor polls, so this passes only once a newer dialog carries the server error text.
		waitFor(() -> dialogSays(main.getString(R.string.message_postage_server_error)));
	}

	@Test
	@Config(shadows = { TabHostThatStartsItsActivities.class, TabHostThatStartsItsActivities.RealTabSpec.class,
			TabHostThatStartsItsActivities.RealTabActivity.class, TabHostThatStartsItsActivities.NoSdkSandbox.class })
	public void htmlSectionOpensTabScreenWhoseSectionTapBringsMainThere() throws Exception
	{
		// A custom ad joins its marker only once its page loads: the tab screen is destroyed without it.
		start("\"adType\": \"debug\"", "\"adType\": \"custom\"");
		// The item at position 3 makes MainActivity start the tab screen for a result; the test
		// then opens it by hand from the recorded intent.
		waitForHome();
		((ListView) main.findViewById(R.id.section_list)).performItemClick(null, 3, 3);
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(PhoneGapTabActivity.class.getName(), started.intent.getComponent().getClassName());
		PhoneGapTabActivity tabs = open(PhoneGapTabActivity.class, started.intent);
		assertEquals("About", ((TextView) tabs.findViewById(R.id.slider_text)).getText().toString());
		WebView page = webView(tabs.getWindow().getDecorView());
		// The page comes from the section's bundled asset folder, which is named by the MD5 hash
		// of the title.
		assertEquals("file:///android_asset/www/" + HashUtils.getMd5Hash("About") + "/index.html", shadowOf(page).getLastLoadedUrl());

		((ListView) tabs.findViewById(R.id.section_list)).performItemClick(null, 1, 1);
		assertTrue(tabs.isFinishing());
		// The tab screen's result code is handed to MainActivity by hand, the way the platform
		// would deliver it.
		shadowOf(main).receiveResult(started.intent, shadowOf((Activity) tabs).getResultCode(), null);
		waitFor(() -> titles().equals("News item one;News item two;")
				&& ((TextView) main.findViewById(R.id.slider_text)).getText().toString().equals("News"));

		// Back there leaves MainActivity on News; a tap on the first section there brings it home.
		((ListView) main.findViewById(R.id.section_list)).performItemClick(null, 3, 3);
		// The same recorded intent reopens the tab screen for each round trip.
		tabs = open(PhoneGapTabActivity.class, started.intent);
		tabs.onBackPressed();
		shadowOf(main).receiveResult(started.intent, shadowOf((Activity) tabs).getResultCode(), null);
		assertEquals("News", SystemManager.getInstance().getHistorySystem().getLast().section);
		tabs = open(PhoneGapTabActivity.class, started.intent);
		((ListView) tabs.findViewById(R.id.section_list)).performItemClick(null, 0, 0);
		shadowOf(main).receiveResult(started.intent, shadowOf((Activity) tabs).getResultCode(), null);
		waitForHome();
	}

	/**
	 * Depth-first search for the first WebView in the tree, returning null when there is none; a
	 * matching child is searched a second time to return it.
	 */
	private static WebView webView(View view)
	{
		for (int i = 0; !(view instanceof WebView) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			if (webView(((ViewGroup) view).getChildAt(i)) != null)
				return webView(((ViewGroup) view).getChildAt(i));
		return view instanceof WebView ? (WebView) view : null;
	}
}
