// Stand-in for the game's records and level-share web server: a small in-memory HTTP server
// on 127.0.0.1 answering the routes the app's RecordClient and ShareClient call. Plain JDK only.
package com.obbevel.stubs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * In-memory stand-in for the game's web server: stores records per (game, type) and shared levels per game, and
 * answers only from what was stored. Request lines are parsed by hand so the raw '^' ',' ';' ':' the app puts in
 * query strings are accepted.
 */
public class GameServer {
	private static final String RECORDS_PATH = "/wp-content/records/index.php";
	private static final String SHARE_PATH = "/sharedata/index.php";
	private static final String SHARE_PREFIX = "/sharedata/";
	private static final String XML = "text/xml; charset=UTF-8";
	private static final String TEXT = "text/plain; charset=UTF-8";
	private static final String CODE_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	private static final int CODE_LENGTH = 6;
	private static final int MAX_LINE = 1 << 20;
	private static final int READ_TIMEOUT_MS = 10000;

	/** Records by "game NUL type", then by user id, in order of first arrival. */
	private final Map<String, Map<String, RecordEntry>> records = new HashMap<String, Map<String, RecordEntry>>();
	/** Shared level texts by game, then by code. */
	private final Map<String, Map<String, String>> levels = new HashMap<String, Map<String, String>>();
	private final SecureRandom random = new SecureRandom();
	private ServerSocket serverSocket;

	/** Creates a server with empty stores; call {@link #start(int)} to listen. */
	public GameServer() {
	}

	/** Listens on 127.0.0.1 at the port (0 = any free port) and returns the bound port. */
	public int start(int port) {
		final ServerSocket socket;
		synchronized (this) {
			if (serverSocket != null && !serverSocket.isClosed()) {
				throw new IllegalStateException("already started");
			}
			try {
				socket = new ServerSocket();
				socket.setReuseAddress(true);
				socket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			serverSocket = socket;
		}
		final Thread acceptor = new Thread(new Runnable() {
			@Override
			public void run() {
				acceptLoop(socket);
			}
		}, "GameServer-accept");
		acceptor.setDaemon(true);
		acceptor.start();
		return socket.getLocalPort();
	}

	/** Stops listening; stored data is kept. */
	public void stop() {
		final ServerSocket socket;
		synchronized (this) {
			socket = serverSocket;
			serverSocket = null;
		}
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException ignored) {
				// already closed
			}
		}
	}

	/** Runs the server on args[0] (default 8080) until the process is killed. */
	public static void main(String[] args) throws InterruptedException {
		final int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		final int bound = new GameServer().start(port);
		System.out.println("GameServer on 127.0.0.1:" + bound);
		new CountDownLatch(1).await();
	}

	private void acceptLoop(ServerSocket socket) {
		while (!socket.isClosed()) {
			final Socket client;
			try {
				client = socket.accept();
			} catch (IOException e) {
				if (socket.isClosed()) {
					return;
				}
				continue;
			}
			final Thread handler = new Thread(new Runnable() {
				@Override
				public void run() {
					handle(client);
				}
			}, "GameServer-conn");
			handler.setDaemon(true);
			handler.start();
		}
	}

	/** Reads one request, answers it and closes the connection. */
	private void handle(Socket client) {
		try {
			client.setSoTimeout(READ_TIMEOUT_MS);
			final InputStream in = client.getInputStream();
			final String requestLine = readLine(in);
			Response response;
			if (requestLine == null) {
				response = new Response(400, TEXT, "");
			} else {
				// Skip the headers; GET requests carry no body
				String header = readLine(in);
				while (header != null && !header.isEmpty()) {
					header = readLine(in);
				}
				try {
					response = route(requestLine);
				} catch (IllegalArgumentException e) {
					response = new Response(400, TEXT, "");
				}
			}
			write(client.getOutputStream(), response);
		} catch (IOException ignored) {
			// client went away or timed out
		} finally {
			try {
				client.close();
			} catch (IOException ignored) {
				// nothing left to do
			}
		}
	}

	/** Answers one request line ("METHOD target VERSION"). */
	private Response route(String requestLine) {
		final String[] parts = requestLine.split(" ");
		if (parts.length < 2) {
			return new Response(400, TEXT, "");
		}
		final String method = parts[0];
		final String target = parts[1];
		final int q = target.indexOf('?');
		final String path = q >= 0 ? target.substring(0, q) : target;
		final String rawQuery = q >= 0 ? target.substring(q + 1) : "";
		if (!"GET".equals(method)) {
			return notFound();
		}
		final Map<String, String> query = parseQuery(rawQuery);
		if (RECORDS_PATH.equals(path)) {
			if (query.containsKey("storerecord")) {
				return storeRecord(query);
			}
			if (query.containsKey("getrecords")) {
				return getRecords(query);
			}
			if (query.containsKey("getplace")) {
				return getPlace(query);
			}
			return notFound();
		}
		if (SHARE_PATH.equals(path)) {
			return query.containsKey("sharedata") ? shareLevel(query) : notFound();
		}
		if (path.startsWith(SHARE_PREFIX)) {
			return fetchLevel(path.substring(SHARE_PREFIX.length()));
		}
		return notFound();
	}

	private Response storeRecord(Map<String, String> query) {
		final String userid = required(query, "userid");
		final String username = required(query, "username");
		final String game = required(query, "gamename");
		final String type = required(query, "gametype");
		final long value = number(required(query, "record"));
		final String description = query.get("description");
		synchronized (this) {
			Map<String, RecordEntry> table = records.get(recordKey(game, type));
			if (table == null) {
				table = new LinkedHashMap<String, RecordEntry>();
				records.put(recordKey(game, type), table);
			}
			final RecordEntry entry = table.get(userid);
			if (entry == null) {
				table.put(userid, new RecordEntry(userid, username, value, description));
			} else {
				entry.name = username;
				entry.description = description;
				entry.value = Math.max(entry.value, value);
			}
		}
		return new Response(200, XML, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><result><stored>" + value
				+ "</stored></result>");
	}

	private Response getRecords(Map<String, String> query) {
		final String userid = query.get("userid");
		final String game = required(query, "gamename");
		final String type = required(query, "gametype");
		final List<RecordEntry> sorted = new ArrayList<RecordEntry>();
		synchronized (this) {
			final Map<String, RecordEntry> table = records.get(recordKey(game, type));
			if (table != null) {
				for (RecordEntry entry : table.values()) {
					sorted.add(entry.copy());
				}
			}
		}
		if (sorted.isEmpty()) {
			return new Response(200, XML, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><records/>");
		}
		// Stable sort: equal values keep their order of first arrival
		Collections.sort(sorted, new Comparator<RecordEntry>() {
			@Override
			public int compare(RecordEntry a, RecordEntry b) {
				return Long.compare(b.value, a.value);
			}
		});
		final StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><records>");
		int position = 0;
		for (int i = 0; i < sorted.size(); i++) {
			final RecordEntry entry = sorted.get(i);
			// Ties share a place, as getplace counts them: 1 + the number of strictly higher values
			if (i == 0 || sorted.get(i - 1).value != entry.value) {
				position = i + 1;
			}
			xml.append("<record><position>").append(position).append("</position>")
					.append("<username selected=\"").append(entry.userid.equals(userid)).append("\">")
					.append(escape(entry.name)).append("</username>")
					.append("<recordvalue>").append(entry.value).append("</recordvalue>")
					.append("<description>").append(escape(entry.description)).append("</description>")
					.append("</record>");
		}
		xml.append("</records>");
		return new Response(200, XML, xml.toString());
	}

	private Response getPlace(Map<String, String> query) {
		final long value = number(required(query, "record"));
		final String game = required(query, "gamename");
		final String type = required(query, "gametype");
		int higher = 0;
		synchronized (this) {
			final Map<String, RecordEntry> table = records.get(recordKey(game, type));
			if (table != null) {
				for (RecordEntry entry : table.values()) {
					if (entry.value > value) {
						higher++;
					}
				}
			}
		}
		return new Response(200, TEXT, String.valueOf(higher + 1));
	}

	private Response shareLevel(Map<String, String> query) {
		required(query, "userid");
		final String levelData = required(query, "leveldata");
		final String game = required(query, "gamename");
		final String code;
		synchronized (this) {
			Map<String, String> table = levels.get(game);
			if (table == null) {
				table = new HashMap<String, String>();
				levels.put(game, table);
			}
			code = newCode();
			table.put(code, levelData);
		}
		return new Response(200, TEXT, code);
	}

	/** Answers "G/CODE/" (trailing slash optional) from the shared levels. */
	private Response fetchLevel(String rest) {
		final String trimmed = rest.endsWith("/") ? rest.substring(0, rest.length() - 1) : rest;
		final int slash = trimmed.indexOf('/');
		if (slash <= 0 || slash == trimmed.length() - 1 || trimmed.indexOf('/', slash + 1) >= 0) {
			return notFound();
		}
		final String game = decodePath(trimmed.substring(0, slash));
		final String code = decodePath(trimmed.substring(slash + 1));
		final String level;
		synchronized (this) {
			final Map<String, String> table = levels.get(game);
			level = table != null ? table.get(code) : null;
		}
		return level != null ? new Response(200, TEXT, level) : notFound();
	}

	/** A random code not yet used by any game; call while holding the lock. */
	private String newCode() {
		while (true) {
			final StringBuilder code = new StringBuilder(CODE_LENGTH);
			for (int i = 0; i < CODE_LENGTH; i++) {
				code.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
			}
			final String candidate = code.toString();
			boolean used = false;
			for (Map<String, String> table : levels.values()) {
				if (table.containsKey(candidate)) {
					used = true;
					break;
				}
			}
			if (!used) {
				return candidate;
			}
		}
	}

	private static String recordKey(String game, String type) {
		return game + '\u0000' + type;
	}

	private static Response notFound() {
		return new Response(404, TEXT, "");
	}

	/** The parameter's value; a missing one is a bad request. */
	private static String required(Map<String, String> query, String key) {
		final String value = query.get(key);
		if (value == null) {
			throw new IllegalArgumentException("missing " + key);
		}
		return value;
	}

	private static long number(String text) {
		return Long.parseLong(text.trim());
	}

	/** Splits the raw query on '&' and the first '='; a bare key maps to "". */
	private static Map<String, String> parseQuery(String rawQuery) {
		final Map<String, String> query = new HashMap<String, String>();
		if (rawQuery.isEmpty()) {
			return query;
		}
		for (String pair : rawQuery.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			final int eq = pair.indexOf('=');
			final String key = decode(eq >= 0 ? pair.substring(0, eq) : pair);
			final String value = eq >= 0 ? decode(pair.substring(eq + 1)) : "";
			if (!query.containsKey(key)) {
				query.put(key, value);
			}
		}
		return query;
	}

	private static String decode(String text) {
		try {
			return URLDecoder.decode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Percent-decodes a path segment, keeping '+' as is. */
	private static String decodePath(String segment) {
		return decode(segment.replace("+", "%2B"));
	}

	/** Escapes XML text and drops characters XML 1.0 cannot hold; null gives "". */
	private static String escape(String text) {
		if (text == null) {
			return "";
		}
		final StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			final char c = text.charAt(i);
			switch (c) {
			case '&':
				out.append("&amp;");
				break;
			case '<':
				out.append("&lt;");
				break;
			case '>':
				out.append("&gt;");
				break;
			case '"':
				out.append("&quot;");
				break;
			case '\'':
				out.append("&apos;");
				break;
			default:
				if (c >= 0x20 || c == '\t' || c == '\n' || c == '\r') {
					out.append(c);
				}
			}
		}
		return out.toString();
	}

	/** One line without its CR LF, as UTF-8; null at end of stream before any byte. */
	private static String readLine(InputStream in) throws IOException {
		final ByteArrayOutputStream line = new ByteArrayOutputStream();
		int b = in.read();
		if (b < 0) {
			return null;
		}
		while (b >= 0 && b != '\n') {
			if (line.size() >= MAX_LINE) {
				throw new IOException("line too long");
			}
			line.write(b);
			b = in.read();
		}
		final byte[] bytes = line.toByteArray();
		final int length = bytes.length > 0 && bytes[bytes.length - 1] == '\r' ? bytes.length - 1 : bytes.length;
		return new String(bytes, 0, length, StandardCharsets.UTF_8);
	}

	private static void write(OutputStream out, Response response) throws IOException {
		final byte[] body = response.body.getBytes(StandardCharsets.UTF_8);
		final String head = "HTTP/1.1 " + response.code + " " + reason(response.code) + "\r\n"
				+ "Content-Type: " + response.contentType + "\r\n"
				+ "Content-Length: " + body.length + "\r\n"
				+ "Connection: close\r\n\r\n";
		out.write(head.getBytes(StandardCharsets.US_ASCII));
		out.write(body);
		out.flush();
	}

	private static String reason(int code) {
		switch (code) {
		case 200:
			return "OK";
		case 400:
			return "Bad Request";
		default:
			return "Not Found";
		}
	}

	/** One user's best record for a (game, type). */
	private static final class RecordEntry {
		final String userid;
		String name;
		long value;
		String description;

		RecordEntry(String userid, String name, long value, String description) {
			this.userid = userid;
			this.name = name;
			this.value = value;
			this.description = description;
		}

		RecordEntry copy() {
			return new RecordEntry(userid, name, value, description);
		}
	}

	/** A status, content type and body to send. */
	private static final class Response {
		final int code;
		final String contentType;
		final String body;

		Response(int code, String contentType, String body) {
			this.code = code;
			this.contentType = contentType;
			this.body = body;
		}
	}
}
