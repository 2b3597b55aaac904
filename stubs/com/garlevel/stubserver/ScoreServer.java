/*
 * Stand-in for the game's score server (PostScore.aspx), which can't be had here. Keeps the posted
 * scores per GameKey in memory and answers in the XML shape LeaderBoard parses:
 * type=displayRank gives the top 50 as Entry/row, best first; type=postscore gives postscore/UserId
 * (the id given, a new one for a new player sent with an empty UserId, or -1 when the score is not
 * in the top 50). A new GameKey starts with a few players, so the first fetch has a list to show.
 */
package com.garlevel.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer implements HttpHandler {

	private static final int TOP = 50;

	private static final String[] SEED_NAMES = {"Ace", "Blaze", "Comet", "Dash", "Echo"};

	private final Map<String, List<Entry>> boards = new HashMap<String, List<Entry>>();

	private int lastId;

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : (query == null ? "" : query).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		List<Entry> board = getBoard(params.get("GameKey"));
		StringBuilder xml = new StringBuilder();
		if ("postscore".equals(params.get("type"))) {
			xml.append("<postscore><UserId>").append(post(board, params)).append("</UserId></postscore>");
		} else {
			xml.append("<Entry>");
			for (int i = 0; i < board.size() && i < TOP; i++) {
				Entry e = board.get(i);
				xml.append("<row><username>").append(escape(e.name)).append("</username><score>")
						.append(e.score).append("</score><additionaldata>").append(escape(e.additional))
						.append("</additionaldata><userid>").append(e.id).append("</userid></row>");
			}
			xml.append("</Entry>");
		}
		byte[] body = xml.toString().getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private List<Entry> getBoard(String gameKey) {
		List<Entry> board = boards.get(gameKey);
		if (board == null) {
			board = new ArrayList<Entry>();
			for (int i = 0; i < SEED_NAMES.length; i++) {
				board.add(new Entry(++lastId, SEED_NAMES[i], (SEED_NAMES.length - i) * 100, "null"));
			}
			boards.put(gameKey, board);
		}
		return board;
	}

	/** Adds or raises the player's score; returns the player's id, or -1 outside the top 50. */
	private int post(List<Entry> board, Map<String, String> params) {
		int score = Integer.parseInt(params.get("Score"));
		String userId = params.get("UserId");
		Entry entry = null;
		for (Entry e : board) {
			if (userId != null && userId.equals(String.valueOf(e.id))) {
				entry = e;
			}
		}
		boolean added = entry == null;
		if (added) {
			entry = new Entry(++lastId, params.get("UserName"), score, params.get("Additional"));
			board.add(entry);
		}
		entry.name = params.get("UserName");
		entry.score = Math.max(entry.score, score);
		board.sort((a, b) -> b.score - a.score);
		if (board.indexOf(entry) >= TOP) {
			if (added) {
				board.remove(entry);
			}
			return -1;
		}
		return entry.id;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static class Entry {
		final int id;
		String name;
		int score;
		final String additional;

		Entry(int id, String name, int score, String additional) {
			this.id = id;
			this.name = name;
			this.score = score;
			this.additional = additional;
		}
	}
}
