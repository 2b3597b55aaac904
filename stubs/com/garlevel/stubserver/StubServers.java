/*
 * Stand-in for the game's outside servers (the score server and the ad server), which can't be
 * had here. One HTTP server on 127.0.0.1 serves both; the JVM's http.proxyHost/http.proxyPort
 * point the code's fixed hosts at it, so the game's own URLs stay unchanged.
 */
package com.garlevel.stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

public final class StubServers {

	private static HttpServer server;

	private StubServers() {
	}

	/** Starts the servers once and routes plain HTTP through them; returns the port. */
	public static synchronized int start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/PostScore.aspx", new ScoreServer());
			server.createContext("/", new AdServer());
			server.start();
		}
		int port = server.getAddress().getPort();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		return port;
	}

	/** Stops the servers, so that the code's requests fail as with no network. */
	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}
}
