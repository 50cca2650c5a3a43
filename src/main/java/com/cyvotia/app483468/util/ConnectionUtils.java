package com.cyvotia.app483468.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeLayeredSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

public final class ConnectionUtils {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isAirplaneModeOn(Context context) {
		return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
	}

	/**
	 * Any 2xx status is a success.
	 */
	public static boolean verifyRawResponseSuccess(int statusCode) {
		return statusCode >= 200 && statusCode < 300;
	}

	/**
	 * A client whose https trusts every certificate and checks no host name, for servers with
	 * self-signed certificates. Plain http is unchanged.
	 */
	public static HttpClient createHttpClientThatAcceptsAnySslCertificate() {
		final SSLContext sslContext;
		try {
			sslContext = SSLContext.getInstance("TLS");
			sslContext.init(null, new TrustManager[] { new X509TrustManager() {
				public void checkClientTrusted(X509Certificate[] chain, String authType) {}
				public void checkServerTrusted(X509Certificate[] chain, String authType) {}
				public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
			} }, null);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
		SchemeLayeredSocketFactory factory = new SchemeLayeredSocketFactory() {
			public Socket createSocket(HttpParams params) throws IOException {
				return new Socket();
			}

			public Socket connectSocket(Socket socket, InetSocketAddress remote, InetSocketAddress local, HttpParams params) throws IOException {
				Socket sock = socket != null ? socket : new Socket();
				if (local != null) {
					sock.bind(local);
				}
				sock.connect(remote);
				return createLayeredSocket(sock, remote.getHostName(), remote.getPort(), params);
			}

			public Socket createLayeredSocket(Socket socket, String target, int port, HttpParams params) throws IOException {
				SSLSocket ssl = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, target, port, true);
				ssl.startHandshake();
				return ssl;
			}

			public boolean isSecure(Socket socket) {
				return true;
			}
		};
		DefaultHttpClient client = new DefaultHttpClient();
		client.getConnectionManager().getSchemeRegistry().register(new Scheme("https", 443, factory));
		return client;
	}
}
