// Stand-in for the game's server, run on 127.0.0.1 by the start and the tests. POST /api/login
// with an email answers every category as <id>/<status> pairs: 1-4 open, 5-9 locked unless a
// test's own call to buy marked it bought for that email. A request without an email answers
// <error>.
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class GameServer {

	private final HttpServer server;
	private final Map<String, Set<Integer>> bought = new ConcurrentHashMap<String, Set<Integer>>();

	public GameServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/api/login", this::login);
		server.start();
	}

	/** Points the JVM's HTTP proxy at this server, so the app's own address reaches it. */
	public void becomeProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	public void buy(String email, int catId) {
		bought.computeIfAbsent(email, k -> ConcurrentHashMap.newKeySet()).add(catId);
	}

	public void stop() {
		server.stop(0);
	}

	private void login(HttpExchange exchange) throws IOException {
		String email = form(exchange.getRequestBody()).get("email");
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		if (email == null || email.isEmpty()) {
			xml.append("<error>email required</error>");
		} else {
			Set<Integer> paid = bought.getOrDefault(email, Collections.<Integer>emptySet());
			xml.append("<categories>");
			for (int id = 1; id <= 9; id++) {
				int status = (id <= 4 || paid.contains(id)) ? 1 : 0;
				xml.append("<category><id>").append(id).append("</id><status>").append(status)
						.append("</status></category>");
			}
			xml.append("</categories>");
		}
		byte[] reply = xml.toString().getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(200, reply.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply);
		out.close();
	}

	private static Map<String, String> form(InputStream in) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int length;
		while ((length = in.read(buffer)) > 0) {
			body.write(buffer, 0, length);
		}
		Map<String, String> fields = new HashMap<String, String>();
		for (String pair : body.toString("UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return fields;
	}
}
