/*
 * Stand-in for the ad network's servers, which can't be had here: the ad API that CylerenAd asks
 * first (https://a.cyleren.mobi/delivery/adapi.php, JSON) and the ad list it falls back to
 * (/Ads/Ads.xml), plus the images these name, made on the fly as solid-colour PNGs. StubServers
 * routes every path but the score server's here, over HTTP and over TLS.
 */
package com.garlevel.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class AdServer implements HttpHandler {

	/** The one zone with campaigns (the game's AppOnAds.CYLEREN_ZONE_ID). */
	private static final String ZONE_ID = "399";
	/**
	 * The countries the campaigns target, in any case: a request naming another country gets no
	 * fill (one with none, or an empty one, is served).
	 */
	private static final List<String> COUNTRIES = Arrays.asList("US", "GB", "IN");
	/** The ad API's inventory: render type, render data, background, foreground, action URL. */
	private static final String[][] ADS = {
			{ "text", "Puzzle Blocks: new levels every week", "#1A237E", "#FFEB3B", "http://www.adsource.example/puzzleblocks" },
			{ "image", "http://a.cyleren.mobi/delivery/images/tankwar.png", "#004D40", "#FFFFFF", "http://www.adsource.example/tankwar" } };
	/** The ad list: image, package (CylerenAd reads the first three). */
	private static final String[][] LIST = {
			{ "http://www.adsource.example/Ads/images/chess.png", "com.example.chess" },
			{ "http://www.adsource.example/Ads/images/golf.png", "com.example.golf" },
			{ "http://www.adsource.example/Ads/images/bubbles.png", "com.example.bubbles" } };
	/** Image file name to its colour. */
	private static final Map<String, Integer> IMAGES = new HashMap<String, Integer>();
	static {
		IMAGES.put("tankwar.png", 0xFF8F00);
		IMAGES.put("chess.png", 0x6A1B9A);
		IMAGES.put("golf.png", 0x2E7D32);
		IMAGES.put("bubbles.png", 0x0277BD);
	}
	private static final int IMAGE_WIDTH = 300;
	private static final int IMAGE_HEIGHT = 250;

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (path.equals("/delivery/adapi.php")) {
			Map<String, String> params = query(exchange.getRequestURI().getQuery());
			String country = params.get("cc");
			if (!ZONE_ID.equals(params.get("zoneid")) || country != null && !country.isEmpty() && !COUNTRIES.contains(country.toUpperCase())) {
				// no fill
				exchange.sendResponseHeaders(204, -1);
				exchange.close();
				return;
			}
			// picked by the request's time stamp, so that both of CylerenAd's connections for one
			// URL get the same ad
			String[] ad = ADS[(int) (Long.parseLong(params.get("pt")) % ADS.length)];
			String json = "{\"style\":[{\"background-color\":\"" + ad[2] + "\",\"foreground-color\":\"" + ad[3] + "\"}],"
					+ "\"render\":[{\"type\":\"" + ad[0] + "\",\"data\":\"" + ad[1] + "\"}],"
					+ "\"action\":[{\"type\":\"wap\",\"data\":\"" + ad[4] + "\"}]}";
			send(exchange, "application/json", json.getBytes("UTF-8"));
		} else if (path.equals("/Ads/Ads.xml")) {
			StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><ADS>");
			for (String[] ad : LIST) {
				xml.append("<AD><IMAGE>").append(ad[0]).append("</IMAGE><PACKAGE>").append(ad[1]).append("</PACKAGE></AD>");
			}
			xml.append("</ADS>");
			send(exchange, "text/xml", xml.toString().getBytes("UTF-8"));
		} else if (IMAGES.containsKey(name)) {
			send(exchange, "image/png", png(IMAGES.get(name)));
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		}
	}

	private static Map<String, String> query(String query) {
		Map<String, String> params = new HashMap<String, String>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(pair.substring(0, eq), pair.substring(eq + 1));
				}
			}
		}
		return params;
	}

	private static byte[] png(int rgb) throws IOException {
		BufferedImage image = new BufferedImage(IMAGE_WIDTH, IMAGE_HEIGHT, BufferedImage.TYPE_INT_RGB);
		int[] pixels = new int[IMAGE_WIDTH * IMAGE_HEIGHT];
		Arrays.fill(pixels, rgb);
		image.setRGB(0, 0, IMAGE_WIDTH, IMAGE_HEIGHT, pixels, 0, IMAGE_WIDTH);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
