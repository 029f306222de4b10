// Stand-in, in stubs/, for the outside servers that this project's code talks to. It receives the
// Gradle plugin's uploads (mapping files, native symbol files), checks what they carry and keeps
// them under its folder, answers the news server's galleries and the recommendation server's
// recommended_articles from the data files in stubs/standin/data. The app reaches it as an HTTP proxy (http.proxyHost / http.proxyPort).
// Start: java -cp "$(cat target/cp.txt):target/classes" standin.StandInServer PORT FOLDER
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.GZIPInputStream;

/**
 * Serves HTTP on the loopback address only and routes every request through one handler by method
 * and path: POST uploads to /mappingfiles (gunzipped, then saved with .txt) and /symbols are
 * checked for their headers and a non-empty body, then written under folder/kind/appId/name. POST
 * /recommended_articles filters stories.json by the body's read ids and limit, and /gallery/ and
 * /images/ paths are answered from the data folder, which is resolved against the working
 * directory. Nothing is served until start or main calls server.start, and with a port of 0
 * getPort reports the port that was chosen.
 */
public class StandInServer {
  private final File folder;
  private final File data = new File("stubs/standin/data");
  private final HttpServer server;

  public StandInServer(int port, File folder) throws IOException {
    this.folder = folder;
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/", this::handle);
  }

  public static void main(String[] args) throws IOException {
    StandInServer s = new StandInServer(Integer.parseInt(args[0]), new File(args[1]));
    s.server.start();
    System.out.println("Stand-in server on port " + s.getPort() + ", keeping files in " + args[1]);
  }

  public StandInServer start() {
    server.start();
    return this;
  }

  public void stop() {
    server.stop(0);
  }

  public int getPort() {
    return server.getAddress().getPort();
  }

  private void handle(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    try (exchange) {
      if ("POST".equals(exchange.getRequestMethod()) && path.endsWith("/mappingfiles")) {
        receive(exchange, "mappings", "X-Crashlytics-Mapping-File-Id", true);
      } else if ("POST".equals(exchange.getRequestMethod()) && path.endsWith("/symbols")) {
        receive(exchange, "symbols", "X-Crashlytics-File-Name", false);
      } else if ("POST".equals(exchange.getRequestMethod()) && path.endsWith("/recommended_articles")) {
        recommend(exchange);
      } else if (path.startsWith("/gallery/")) {
        gallery(exchange, path.substring("/gallery/".length()));
      } else if (path.startsWith("/images/") && !path.contains("..")
          && new File(data, path).isFile()) {
        byte[] image = Files.readAllBytes(new File(data, path).toPath());
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, image.length);
        exchange.getResponseBody().write(image);
      } else {
        reply(exchange, 404, "Unknown path " + path);
      }
    }
  }

  /**
   * Keeps the body under kind/appId/name (a symbol file's name holds its ABI folder); a mapping file
   * comes gzipped and is kept unpacked.
   */
  private void receive(HttpExchange exchange, String kind, String nameHeader, boolean gzipped)
      throws IOException {
    String appId = exchange.getRequestHeaders().getFirst("X-Crashlytics-Google-App-Id");
    String name = exchange.getRequestHeaders().getFirst(nameHeader);
    if (appId == null || name == null || name.contains("..") || appId.contains("/")) {
      reply(exchange, 400, "Missing or bad X-Crashlytics-Google-App-Id or " + nameHeader);
      return;
    }
    byte[] body;
    try (InputStream in =
        gzipped ? new GZIPInputStream(exchange.getRequestBody()) : exchange.getRequestBody()) {
      body = in.readAllBytes();
    } catch (IOException e) {
      reply(exchange, 400, "Unreadable body: " + e.getMessage());
      return;
    }
    if (body.length == 0) {
      reply(exchange, 400, "Empty " + kind + " file");
      return;
    }
    File out = new File(folder, kind + "/" + appId + "/" + name + (gzipped ? ".txt" : ""));
    Files.createDirectories(out.getParentFile().toPath());
    Files.write(out.toPath(), body);
    System.out.println("Received " + out + " (" + body.length + " bytes)");
    reply(exchange, 201, "Stored " + folder.toPath().relativize(out.toPath()));
  }

  /** The item's images from gallery.json, or a 404 that says the item is unknown. */
  private void gallery(HttpExchange exchange, String contentId) throws IOException {
    JsonObject galleries =
        JsonParser.parseString(Files.readString(new File(data, "gallery.json").toPath()))
            .getAsJsonObject();
    JsonObject reply = new JsonObject();
    exchange.getResponseHeaders().set("Content-Type", "application/json");
    if (galleries.has(contentId)) {
      reply.addProperty("content_id", contentId);
      reply.add("images", galleries.get(contentId));
      reply(exchange, 200, reply.toString());
    } else {
      reply.addProperty("error", "No gallery for item " + contentId);
      reply(exchange, 404, reply.toString());
    }
  }

  /**
   * The stories of stories.json that the request's "read" ids leave, at most its "limit", each as
   * {"story": ...} under "items".
   */
  private void recommend(HttpExchange exchange) throws IOException {
    JsonObject request;
    try {
      request = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
          .getAsJsonObject();
    } catch (RuntimeException e) {
      reply(exchange, 400, "{\"error\":\"The body is no JSON object\"}");
      return;
    }
    Set<String> read = new HashSet<>();
    if (request.has("read")) {
      request.getAsJsonArray("read").forEach(id -> read.add(id.getAsString()));
    }
    int limit = request.has("limit") ? request.get("limit").getAsInt() : Integer.MAX_VALUE;
    JsonArray items = new JsonArray();
    for (JsonElement story :
        JsonParser.parseString(Files.readString(new File(data, "stories.json").toPath())).getAsJsonArray()) {
      if (items.size() < limit && !read.contains(story.getAsJsonObject().get("story-content-id").getAsString())) {
        JsonObject item = new JsonObject();
        item.add("story", story);
        items.add(item);
      }
    }
    JsonObject reply = new JsonObject();
    reply.add("items", items);
    exchange.getResponseHeaders().set("Content-Type", "application/json");
    reply(exchange, 200, reply.toString());
  }

  private static void reply(HttpExchange exchange, int code, String text) throws IOException {
    byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
    exchange.sendResponseHeaders(code, bytes.length);
    exchange.getResponseBody().write(bytes);
  }
}
