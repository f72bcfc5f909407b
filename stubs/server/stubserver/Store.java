// Stand-in backend of the CRM app for tests and the README start command: the in-memory store, loaded fresh from the seed file at each start.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public final class Store {
    public final List<JsonObject> servs = new ArrayList<>(), users = new ArrayList<>(), teams = new ArrayList<>(), customers = new ArrayList<>(),
            fields = new ArrayList<>(), contracts = new ArrayList<>(), requirements = new ArrayList<>(), tasks = new ArrayList<>(),
            notices = new ArrayList<>(), crops = new ArrayList<>(), dcEvents = new ArrayList<>(), versionReports = new ArrayList<>(),
            smsCodes = new ArrayList<>(), tokens = new ArrayList<>();
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public JsonObject memberHistory = new JsonObject(), version = new JsonObject();
    public final long tokenTtlMillis = 7200L * 1000;
    private final SecureRandom random = new SecureRandom();

    static Store load(String path) throws IOException {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)).getAsJsonObject();
        Store s = new Store();
        s.read(seed, "servs", s.servs); s.read(seed, "users", s.users); s.read(seed, "teams", s.teams);
        s.read(seed, "customers", s.customers); s.read(seed, "fields", s.fields); s.read(seed, "contracts", s.contracts);
        s.read(seed, "requirements", s.requirements); s.read(seed, "tasks", s.tasks); s.read(seed, "notices", s.notices);
        s.read(seed, "crops", s.crops);
        if (seed.has("member_history")) s.memberHistory = seed.getAsJsonObject("member_history");
        if (seed.has("version")) s.version = seed.getAsJsonObject("version");
        if (seed.has("files")) for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("files").entrySet())
            s.files.put(e.getKey(), Base64.getMimeDecoder().decode(e.getValue().getAsString()));
        return s;
    }

    private void read(JsonObject seed, String key, List<JsonObject> into) {
        if (!seed.has(key)) return;
        for (JsonElement e : seed.getAsJsonArray(key)) {
            JsonObject o = e.getAsJsonObject();
            for (Map.Entry<String, JsonElement> f : new ArrayList<>(o.entrySet())) {
                JsonElement v = f.getValue();
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && v.getAsString().matches("\\d{4}-\\d{2}-\\d{2}( \\d{2}:\\d{2})?"))
                    o.addProperty(f.getKey(), parseTime(v.getAsString()));
            }
            into.add(o);
        }
    }

    // ---- tokens ----

    JsonObject issue(JsonObject user, String kind) {
        JsonObject t = new JsonObject();
        t.addProperty("token", kind.charAt(0) + Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong()));
        t.addProperty("kind", kind);
        t.addProperty("user_id", user.get("id").getAsLong());
        t.addProperty("expires", System.currentTimeMillis() + (kind.equals("access") ? tokenTtlMillis : tokenTtlMillis * 12));
        t.addProperty("revoked", false);
        tokens.add(t);
        return t;
    }

    JsonObject token(String value, String kind) {
        return first(tokens, t -> t.get("token").getAsString().equals(value) && t.get("kind").getAsString().equals(kind));
    }

    /** Every token failure answers -204 with HTTP 401; the message says which check failed. */
    JsonObject authenticate(String header) {
        String value = header == null ? "" : header.trim().replaceFirst("^Bearer", "").trim();
        JsonObject t = token(value, "access");
        String why = header == null ? "missing X-Authorization header" : !header.trim().startsWith("Bearer") ? "malformed X-Authorization header"
                : value.isEmpty() ? "empty token" : t == null ? "unknown token" : t.get("revoked").getAsBoolean() ? "logged out"
                : t.get("expires").getAsLong() < System.currentTimeMillis() ? "token expired" : null;
        if (why != null) throw new StubServer.ApiError("-204", "登录已失效，请重新登录 (" + why + ")", 401);
        return user(t.get("user_id").getAsLong());
    }

    /** The last verification code issued for this phone, or null. */
    public synchronized String lastCode(String phone) {
        String c = null;
        for (JsonObject x : smsCodes) if (str(x, "telephone").equals(phone)) c = str(x, "code");
        return c;
    }

    String code(int digits) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < digits; i++) b.append(random.nextInt(10));
        return b.toString();
    }

    // ---- lookups ----

    static JsonObject first(List<JsonObject> list, Predicate<JsonObject> p) {
        for (JsonObject o : list) if (p.test(o)) return o;
        return null;
    }

    static List<JsonObject> where(List<JsonObject> list, Predicate<JsonObject> p) {
        return list.stream().filter(p).collect(Collectors.toList());
    }

    static JsonObject byId(List<JsonObject> list, String key, long id) {
        return first(list, o -> o.has(key) && o.get(key).getAsLong() == id);
    }

    static long nextId(List<JsonObject> list, String key) {
        long max = 0;
        for (JsonObject o : list) max = Math.max(max, o.get(key).getAsLong());
        return max + 1;
    }

    JsonObject user(long id) { return byId(users, "id", id); }

    JsonObject contract(long id) { return byId(contracts, "contract_id", id); }

    JsonObject requirement(long id) { return byId(requirements, "requirement_id", id); }

    JsonObject field(long id) { return byId(fields, "field_id", id); }

    JsonObject team(long id) { return byId(teams, "team_id", id); }

    JsonObject servsOf(JsonObject user) { return byId(servs, "servs_id", lng(user, "servs_id")); }

    /** The team the user leads, else the team the user flies in, else null. */
    JsonObject teamOf(long userId) {
        JsonObject t = first(teams, x -> lng(x, "leader_id") == userId);
        return t != null ? t : first(teams, x -> ids(x, "member_ids").contains(userId));
    }

    // ---- value helpers ----

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static long lng(JsonObject o, String k) {
        try { return Long.parseLong(str(o, k).trim()); } catch (NumberFormatException e) { return 0; }
    }

    static double num(JsonObject o, String k) {
        try { return Double.parseDouble(str(o, k).trim()); } catch (NumberFormatException e) { return 0; }
    }

    static List<Long> ids(JsonObject o, String k) {
        List<Long> out = new ArrayList<>();
        if (o != null && o.has(k) && o.get(k).isJsonArray()) for (JsonElement e : o.getAsJsonArray(k)) out.add(e.getAsLong());
        return out;
    }

    static JsonArray array(List<Long> ids) {
        JsonArray a = new JsonArray();
        for (Long l : ids) a.add(l);
        return a;
    }

    static long parseTime(String s) {
        try {
            return new SimpleDateFormat(s.length() > 10 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd").parse(s.trim()).getTime();
        } catch (ParseException e) {
            throw new StubServer.ApiError("000002", "日期格式错误 (date must be yyyy-MM-dd): " + s);
        }
    }

    static String day(long ms) { return ms <= 0 ? "" : new SimpleDateFormat("yyyy-MM-dd").format(ms); }

    static String minute(long ms) { return ms <= 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(ms); }

    static String two(double d) { return String.format(java.util.Locale.US, "%.2f", d); }

    static JsonArray page(Req r, List<JsonObject> all, int defSize) {
        r.total = all.size();
        long size = Math.max(1, r.i("pageSize", defSize)), from = (Math.max(1, r.i("page", 1)) - 1L) * size;
        JsonArray out = new JsonArray();
        for (long i = from; i < all.size() && i < from + size; i++) out.add(all.get((int) i));
        return out;
    }

    static Comparator<JsonObject> newest(String key, String idKey) {
        return Comparator.<JsonObject>comparingLong(o -> lng(o, key)).thenComparingLong(o -> lng(o, idKey)).reversed();
    }

    static boolean matches(String key, JsonObject o, String... names) {
        if (key == null || key.trim().isEmpty()) return true;
        String k = key.trim().toLowerCase();
        for (String n : names) if (str(o, n).toLowerCase().contains(k)) return true;
        return false;
    }
}
