// Stand-in for SpigotMC's update API, which can't be reached here: a small HTTP server on this machine that answers
// GET /legacy/update.php?resource=ID with the version it was given for ID.
// java -cp bukkit-standin.jar standin.UpdateServer PORT RESOURCE=VERSION ...
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;

public class UpdateServer {
    public static HttpServer start(int port, Map<String, String> versions) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/legacy/update.php", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            String version = query != null && query.startsWith("resource=") ? versions.get(query.substring(9)) : null;
            byte[] body = (version != null ? version : "Invalid resource").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(version != null ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        Map<String, String> versions = new HashMap<>();
        for (int i = 1; i < args.length; i++) {
            String[] pair = args[i].split("=", 2);
            versions.put(pair[0], pair[1]);
        }
        HttpServer server = start(Integer.parseInt(args[0]), versions);
        System.out.println("Update server on http://127.0.0.1:" + server.getAddress().getPort() + "/legacy/update.php?resource=");
    }
}
