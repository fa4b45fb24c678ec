/*
 * Replacement for the app's servers, which can't be reached here: the shop API
 * (api.shop.example, with the update package of stubs/download), the Taobao price service
 * (show.re.taobao.com), the images its data names (img.shop.example), and over https the account
 * server (uc.loginhost.example) and WeChat's code exchange (api.weixin.qq.com). It answers on
 * 127.0.0.1 as an HTTP proxy, and start() points the JVM's http and https proxy settings at it, so
 * the URLs in the app stay as they are; for https it makes a certificate for those hosts with
 * keytool and has this JVM trust it. Every answer is computed from the request and the data files
 * in stubs/data and stubs/images.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public class ShopServer implements Runnable {
    private static final String SHOP = "api.shop.example";
    private static final String TAOBAO = "show.re.taobao.com";
    private static final String IMAGES = "img.shop.example";
    private static final String ACCOUNTS = "uc.loginhost.example";
    private static final String WEIXIN = "api.weixin.qq.com";
    private static final String PASSWORD = "stubpass";

    private final File mDir;
    private final ServerSocket mSocket;
    private final JsonArray mCategories;
    private final JsonArray mBanners;
    private final JsonArray mProducts;
    private final JsonArray mTopics;
    private final JsonArray mUsers;
    private final SSLContext mTls;

    private ShopServer(File dir) throws IOException {
        mDir = dir;
        mCategories = read("data/categories.json");
        mBanners = read("data/banners.json");
        mProducts = read("data/products.json");
        mTopics = read("data/topics.json");
        mUsers = read("data/users.json");
        mTls = tls();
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
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.mSocket.getLocalPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(server.mTls.getSocketFactory());
        return server;
    }

    public void stop() throws IOException {
        mSocket.close();
    }

    private JsonArray read(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(mDir, name).toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
    }

    /** A key and certificate for the https hosts, made with keytool, trusted on both ends. */
    private static SSLContext tls() throws IOException {
        try {
            File store = File.createTempFile("stub-tls", ".p12");
            store.delete();
            String keytool = System.getProperty("java.home") + "/bin/keytool";
            Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "stub", "-keyalg", "RSA",
                    "-keysize", "2048", "-validity", "2", "-dname", "CN=" + ACCOUNTS,
                    "-ext", "SAN=dns:" + ACCOUNTS + ",dns:" + WEIXIN, "-storetype", "PKCS12",
                    "-keystore", store.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                    .redirectErrorStream(true).start();
            process.getInputStream().readAllBytes();
            if (process.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(store.toPath())) {
                keys.load(in, PASSWORD.toCharArray());
            }
            store.delete();
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, PASSWORD.toCharArray());
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagers.init(keys);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
            return context;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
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
            String[] request = readRequest(socket.getInputStream());
            if (request[0].equals("CONNECT")) {
                // https: the tunnel is opened, then this server speaks TLS as the host itself.
                socket.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                String[] hostPort = request[1].split(":");
                SSLSocket tls = (SSLSocket) mTls.getSocketFactory().createSocket(socket, hostPort[0], Integer.parseInt(hostPort[1]), true);
                tls.setUseClientMode(false);
                request = readRequest(tls.getInputStream());
                URI uri = URI.create(request[1]);
                write(tls.getOutputStream(), answer(hostPort[0], uri.getPath(), query(uri.getRawQuery())));
                tls.close();
            } else {
                URI uri = URI.create(request[1]);
                String host = uri.getHost() != null ? uri.getHost() : request[2];
                write(socket.getOutputStream(), answer(host, uri.getPath(), query(uri.getRawQuery())));
            }
        } catch (Exception e) {
            // the client went away; nothing to answer
        }
    }

    /** The request line's method and target, and the Host header's host name. */
    private static String[] readRequest(InputStream stream) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(stream, StandardCharsets.ISO_8859_1));
        // the app sends query values unencoded, so a target may hold UTF-8 bytes
        String[] line = new String(in.readLine().getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8).split(" ");
        String host = "";
        for (String header; (header = in.readLine()) != null && !header.isEmpty(); ) {
            if (header.toLowerCase().startsWith("host:")) {
                host = header.substring(5).trim().split(":")[0];
            }
        }
        return new String[] {line[0], line[1], host};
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
                    File apk = new File(mDir, path);
                    return path.startsWith("/download/") && !path.contains("..") && apk.isFile()
                            ? new Object[] {200, "application/vnd.android.package-archive", Files.readAllBytes(apk.toPath())}
                            : notFound();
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
        if (ACCOUNTS.equals(host)) {
            return json(account(path, params));
        }
        // Any code is accepted here and appid and secret go unchecked, unlike WeChat's endpoint,
        // which answers with an errcode for a bad code or secret; the tokens are derived from the
        // code and the openid only from appid, so every code exchanged for one appid yields the
        // same openid and thus the same account user.
        if (WEIXIN.equals(host) && "/sns/oauth2/access_token".equals(path)
                && "authorization_code".equals(params.get("grant_type")) && params.get("code") != null) {
            JsonObject token = new JsonObject();
            token.addProperty("access_token", "wxat" + Integer.toHexString(params.get("code").hashCode()));
            token.addProperty("refresh_token", "wxrt" + Integer.toHexString(params.get("code").hashCode()));
            token.addProperty("openid", "wxid" + Integer.toHexString(String.valueOf(params.get("appid")).hashCode()));
            token.addProperty("scope", "snsapi_userinfo");
            token.addProperty("expires_in", 7200);
            return json(token);
        }
        File image = new File(mDir, "images" + path);
        if (IMAGES.equals(host) && !path.contains("..") && image.isFile()) {
            return new Object[] {200, "image/png", Files.readAllBytes(image.toPath())};
        }
        return notFound();
    }

    /**
     * The account server: login checks the name and password, register adds a user whose name is
     * free, and a third-party login (qqLogin, sinaLogin, weixinLogin) finds or adds the user of
     * that channel and uid. A refused request gets ttsId 0.
     */
    private synchronized JsonObject account(String path, Map<String, String> params) {
        String name = decode(params.get("username"));
        JsonObject user = null;
        if ("/ajax/login".equals(path)) {
            user = user("username", name);
            if (user != null && !user.get("password").getAsString().equals(decode(params.get("password")))) {
                user = null;
            }
        } else if ("/ajax/register".equals(path) && name != null && params.get("password") != null
                && user("username", name) == null) {
            user = addUser("username", name, decode(params.get("nick")));
            user.addProperty("password", decode(params.get("password")));
        } else if (path.startsWith("/ajax/") && path.endsWith("Login") && params.get("uid") != null
                && params.get("accessToken") != null) {
            String channelUid = path.substring(6, path.length() - 5) + ":" + params.get("uid");
            user = user("channelUid", channelUid);
            if (user == null) {
                String nick = decode(params.get("nick"));
                user = addUser("channelUid", channelUid, nick != null ? nick : "用户" + Math.abs(channelUid.hashCode() % 10000));
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("ttsId", user == null ? 0 : user.get("ttsId").getAsLong());
        if (user != null) {
            for (String key : new String[] {"nick", "headImg", "sex"}) {
                answer.add(key, user.get(key));
            }
        }
        return answer;
    }

    private JsonObject user(String key, String value) {
        for (JsonElement element : mUsers) {
            JsonObject user = element.getAsJsonObject();
            if (user.has(key) && user.get(key).getAsString().equals(value)) {
                return user;
            }
        }
        return null;
    }

    private JsonObject addUser(String key, String value, String nick) {
        JsonObject user = new JsonObject();
        user.addProperty(key, value);
        user.addProperty("ttsId", 10001 + mUsers.size());
        user.addProperty("nick", nick);
        user.addProperty("headImg", "http://img.shop.example/head.png");
        user.addProperty("sex", "0");
        mUsers.add(user);
        return user;
    }

    private static String decode(String value) {
        return value == null ? null : java.net.URLDecoder.decode(value, StandardCharsets.UTF_8);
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
