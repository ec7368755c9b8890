/*
 * Runs an HTTP server on a loopback port around each test, answers every request with 200 and no
 * body, and queues each request's raw URI and headers. Tests take requests in arrival order with
 * next(), which fails after 5 s, or with more(), which may return null. before() must run first,
 * since url() reads the bound port.
 */
package com.belmetix.mobile.webview.cpi;

import static org.junit.Assert.assertNotNull;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.rules.ExternalResource;

/** A test rule: the tests' own CPI stats backend on a loopback port; the production URL points at it. */
public final class StatsListener extends ExternalResource {

	public record Request(String uri, Headers headers) {

		/** The decoded path segment at index (0 is empty, 1 is "stats"). */
		public String segment(int index) {
			// Splitting on "/" and "?" turns "/stats/event/ins?uuid=u-42" into "", "stats",
			// "event", "ins", "uuid=u-42". Each segment is decoded, so a JSON segment parses
			// directly.
			return URLDecoder.decode(uri.split("[/?]")[index], StandardCharsets.UTF_8);
		}
	}

	private HttpServer server;
	private final BlockingQueue<Request> requests = new LinkedBlockingQueue<>();

	@Override
	protected void before() throws IOException {
		// Port 0 lets the system pick a free port, which url() reads back.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			// The raw path and query keep their percent-encoding, so tests can compare the exact
			// encoded form that was sent.
			requests.add(new Request(exchange.getRequestURI().getRawPath()
					+ (exchange.getRequestURI().getRawQuery() == null ? "" : "?" + exchange.getRequestURI().getRawQuery()),
					exchange.getRequestHeaders()));
			// A length of -1 means no response body; the exchange is then closed.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		PflexCPIManager.ProductionCPIStatsUrlString = url("/stats");
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	public Request next() throws InterruptedException {
		// The wait allows for requests sent from other threads. A request that never arrives fails
		// the test with the message below instead of blocking.
		Request request = requests.poll(5, TimeUnit.SECONDS);
		assertNotNull("no request reached the stats backend", request);
		return request;
	}

	/** Whatever else arrives within half a second, or null. */
	public Request more() throws InterruptedException {
		return requests.poll(500, TimeUnit.MILLISECONDS);
	}

	@Override
	protected void after() {
		server.stop(0);
	}
}
