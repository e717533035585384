// Stands in for the app's own servers (lb1/lb2, api, cdn, assets, search, notif, render, related feed): one local
// HTTP server that the JVM reaches through http.proxyHost/http.proxyPort and that answers by host and path,
// computing its answers from the small data set in data/.
package com.obvotra.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

/**
 * Start: {@code StubServer.start(port)} (0 = any free port; returns the port) sets http.proxyHost/http.proxyPort,
 * so every http request of this JVM goes to it; {@code stop()} ends it. From a shell: {@code main(port)}.
 */
public class StubServer {

	/** One kind of request: answers it and returns true, or returns false when the request is not its own. */
	public interface Route {
		boolean answer(Call call) throws IOException;
	}

	/** Every route, asked in this order. Each area adds its own route class here, one line each. */
	static final Route[] ROUTES = {
			new ServerRoutes(),
			new GridRoutes(),
			new JsonRoutes(),
			new CdnRoutes(),
			new NotifRoutes(),
			new TextRoutes(),
			new RenderRoutes(),
			new CommunityRoutes(),
	};

	/** Hosts that act as stopped (the connection works, every answer is a 503 with an empty body). */
	public static final Set<String> down = Collections.synchronizedSet(new HashSet<String>());

	/** What the app posted, by a name the route chooses; routes read it back from here. */
	public static final Map<String, List<Map<String, Object>>> posted = Collections.synchronizedMap(new LinkedHashMap<String, List<Map<String, Object>>>());

	private static HttpServer server;
	private static final Map<String, Object> DATA = new LinkedHashMap<>();

	public static void main(String[] args) throws IOException {
		System.out.println("StubServer on 127.0.0.1:" + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
	}

	public static synchronized int start(int port) throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
			server.setExecutor(Executors.newCachedThreadPool());
			server.createContext("/", StubServer::handle);
			server.start();
		}
		int bound = server.getAddress().getPort();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(bound));
		return bound;
	}

	public static synchronized void stop() {
		if (server != null) server.stop(0);
		server = null;
	}

	/** The list or object named in data/&lt;file&gt;.json (data folder: -Dstubserver.data, else stubs/.../data). */
	@SuppressWarnings("unchecked")
	public static synchronized <T> T data(String file) throws IOException {
		if (!DATA.containsKey(file)) {
			File dir = new File(System.getProperty("stubserver.data", "stubs/com/obvotra/stubserver/data"));
			DATA.put(file, Json.parse(new String(Files.readAllBytes(new File(dir, file + ".json").toPath()), StandardCharsets.UTF_8)));
		}
		return (T) DATA.get(file);
	}

	public static void store(String name, Map<String, Object> item) {
		synchronized (posted) {
			posted.computeIfAbsent(name, k -> new ArrayList<>()).add(item);
		}
	}

	public static List<Map<String, Object>> stored(String name) {
		synchronized (posted) {
			return new ArrayList<>(posted.getOrDefault(name, new ArrayList<Map<String, Object>>()));
		}
	}

	private static void handle(HttpExchange exchange) throws IOException {
		Call call = new Call(exchange);
		try {
			if (down.contains(call.host)) {
				call.send(503, "text/plain", new byte[0]);
				return;
			}
			for (Route route : ROUTES)
				if (route.answer(call)) return;
			call.send(404, "text/plain", ("no route for " + call.host + call.path).getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			call.send(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			exchange.close();
		}
	}

	/** One request: host (without port), path, query parameters, and the answer. */
	public static class Call {
		public final HttpExchange exchange;
		public final String method, host, path;
		public final Map<String, String> query = new LinkedHashMap<>();
		private byte[] body;

		Call(HttpExchange exchange) {
			this.exchange = exchange;
			method = exchange.getRequestMethod();
			URI uri = exchange.getRequestURI();
			String h = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
			host = h == null ? "" : h.replaceAll(":\\d+$", "");
			// the app sometimes joins parameters with a second '?', or with '&' and no '?'
			if (uri.getRawQuery() != null) parseForm(uri.getRawQuery().replace('?', '&'), query);
			String raw = uri.getRawPath();
			if (raw.contains("&")) parseForm(raw.substring(raw.indexOf('&') + 1), query);
			path = raw.contains("&") ? raw.substring(0, raw.indexOf('&')) : raw;
		}

		public String segment(int index) {
			String[] parts = path.split("/");
			return index < parts.length ? decode(parts[index]) : "";
		}

		/** The page number that a value starts with, 1 when none. */
		public int page(String value) {
			String digits = value == null ? "" : value.replaceAll("^(\\d*).*", "$1");
			return digits.isEmpty() ? 1 : Math.max(1, Integer.parseInt(digits));
		}

		public byte[] body() throws IOException {
			if (body == null) {
				InputStream in = exchange.getRequestBody();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				in.transferTo(out);
				body = out.toByteArray();
			}
			return body;
		}

		/** The posted fields (url-encoded or multipart); a file part's value is the path of its saved copy. */
		public Map<String, Object> form() throws IOException {
			Map<String, Object> fields = new LinkedHashMap<>();
			String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
			String text = new String(body(), StandardCharsets.ISO_8859_1);
			if (!type.contains("multipart/")) {
				Map<String, String> form = new LinkedHashMap<>();
				parseForm(new String(body(), StandardCharsets.UTF_8), form);
				fields.putAll(form);
				return fields;
			}
			String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
			for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
				int end = part.indexOf("\r\n\r\n");
				if (end < 0 || !part.contains("name=\"")) continue;
				String head = part.substring(0, end);
				String name = head.replaceAll("(?s).*?name=\"([^\"]*)\".*", "$1");
				String value = part.substring(end + 4, part.length() - 2);
				if (head.contains("filename=\"")) {
					File file = File.createTempFile("posted", "_" + head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1").replaceAll("[^\\w.]", "_"));
					Files.write(file.toPath(), value.getBytes(StandardCharsets.ISO_8859_1));
					fields.put(name, file.getAbsolutePath());
				} else
					fields.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
			return fields;
		}

		public void json(Object value) throws IOException {
			json(200, value);
		}

		public void json(int status, Object value) throws IOException {
			byte[] bytes = Json.write(value).getBytes(StandardCharsets.UTF_8);
			String accept = exchange.getRequestHeaders().getFirst("Accept-Encoding");
			if (accept != null && accept.contains("gzip")) {
				ByteArrayOutputStream zipped = new ByteArrayOutputStream();
				try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
					gzip.write(bytes);
				}
				bytes = zipped.toByteArray();
				exchange.getResponseHeaders().set("Content-Encoding", "gzip");
			}
			send(status, "application/json; charset=utf-8", bytes);
		}

		public void send(int status, String type, byte[] bytes) throws IOException {
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		}
	}

	static void parseForm(String text, Map<String, String> into) {
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
		}
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}
}
