/*
 * Replacement for the app's servers, which can't be reached here: the shop API
 * (api.shop.example), the Taobao price service (show.re.taobao.com) and the images its data names
 * (img.shop.example). It answers on 127.0.0.1 as an HTTP proxy, and start() points the JVM's
 * http.proxyHost and http.proxyPort at it, so the URLs in the app stay as they are. Every answer
 * is computed from the request and the data files in stubs/data and stubs/images.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopServer implements Runnable {
    private static final String SHOP = "api.shop.example";
    private static final String TAOBAO = "show.re.taobao.com";
    private static final String IMAGES = "img.shop.example";

    private final File mDir;
    private final ServerSocket mSocket;
    private final JsonArray mCategories;
    private final JsonArray mBanners;
    private final JsonArray mProducts;
    private final JsonArray mTopics;

    private ShopServer(File dir) throws IOException {
        mDir = dir;
        mCategories = read("data/categories.json");
        mBanners = read("data/banners.json");
        mProducts = read("data/products.json");
        mTopics = read("data/topics.json");
        mSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    }

    /** Starts the server on a free port of 127.0.0.1 and makes it this JVM's HTTP proxy. */
    public static ShopServer start() throws IOException {
        ShopServer server = new ShopServer(new File(System.getProperty("stubs.dir", "stubs")));
        Thread thread = new Thread(server, "shop-server");
        thread.setDaemon(true);
        thread.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.mSocket.getLocalPort()));
        System.setProperty("http.nonProxyHosts", "");
        return server;
    }

    public void stop() throws IOException {
        mSocket.close();
    }

    private JsonArray read(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(mDir, name).toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
    }

    @Override
    public void run() {
        while (!mSocket.isClosed()) {
            try {
                final Socket client = mSocket.accept();
                new Thread(() -> serve(client), "shop-client").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try (Socket socket = client) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
            String line = in.readLine();
            Map<String, String> headers = new HashMap<>();
            for (String header; (header = in.readLine()) != null && !header.isEmpty(); ) {
                int colon = header.indexOf(':');
                headers.put(header.substring(0, colon).trim().toLowerCase(), header.substring(colon + 1).trim());
            }
            if (line == null) {
                return;
            }
            URI uri = URI.create(line.split(" ")[1]);
            String host = uri.getHost() != null ? uri.getHost() : headers.getOrDefault("host", "").split(":")[0];
            write(socket.getOutputStream(), answer(host, uri.getPath(), query(uri.getRawQuery())));
        } catch (Exception e) {
            // the client went away; nothing to answer
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.putIfAbsent(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return params;
    }

    /** The answer as [status, content type, body]. */
    Object[] answer(String host, String path, Map<String, String> params) throws IOException {
        if (SHOP.equals(host)) {
            switch (path) {
                case "/categoryList.do":
                    return json(mCategories);
                case "/bannerList.do":
                    return json(mBanners);
                case "/salesList.do":
                    return json(salesList(params));
                case "/getTopic.do":
                    JsonObject topic = topic(params.get("topicId"));
                    return topic == null ? notFound() : json(topic);
                default:
                    return notFound();
            }
        }
        if (TAOBAO.equals(host) && "/feature.htm".equals(path)) {
            JsonArray prices = new JsonArray();
            for (String id : params.getOrDefault("auction_ids", "").split(",|%2C")) {
                JsonObject product = product(id);
                if (product != null) {
                    JsonObject price = new JsonObject();
                    price.addProperty("promoPrice", product.get("promoPrice").getAsString());
                    price.addProperty("auction_id", id);
                    prices.add(price);
                }
            }
            String body = params.getOrDefault("cb", "?") + "(" + prices + ")";
            return new Object[] {200, "text/javascript; charset=utf-8", body.getBytes(StandardCharsets.UTF_8)};
        }
        File image = new File(mDir, "images" + path);
        if (IMAGES.equals(host) && !path.contains("..") && image.isFile()) {
            return new Object[] {200, "image/png", Files.readAllBytes(image.toPath())};
        }
        return notFound();
    }

    /** Products of the type (and category, when given), one page of pageSize from page 0 on. */
    private JsonArray salesList(Map<String, String> params) {
        String type = params.getOrDefault("type", "nine");
        String category = params.get("categoryId");
        int page = Integer.parseInt(params.getOrDefault("page", "0"));
        int size = Integer.parseInt(params.getOrDefault("pageSize", "20"));
        JsonArray list = new JsonArray();
        int index = 0;
        for (JsonElement element : mProducts) {
            JsonObject product = element.getAsJsonObject();
            if (type.equals(product.get("type").getAsString())
                    && (category == null || category.equals(product.get("category").getAsString()))) {
                if (index >= page * size && index < (page + 1) * size) {
                    list.add(listed(product));
                }
                index++;
            }
        }
        return list;
    }

    private JsonObject topic(String id) {
        for (JsonElement element : mTopics) {
            JsonObject topic = element.getAsJsonObject().deepCopy();
            if (topic.get("id").getAsString().equals(id)) {
                JsonArray dataList = new JsonArray();
                List<String> ids = Arrays.asList(topic.get("sourceIds").getAsString().split(","));
                for (String sourceId : ids) {
                    JsonObject product = product(sourceId);
                    if (product != null) {
                        dataList.add(listed(product));
                    }
                }
                topic.add("dataList", dataList);
                return topic;
            }
        }
        return null;
    }

    private JsonObject product(String sourceId) {
        for (JsonElement element : mProducts) {
            if (element.getAsJsonObject().get("sourceId").getAsString().equals(sourceId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** A product as the lists give it: without the server's own type and Taobao price. */
    private static JsonObject listed(JsonObject product) {
        JsonObject copy = product.deepCopy();
        copy.remove("type");
        copy.remove("promoPrice");
        return copy;
    }

    private static Object[] json(JsonElement body) {
        return new Object[] {200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8)};
    }

    private static Object[] notFound() {
        return new Object[] {404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8)};
    }

    private static void write(OutputStream out, Object[] response) throws IOException {
        byte[] body = (byte[]) response[2];
        String head = "HTTP/1.1 " + response[0] + (((int) response[0]) == 200 ? " OK" : " Not Found") + "\r\n"
                + "Content-Type: " + response[1] + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }
}
