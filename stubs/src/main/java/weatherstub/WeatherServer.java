/*
 * Stand-in for the weather service. The real service cannot be reached here, so this small HTTP
 * server answers WeatherActivity's requests on this machine from a plain text data file.
 *
 * Data file: one city a line, "name|condition|temp|high|low", the three numbers whole degrees
 * Celsius, e.g. "London|Cloudy|12|15|8". Blank lines and lines starting with '#' are skipped. The
 * file is read again for every request, so a run or test may change it between requests.
 *
 * GET /weather?city=NAME answers 200 with
 * {"city":"London","condition":"Cloudy","temp":12,"high":15,"low":8}, the name matched ignoring
 * case and surrounding spaces; any other city answers 404 with {"error":"not found"}.
 *
 * Run: java weatherstub.WeatherServer [port] [data file] (defaults 8080 and
 * stubs/weather-data.txt). It listens on 127.0.0.1 only; port 0 picks a free one.
 */
package weatherstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class WeatherServer {

    /**
     * Starts the server on 127.0.0.1 and returns it; getAddress().getPort() gives the port when 0
     * was asked for. stop(0) ends it.
     */
    public static HttpServer start(int port, Path dataFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/weather", exchange -> answer(exchange, dataFile));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path dataFile = Paths.get(args.length > 1 ? args[1] : "stubs/weather-data.txt");
        HttpServer server = start(port, dataFile);
        System.out.println("Weather stand-in at http://127.0.0.1:" + server.getAddress().getPort() + " serving " + dataFile);
    }

    private static void answer(HttpExchange exchange, Path dataFile) throws IOException {
        String city = null;
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("city=")) {
                    city = URLDecoder.decode(pair.substring(5), "UTF-8").trim();
                }
            }
        }
        String[] found = null;
        if (city != null) {
            for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
                String[] fields = line.split("\\|");
                if (line.trim().isEmpty() || line.startsWith("#") || fields.length < 5) {
                    continue;
                }
                if (fields[0].trim().equalsIgnoreCase(city)) {
                    found = fields;
                    break;
                }
            }
        }
        String body;
        int status;
        if (found != null) {
            status = 200;
            body = "{\"city\":" + quote(found[0].trim())
                    + ",\"condition\":" + quote(found[1].trim())
                    + ",\"temp\":" + Integer.parseInt(found[2].trim())
                    + ",\"high\":" + Integer.parseInt(found[3].trim())
                    + ",\"low\":" + Integer.parseInt(found[4].trim()) + "}";
        } else {
            status = 404;
            body = "{\"error\":\"not found\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
