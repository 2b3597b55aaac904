/*
 * Stand-in for the game's outside servers (the score server and the ad server), which can't be
 * had here. One HTTP server on 127.0.0.1 serves both, and a TLS server beside it the ad API's
 * https requests; the JVM's http.proxyHost/http.proxyPort point the code's fixed hosts at the
 * first, its https.proxyHost/https.proxyPort at the Tunnel to the second, so the game's own URLs
 * stay unchanged. The TLS server's certificate, for the ad API's host, is made by the JDK's keytool
 * at the first start and is the one the JVM's https connections trust.
 */
package com.garlevel.stubserver;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class StubServers {

	/** The host of the ad API, CylerenAd's https URL. */
	private static final String TLS_HOST = "a.cyleren.mobi";

	private static HttpServer server;
	private static HttpsServer tlsServer;
	private static Tunnel tunnel;
	private static SSLContext tls;

	private StubServers() {
	}

	/** Starts the servers once and routes HTTP and HTTPS through them; returns the HTTP port. */
	public static synchronized int start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/PostScore.aspx", new ScoreServer());
			server.createContext("/", new AdServer());
			server.start();
			tlsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			tlsServer.setHttpsConfigurator(new HttpsConfigurator(tls()));
			tlsServer.createContext("/", new AdServer());
			tlsServer.start();
			tunnel = new Tunnel(tlsServer.getAddress().getPort());
		}
		int port = server.getAddress().getPort();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(tunnel.getPort()));
		return port;
	}

	/** Stops the servers, so that the code's requests fail as with no network. */
	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			tlsServer.stop(0);
			tunnel.close();
			server = null;
		}
	}

	/**
	 * The TLS server's key and certificate, made once; the JVM's https connections trust that
	 * certificate from then on.
	 */
	private static SSLContext tls() throws IOException {
		if (tls == null) {
			char[] password = "stubserver".toCharArray();
			File store = File.createTempFile("stubserver", ".p12");
			store.delete();
			store.deleteOnExit();
			Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
					"-alias", TLS_HOST, "-keyalg", "EC", "-dname", "CN=" + TLS_HOST, "-ext", "SAN=dns:" + TLS_HOST,
					"-validity", "2", "-storetype", "PKCS12", "-keystore", store.getPath(),
					"-storepass", new String(password)).redirectErrorStream(true).start();
			String output = new String(keytool.getInputStream().readAllBytes());
			try {
				if (keytool.waitFor() != 0) {
					throw new IOException("keytool: " + output);
				}
				KeyStore keys = KeyStore.getInstance("PKCS12", "SUN");
				try (InputStream in = new FileInputStream(store)) {
					keys.load(in, password);
				}
				KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
				keyManagers.init(keys, password);
				TrustManagerFactory trustManagers = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
				trustManagers.init(keys);
				tls = SSLContext.getInstance("TLS", "SunJSSE");
				tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
			} catch (GeneralSecurityException | InterruptedException e) {
				throw new IOException(e);
			}
			HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
		}
		return tls;
	}
}
