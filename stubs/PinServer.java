/*
 * Stand-in for the app's remote hosts (the pin server and the file host of the config, the shop
 * file and the icons), serving a local folder on 127.0.0.1. Not part of the app's build.
 *
 *   java stubs/PinServer.java PORT FOLDER
 *
 * GET /boards/<board>/pins/   the JSON that PinterestUpdateDataTask reads, one pin per image file
 *                             of FOLDER/boards/<board>/ (name order); an unknown board answers 404
 *                             with a plain-text body, which ends the app's page loop. A pin's
 *                             description starts with its date: the yyyy-MM-dd a file name begins
 *                             with, else today (so such a photo shows the grid's "new" label).
 * GET /boards/<board>/564x/<file> and /1200x/<file>   the same image FOLDER/boards/<board>/<file>
 *                             (the app gets the full-size path by replacing "564x" with "1200x").
 * GET /<path>                 FOLDER/<path> as is; in .json files the token {{BASE}} is replaced
 *                             by http://127.0.0.1:PORT.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Arrays;

public class PinServer {
    private static final String IMAGE_TYPES = ".*\\.(png|jpg|jpeg|gif|webp)";
    private static final String DATE = "\\d{4}-\\d{2}-\\d{2}";

    private static File sFolder;
    private static String sBase;

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        sFolder = new File(args[1]).getCanonicalFile();
        sBase = "http://127.0.0.1:" + port;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", PinServer::handle);
        server.start();
        System.out.println("PinServer: " + sBase + " serving " + sFolder);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.matches("/boards/[^/]+/pins/?")) {
                File board = new File(sFolder, "boards/" + path.split("/")[2]);
                if (!board.isDirectory()) {
                    send(exchange, 404, "text/plain", "no such board".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "application/json", pins(board).getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            File file = new File(sFolder, path.replaceFirst("/(564x|1200x)/", "/")).getCanonicalFile();
            if (!file.isFile() || !file.toPath().startsWith(sFolder.toPath())) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (file.getName().endsWith(".json")) {
                String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                send(exchange, 200, "application/json", text.replace("{{BASE}}", sBase).getBytes(StandardCharsets.UTF_8));
            } else {
                String type = Files.probeContentType(file.toPath());
                send(exchange, 200, type != null ? type : "application/octet-stream", Files.readAllBytes(file.toPath()));
            }
        } finally {
            exchange.close();
        }
    }

    private static String pins(File board) {
        String[] names = board.list((dir, name) -> name.toLowerCase().matches(IMAGE_TYPES));
        Arrays.sort(names);
        StringBuilder json = new StringBuilder("{\"data\":{\"pins\":[");
        for (int i = 0; i < names.length; i++) {
            String name = names[i];
            String date = name.matches(DATE + ".*") ? name.substring(0, 10) : LocalDate.now().toString();
            String title = name.replaceFirst("^" + DATE + "-?", "").replaceFirst("\\.[^.]*$", "");
            json.append(i > 0 ? "," : "")
                    .append("{\"images\":{\"564x\":{\"url\":\"").append(sBase).append("/boards/")
                    .append(board.getName()).append("/564x/").append(name).append("\"}},")
                    .append("\"description\":\"").append(date).append(' ').append(title).append("\"}");
        }
        return json.append("]}}").toString();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
