/*
 * Stand-in for the addon download host (http://addons.example/) that AddonActive names and that
 * can't be had here. It is an HTTP server on this machine that serves the files of its own folder
 * (stubs/: forest1.zip, bells1.zip, seaport1.zip, each with its pack's eight silent .ogg files) by
 * the requested name, with Content-Length, and answers 404 for a name it doesn't hold.
 * The app's URL stays as written: the JVM settings http.proxyHost and http.proxyPort send it here.
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class AddonHost {
	/** Serves the files of folder on a free port of 127.0.0.1; getAddress().getPort() tells which. */
	public static HttpServer start(File folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			File file = new File(folder, new File(exchange.getRequestURI().getPath()).getName());
			if (file.isFile()) {
				byte[] data = Files.readAllBytes(file.toPath());
				exchange.sendResponseHeaders(200, data.length);
				exchange.getResponseBody().write(data);
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
		return server;
	}
}
