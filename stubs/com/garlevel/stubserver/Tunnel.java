/*
 * Stand-in for the network path to the outside servers' HTTPS port, which can't be had here: a
 * proxy on 127.0.0.1 that answers each CONNECT and relays the tunnel to StubServers' TLS server.
 * The JVM's https.proxyHost/https.proxyPort point the code's https URLs at it.
 */
package com.garlevel.stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

final class Tunnel implements Runnable {

	private final ServerSocket listener;
	private final int targetPort;

	/** Listens on a free port of 127.0.0.1; tunnels go to targetPort there. */
	Tunnel(int targetPort) throws IOException {
		this.targetPort = targetPort;
		listener = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		daemon(this);
	}

	int getPort() {
		return listener.getLocalPort();
	}

	void close() {
		try {
			listener.close();
		} catch (IOException e) {
			// closed already
		}
	}

	@Override
	public void run() {
		while (true) {
			final Socket client;
			try {
				client = listener.accept();
			} catch (IOException closed) {
				return;
			}
			daemon(() -> open(client));
		}
	}

	private void open(Socket client) {
		try (Socket in = client; Socket out = new Socket(InetAddress.getLoopbackAddress(), targetPort)) {
			String head = readHead(in.getInputStream());
			if (!head.startsWith("CONNECT ")) {
				in.getOutputStream().write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				return;
			}
			in.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			daemon(() -> relay(in, out));
			relay(out, in);
		} catch (IOException e) {
			// the client or the server went away: the tunnel ends
		}
	}

	/** The request line and headers, up to the empty line; nothing of the tunnel is read. */
	private static String readHead(InputStream in) throws IOException {
		ByteArrayOutputStream head = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) != -1) {
			head.write(b);
			if (head.toString(StandardCharsets.US_ASCII).endsWith("\r\n\r\n")) {
				break;
			}
		}
		return head.toString(StandardCharsets.US_ASCII);
	}

	/** Copies from one socket to the other until the first ends, then ends the other's input. */
	private static void relay(Socket from, Socket to) {
		try {
			InputStream in = from.getInputStream();
			OutputStream out = to.getOutputStream();
			in.transferTo(out);
			to.shutdownOutput();
		} catch (IOException e) {
			// a socket closed: the tunnel ends
		}
	}

	private static void daemon(Runnable task) {
		Thread thread = new Thread(task, "stub-tunnel");
		thread.setDaemon(true);
		thread.start();
	}
}
