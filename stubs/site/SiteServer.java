/*
 * Stand-in for the news site and the TinyURL API (see README, stubs/): serves the files beside it,
 * and answers api-create.php?url= with a short link that redirects to that URL.
 */
package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class SiteServer {

	private static final Path ROOT = Paths.get("stubs", "site").toAbsolutePath();
	/**
	 * Short links live only in this in-memory list, indexed by id, so they are lost when the
	 * server stops, unlike the public service.
	 */
	private static final List<String> sLinks = new ArrayList<String>();
	private static HttpServer sServer;

	public static void main(String[] inArgs) throws IOException {
		start(inArgs.length > 0 ? Integer.parseInt(inArgs[0]) : 8080);
	}

	public static synchronized void start(int inPort) throws IOException {
		if (sServer == null) {
			sServer = HttpServer.create(new InetSocketAddress("localhost", inPort), 0);
			sServer.createContext("/", SiteServer::handle);
			sServer.start();
		}
	}

	private static void handle(HttpExchange inExchange) throws IOException {
		String path = inExchange.getRequestURI().getPath();
		String query = inExchange.getRequestURI().getRawQuery();
		Path file = ROOT.resolve(path.substring(1)).normalize();
		byte[] body = new byte[0];
		int status = 200;
		if (path.equals("/api-create.php") && query != null && query.startsWith("url=")) {
			int id;
			synchronized (sLinks) {
				sLinks.add(URLDecoder.decode(query.substring(4), "UTF-8"));
				id = sLinks.size() - 1;
			}
			body = ("http://" + inExchange.getRequestHeaders().getFirst("Host") + "/t/" + id).getBytes("UTF-8");
		} else if (path.matches("/t/\\d+") && Integer.parseInt(path.substring(3)) < sLinks.size()) {
			inExchange.getResponseHeaders().set("Location", sLinks.get(Integer.parseInt(path.substring(3))));
			status = 302;
		} else if (file.startsWith(ROOT) && Files.isRegularFile(file)) {
			body = Files.readAllBytes(file);
		} else {
			status = 404;
		}
		inExchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = inExchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
