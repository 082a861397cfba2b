/*
 * Replacement for the vacation server, which can't be had here: serves, on this machine's loopback
 * address, the vacation list of vacations.json beside this file at the path that VacationAPI asks
 * for, and the pictures of images/ that the list points to.
 */
package vacationserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class VacationServer {
    private static final Path FOLDER = Paths.get("stubs", "vacationserver");

    private final HttpServer server;

    private VacationServer(HttpServer server) {
        this.server = server;
    }

    /**
     * Starts on a free port; Configs.BASE_URL is then pointed at url().
     */
    public static VacationServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        VacationServer vacationServer = new VacationServer(server);
        server.createContext("/vacations", exchange -> send(exchange, "application/json",
                // The list names its pictures relative to the server, wherever it runs.
                Files.readString(FOLDER.resolve("vacations.json")).replace("{base}", vacationServer.url())
                        .getBytes(StandardCharsets.UTF_8)));
        server.createContext("/images/", exchange -> {
            Path image = FOLDER.resolve("images").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName());
            if (Files.isRegularFile(image)) {
                send(exchange, "image/png", Files.readAllBytes(image));
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            }
        });
        server.start();
        return vacationServer;
    }

    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
