/*
 * Answers every request through one handler on 127.0.0.1. Paths under /icons/ always get the same
 * PNG. Every other path gets a JSON list, rebuilt by re-reading the data file on each request.
 * Image links in that list are formed from the request's Host header, and success is 1 only when
 * the file has a non-blank line.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * Stand-in for the maker's "more games" server, which can't be had here: a plain HTTP server on
 * 127.0.0.1 that answers the games list as MoreGames reads it ("success", and the games under
 * "helpsanta") from a data file, one game a line as pid, name, order, link and description
 * separated by tabs, and serves each game's icon, the placeholder icon.png beside this file.
 *
 * Start: java -cp target/classes gameserver.GamesServer [port] [data file]
 */
public class GamesServer {

	private final HttpServer server;
	private final File games;
	private final byte[] icon;

	public GamesServer(int port, File games) throws IOException {
		this.games = games;
		this.icon = Files.readAllBytes(new File("stubs/gameserver/icon.png").toPath());
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::answer);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		byte[] body;
		if (exchange.getRequestURI().getPath().startsWith("/icons/")) {
			exchange.getResponseHeaders().set("Content-Type", "image/png");
			body = icon;
		} else {
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			body = list("http://" + exchange.getRequestHeaders().getFirst("Host")).getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private String list(String base) throws IOException {
		List<String> lines = Files.readAllLines(games.toPath(), StandardCharsets.UTF_8);
		StringBuilder items = new StringBuilder();
		for (String line : lines) {
			if (line.trim().isEmpty()) continue;
			String[] f = line.split("\t", 5);
			if (items.length() > 0) items.append(',');
			items.append("{\"pid\":").append(quote(f[0]))
					.append(",\"game_name\":").append(quote(f[1]))
					.append(",\"order\":").append(quote(f[2]))
					.append(",\"game_link\":").append(quote(f[3]))
					.append(",\"image_link\":").append(quote(base + "/icons/" + f[0] + ".png"))
					.append(",\"game_desc\":").append(quote(f[4])).append('}');
		}
		return "{\"success\":" + (items.length() > 0 ? 1 : 0) + ",\"helpsanta\":[" + items + "]}";
	}

	private static String quote(String s) {
		return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
	}

	public static void main(String[] args) throws IOException {
		GamesServer server = new GamesServer(args.length > 0 ? Integer.parseInt(args[0]) : 8642,
				new File(args.length > 1 ? args[1] : "stubs/gameserver/games.tsv"));
		server.start();
		System.out.println("games list at http://127.0.0.1:" + server.port() + "/helpsanta.php");
	}
}
