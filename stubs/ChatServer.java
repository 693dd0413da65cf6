/*
 * Stand-in for the chat server, which cannot be had here: a small working replacement that keeps
 * the room's messages in memory. Run it as `java stubs/ChatServer.java 8001`.
 *   GET  /messages  every message, one a line, oldest first
 *   POST /messages  the text body ("CALLSIGN: text") is added as one message
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ChatServer {

    private static final List<String> messages = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8001;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/messages", ChatServer::handle);
        server.start();
        System.out.println("Chat server listening on http://localhost:" + port + "/messages");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String body = "";
        int status = 200;
        synchronized (messages) {
            switch (exchange.getRequestMethod()) {
                case "GET":
                    body = messages.isEmpty() ? "" : String.join("\n", messages) + "\n";
                    break;
                case "POST":
                    String message = new String(exchange.getRequestBody().readAllBytes(),
                            StandardCharsets.UTF_8).replace("\r", "").replace("\n", " ").trim();
                    if (message.isEmpty()) {
                        status = 400;
                    } else {
                        messages.add(message);
                        status = 201;
                    }
                    break;
                default:
                    status = 405;
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }
}
