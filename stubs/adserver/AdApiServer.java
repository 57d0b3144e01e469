// Stands in for the ad API server of the bundled ad SDK (GET v1/config, v1/check; POST v1/select,
// v1/report/shown, v1/report/click, v1/report/event) and for the consent look-up
// (GET getconfig/pubvendors): a small HTTP server on 127.0.0.1 that serves the config file it is
// given and records every request.
//
// The config file, read again on every request:
//   {"ts": 1, "type": "config", "status": 0, "eea": false,
//    "response": {"event_listener": "http://127.0.0.1:8080", "log": 1, "timeout": 5,
//                 "networks": [{"id": "1", "name": "caramelads", "key": "k", "pubId": "p",
//                               "units": [{"id": "11", "key": "u11"}]}]}}
// Every answer carries the file's ts (and type when the file has one). config answers with
// "response"; check with {"status": <status, 0 when absent>}; select with the ids of the networks
// that own the sent units (an error when none does); reports with an empty object; pubvendors
// with {"is_request_in_eea_or_unknown": <eea>} (an empty object when the file has no eea).
//
// Run: java -cp <classes and gson> adserver.AdApiServer <port> <config file>
package adserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdApiServer {

    private final HttpServer server;
    private final File configFile;
    private final List<String> requests = new CopyOnWriteArrayList<>();

    private AdApiServer(int port, File configFile) throws IOException {
        this.configFile = configFile;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
    }

    public static AdApiServer start(int port, File configFile) throws IOException {
        AdApiServer s = new AdApiServer(port, configFile);
        s.server.start();
        return s;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The requests so far, each as "METHOD /path" followed by the body when there is one. */
    public List<String> getRequests() {
        return requests;
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange.getRequestBody());
        String line = exchange.getRequestMethod() + " " + path + (body.isEmpty() ? "" : " " + body);
        requests.add(line);
        System.out.println("ad api: " + line);

        JsonObject file = JsonParser.parseString(new String(Files.readAllBytes(configFile.toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject out = new JsonObject();
        int code = 200;

        if (path.equals("/getconfig/pubvendors")) {
            if (file.has("eea")) out.add("is_request_in_eea_or_unknown", file.get("eea"));
            send(exchange, code, out);
            return;
        }

        out.add("ts", file.get("ts"));
        if (file.has("type")) out.add("type", file.get("type"));
        JsonObject data = new JsonObject();
        if (path.endsWith("/v1/config")) {
            out.add("response", file.get("response"));
        } else if (path.endsWith("/v1/check")) {
            data.addProperty("status", file.has("status") ? file.get("status").getAsInt() : 0);
            out.add("response", data);
        } else if (path.endsWith("/v1/select")) {
            JsonArray selected = new JsonArray();
            for (JsonElement unit : JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("units")) {
                JsonElement owner = ownerOf(file, unit.getAsString());
                if (owner != null && !selected.contains(owner)) selected.add(owner);
            }
            if (selected.size() > 0) {
                data.add("networks", selected);
                out.add("response", data);
            } else {
                // the API tells errors in the body: the HTTP answer stays 200
                out.add("error", error(404, "no network for units " + body));
            }
        } else if (path.contains("/v1/report/")) {
            out.add("response", data);
        } else {
            code = 404;
            out.add("error", error(code, "unknown path " + path));
        }
        out.addProperty("code", out.has("error") ? out.getAsJsonObject("error").get("code").getAsInt() : code);
        send(exchange, code, out);
    }

    private static JsonElement ownerOf(JsonObject file, String unitId) {
        for (JsonElement n : file.getAsJsonObject("response").getAsJsonArray("networks")) {
            JsonObject network = n.getAsJsonObject();
            if (!network.has("units")) continue;
            for (JsonElement u : network.getAsJsonArray("units"))
                if (u.getAsJsonObject().get("id").getAsString().equals(unitId)) return network.get("id");
        }
        return null;
    }

    private static JsonObject error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        return error;
    }

    private static void send(HttpExchange exchange, int code, JsonObject out) throws IOException {
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream os = exchange.getResponseBody();
        os.write(bytes);
        os.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        while ((n = in.read(buffer)) != -1) bytes.write(buffer, 0, n);
        return bytes.toString("UTF-8");
    }

    public static void main(String[] args) throws IOException {
        AdApiServer s = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("ad api server on http://127.0.0.1:" + s.getPort());
    }
}
