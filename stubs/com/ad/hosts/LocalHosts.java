// Stand-in for the maker's remote hosts (FixData.PREFIX_HOSTS), which cannot be had here: a small HTTP
// server on 127.0.0.1, on a port of its own choosing, that serves the files of a folder by path and
// answers 404 for a missing one. In a served .json file the text {host} stands for this server's
// address, so that an app list can name the icons and images that the same folder holds.
package com.ad.hosts;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class LocalHosts {
	private final File root;
	private final HttpServer server;

	public LocalHosts(File root) throws IOException {
		this.root = root;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				File file = new File(LocalHosts.this.root, exchange.getRequestURI().getPath());
				if (!file.isFile()) {
					exchange.sendResponseHeaders(404, -1);
					exchange.close();
					return;
				}
				byte[] body = Files.readAllBytes(file.toPath());
				if (file.getName().endsWith(".json")) {
					body = new String(body, StandardCharsets.UTF_8).replace("{host}", getUrl())
							.getBytes(StandardCharsets.UTF_8);
				}
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
	}

	/**
	 * @return this server's address in the form of a FixData.PREFIX_HOSTS entry: "http://127.0.0.1:port/"
	 */
	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}
}
