// Stand-in backend of the CRM app for tests and the README start command: one request (query, form and multipart fields).
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class Req {
    public static final class Part {
        public final String fileName; public final byte[] data;
        Part(String fileName, byte[] data) { this.fileName = fileName; this.data = data; }
    }

    final HttpExchange ex;
    final Map<String, String> params = new HashMap<>();
    final Map<String, Part> files = new HashMap<>();
    JsonObject user;
    int total = -1;

    Req(HttpExchange ex, byte[] body) throws UnsupportedEncodingException {
        this.ex = ex;
        parseForm(ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null) type = "";
        if (type.toLowerCase().contains("multipart/form-data")) parseMultipart(body, type);
        else if (body.length > 0 && !type.toLowerCase().contains("json")) parseForm(new String(body, StandardCharsets.UTF_8));
    }

    private void parseForm(String s) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private void parseMultipart(byte[] body, String type) {
        String b = null;
        for (String p : type.split(";")) if (p.trim().startsWith("boundary=")) b = p.trim().substring(9).replace("\"", "");
        if (b == null) return;
        byte[] delim = ("--" + b).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = attr(head, "name"), fileName = attr(head, "filename");
            if (name != null) {
                if (fileName != null) files.put(name, new Part(fileName, data));
                else params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] pat, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (a[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }

    String header(String name) { return ex.getRequestHeaders().getFirst(name); }

    String bearer() {
        String h = header("X-Authorization");
        return h != null ? h : header("Authorization");
    }

    String host() {
        String h = header("Host");
        return "http://" + (h == null ? "127.0.0.1:" + ex.getLocalAddress().getPort() : h);
    }

    String fileUrl(String key) {
        if (key == null || key.isEmpty() || key.startsWith("http")) return key == null ? "" : key;
        return host() + "/files/" + key;
    }

    String s(String k) {
        String v = params.get(k);
        return v == null || v.equals("null") ? null : v;
    }

    /** The trimmed value, or "" when the field is missing. */
    String opt(String k) {
        return s(k) == null ? "" : s(k).trim();
    }

    String need(String k) {
        String v = s(k);
        if (v == null || v.trim().isEmpty()) throw new StubServer.ApiError("000002", "参数" + k + "不能为空 (" + k + " is required)");
        return v.trim();
    }

    long id(String k) {
        String v = need(k);
        try { return Long.parseLong(v); } catch (NumberFormatException e) { throw new StubServer.ApiError("000002", "参数" + k + "无效 (" + k + " is not a number)"); }
    }

    int i(String k, int def) {
        try { return s(k) == null ? def : Integer.parseInt(s(k).trim()); } catch (NumberFormatException e) { return def; }
    }

    long userId() { return user.get("id").getAsLong(); }
}
