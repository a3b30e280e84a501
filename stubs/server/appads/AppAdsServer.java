// Stand-in for the app-ads server that the exit screen asks for suggested apps, which can't be had
// here. GET /getappads.php?package=P answers {"data":{"posts":[...]}} with the entries
// ("package_Title") of a data file, less P's own; no package gives an empty list. The app reaches
// it as its HTTP proxy (http.proxyHost=127.0.0.1, http.proxyPort=PORT).
// Run: java stubs/server/appads/AppAdsServer.java PORT [DATA_FILE]
package appads;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class AppAdsServer {

    public static HttpServer start(int port, Path entries) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/getappads.php", exchange -> {
            String asking = "";
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&"))
                if (pair.startsWith("package="))
                    asking = URLDecoder.decode(pair.substring("package=".length()), "UTF-8");
            StringBuilder posts = new StringBuilder();
            if (!asking.isEmpty()) {
                for (String entry : Files.readAllLines(entries, StandardCharsets.UTF_8)) {
                    entry = entry.trim();
                    if (entry.isEmpty() || entry.split("_")[0].equals(asking))
                        continue;
                    posts.append(posts.length() == 0 ? "\"" : ",\"")
                            .append(entry.replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
                }
            }
            byte[] body = ("{\"data\":{\"posts\":[" + posts + "]}}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        Path entries = Paths.get(args.length > 1 ? args[1] : "stubs/server/appads/apps.txt");
        HttpServer server = start(Integer.parseInt(args[0]), entries);
        System.out.println("App-ads server on 127.0.0.1:" + server.getAddress().getPort() + " serving " + entries);
    }
}
