// Stand-in for the exception-log server, which can't be had here: prints each POSTed entry's form
// fields and answers 200, or 400 to a POST without a message. Run: java stubs/ExLogServer.java 8686
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class ExLogServer {
	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			boolean hasMessage = body.matches("(.*&)?message=[^&]+.*");
			int status = "POST".equals(exchange.getRequestMethod()) && hasMessage ? 200 : 400;
			System.out.println(status + " " + exchange.getRequestMethod() + " entry:");
			for (String field : body.split("&")) {
				System.out.println("  " + URLDecoder.decode(field, StandardCharsets.UTF_8).replaceFirst("=", " = "));
			}
			exchange.sendResponseHeaders(status, -1);
			exchange.close();
		});
		server.start();
		System.out.println("ExLogServer listening on " + server.getAddress());
	}
}
