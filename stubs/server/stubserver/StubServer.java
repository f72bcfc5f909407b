// Stand-in backend of the CRM app for tests and the README start command: HTTP server over an in-memory store seeded from stubs/server/seed.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public final class StubServer {
    static final String PRIVATE_KEY = "MIICdQIBADANBgkqhkiG9w0BAQEFAASCAl8wggJbAgEAAoGBALj/23ESJjI2nvyr/pDC7IP2o7UhiCuTpAqlSXV5Y6vwgZ+4oIrsEtQy9WPj3hqT+VwOcZUddDB263tgLH74N7pe34n1Y0/g7cH94199oDziNh7V1ZFdPdaxNcyvzcTpcUErCW72lu+XGxsnT9xXFXXxP5GSuPICQmPDt7LKZWpDAgMBAAECgYBZxX58/eufDjZUMjoTkSMoXjTOnnjvfHNr3w0ofkFJnCmqkfMFtszkP94oHNkYWJn2e+POEj7hjbNzaRXufxC7AVPZT3L1zAhDG8A8w4Y3QYE7CA+N2YFTVlbh/PAKG7hHzLPRtBD4Y2KvpzLF1ySOfTg65InDFXnslEjpT+TpIQJBAO7SZfoIxBjvJhnON3xJl1kkwbMI5+Wq9+BZT1rZb17gOAA1zIyMxr963/8F/TsN7Ua2BrKIe9GY5HVKguZfjSsCQQDGTmMdNYHCYBU70JFY0N5ei3mfMkyxTCdxpXl8SRs23IwAPww86DOoir7vBM/ZBQZ4adNJHw+gJNHlTNSAt/tJAkBaNnf2/yC0GoJV9SPYeyQEtHHG43JVu0NvJ81mEASV3jTJP4lI/lSFODEs8GI70IL01wWoow3CmvKRq9fOlgGJAkBllZooSFSkYdv+vCT4vmZrQD+ZUYb/++bozL+i70BFpk0Bg0qdmMV9vTV585kVrwFVhcB6YLL8cmAjemwRVC4hAkBfGFCswfcK89mKwQSwpjl+TV31iOEGqMmwlgHj5LEKgyuOhUi7pAgUk6MZ21G7uikzskJiiH6PJjm4bDltT4mx";
    static final Gson GSON = new Gson();

    interface Handler { JsonElement handle(Req r) throws Exception; }

    static final class ApiError extends RuntimeException {
        final String code; final int http;
        ApiError(String code, String msg) { this(code, msg, 200); }
        ApiError(String code, String msg, int http) { super(msg); this.code = code; this.http = http; }
    }

    private final HttpServer server;
    private final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<String> open = new HashSet<>();

    private StubServer(int port, Store store) throws IOException {
        this.store = store;
        Api.register(this, store);
        WorkApi.register(this, store);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; }));
        server.start();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port, Store.load("stubs/server/seed.json"));
        } catch (IOException e) {
            throw new IllegalStateException("stub server failed to start", e);
        }
    }

    public int port() { return server.getAddress().getPort(); }

    public String url() { return "http://127.0.0.1:" + port(); }

    public Store store() { return store; }

    void on(String name, Handler h) { routes.put(name, h); }

    void onOpen(String name, Handler h) { routes.put(name, h); open.add(name); }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            int f = path.indexOf("/files/");
            if (f >= 0 && "GET".equals(ex.getRequestMethod())) { sendFile(ex, path.substring(f + 7)); return; }
            String name = path.replaceAll("^/+|/+$", "");
            while (!routes.containsKey(name) && name.contains("/")) name = name.substring(name.indexOf('/') + 1);
            Handler h = routes.get(name);
            Req r = new Req(ex, readAll(ex.getRequestBody()));
            JsonObject env = new JsonObject();
            int http = 200;
            try {
                if (h == null) throw new ApiError("000404", "no such endpoint: " + path, 404);
                JsonElement result;
                synchronized (store) {
                    if (!open.contains(name)) r.user = store.authenticate(r.bearer());
                    result = h.handle(r);
                }
                env.addProperty("code", "000000");
                env.addProperty("message", "success");
                if (result != null) env.add("result", result);
                env.addProperty("resultNum", r.total >= 0 ? r.total : result != null && result.isJsonArray() ? result.getAsJsonArray().size() : 0);
            } catch (ApiError e) {
                http = e.http;
                env.addProperty("code", e.code);
                env.addProperty("message", e.getMessage());
                env.addProperty("resultNum", 0);
            } catch (RuntimeException e) {
                http = 500;
                env.addProperty("code", "000500");
                env.addProperty("message", String.valueOf(e));
                env.addProperty("resultNum", 0);
            }
            send(ex, http, "application/json;charset=UTF-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void sendFile(HttpExchange ex, String key) throws IOException {
        byte[] b;
        synchronized (store) { b = store.files.get(java.net.URLDecoder.decode(key, "UTF-8")); }
        if (b == null) { send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8)); return; }
        String type = URLConnection.guessContentTypeFromName(key);
        send(ex, 200, type == null ? "application/octet-stream" : type, b);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(body); }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) o.write(buf, 0, n);
        return o.toByteArray();
    }

    static String decrypt(String base64) {
        if (base64 == null) return null;
        try {
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, key);
            String clean = base64.trim().replace(' ', '+').replace('-', '+').replace('_', '/');
            return new String(c.doFinal(Base64.getMimeDecoder().decode(clean)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
