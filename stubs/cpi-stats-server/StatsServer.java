/*
 * Stand-in for the Belmetix CPI stats backend (a server that can't be had here). It listens on
 * the loopback address, answers every request with 200 and prints its method, path and
 * X-Pflex headers. Run: java stubs/cpi-stats-server/StatsServer.java [port] (default 4567).
 */
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class StatsServer {

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 4567;
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawPath()
					+ " X-Pflex-Referer=" + exchange.getRequestHeaders().getFirst("X-Pflex-Referer")
					+ " X-Pflex-Agent=" + exchange.getRequestHeaders().getFirst("X-Pflex-Agent"));
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		System.out.println("CPI stats stand-in on http://127.0.0.1:" + port + "/stats");
	}
}
