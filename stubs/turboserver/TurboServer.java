/*
 * TurboServer: a local stand-in for the app's JSON service, which can't be had here.
 *
 * It answers the app's multipart "json" POSTs (search, quotes, categories, underlying, filterCount,
 * news, content and the alert calls) from a small hand-written data file, and serves the news
 * images with GET /images/<name>. It binds 127.0.0.1 only. Run the app with the JVM system property
 * service.url=http://127.0.0.1:<port> so that UrlConnector sends every request here.
 *
 *   java -cp <classes>:<android-all jar> turboserver.TurboServer [data file] [port]
 */
package turboserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps all state in memory; a new instance re-reads the data file. Every request is answered
 * while holding this object's lock, so one envelope sees one consistent state.
 */
public class TurboServer {

    /** A search item: the app's fields plus underlying, which the app ignores. */
    private static final String[] SEARCH_FIELDS = { "isin", "title", "categoryId", "underlying", "type", "status",
            "stopLoss", "financeLevel", "knockoutPayment", "leverage", "bid", "ask", "change", "startDate",
            "stopLossDate" };

    /** A quote: identity, status and the fields that move with the market. */
    private static final String[] QUOTE_FIELDS = { "isin", "status", "bid", "ask", "change", "leverage", "stopLoss",
            "financeLevel", "knockoutPayment" };

    private static final String[] NEWS_FIELDS = { "timestamp", "title", "html", "description" };

    private final File imageDir;
    private final JSONArray categories;
    private final List<JSONObject> turbos = new ArrayList<JSONObject>();
    /** Seconds of the last change per isin; turbos from the data file have none (0). */
    private final Map<String, Long> changedAt = new HashMap<String, Long>();
    private final JSONArray news;
    private final JSONObject content;
    private final Map<String, List<JSONObject>> alerts = new LinkedHashMap<String, List<JSONObject>>();
    private int nextAlertId = 1;
    private boolean refuseAlerts;

    private HttpServer server;
    private ExecutorService executor;

    public TurboServer(File dataFile) throws IOException, JSONException {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        this.imageDir = new File(dataFile.getAbsoluteFile().getParentFile(), "images");
        this.categories = data.optJSONArray("categories") != null ? data.optJSONArray("categories") : new JSONArray();
        this.news = data.optJSONArray("news") != null ? data.optJSONArray("news") : new JSONArray();
        this.content = data.optJSONObject("content") != null ? data.optJSONObject("content") : new JSONObject();

        JSONArray list = data.optJSONArray("turbos");
        for (int i = 0; list != null && i < list.length(); i++) {
            turbos.add(list.getJSONObject(i));
        }
    }

    /** Starts serving on 127.0.0.1; port 0 picks a free port. Returns the port. */
    public synchronized int start(int port) throws IOException {
        if (server != null) {
            throw new IllegalStateException("already started");
        }
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        s.createContext("/", this::handle);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "turboserver");
            t.setDaemon(true);
            return t;
        });
        s.setExecutor(executor);
        s.start();
        server = s;
        return s.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    public static void main(String[] args) throws IOException, JSONException {
        File dataFile = new File(args.length > 0 ? args[0] : "stubs/turboserver/data.json");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        int actual = new TurboServer(dataFile).start(port);
        // The server's dispatcher thread is not a daemon, so the JVM keeps running.
        System.out.println("TurboServer serving " + dataFile + " at http://127.0.0.1:" + actual + "/");
    }

    /** Sets a new bid and ask (Dutch format, e.g. "1.234,56") and marks the turbo changed now. */
    public synchronized void setPrice(String isin, String bid, String ask) {
        JSONObject turbo = find(isin);
        try {
            if (bid != null) {
                turbo.put("bid", bid);
            }
            if (ask != null) {
                turbo.put("ask", ask);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        changedAt.put(isin, nowSeconds());
    }

    /** Lists a new turbo (a copy is kept), marked changed now. */
    public synchronized void addTurbo(JSONObject turbo) {
        JSONObject copy;
        try {
            copy = new JSONObject(turbo.toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        turbos.add(copy);
        changedAt.put(copy.optString("isin"), nowSeconds());
    }

    /** Copies of the alerts the server holds for a device (uid, isin, type, low?, high?). */
    public synchronized List<JSONObject> alertsOf(String device) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        List<JSONObject> held = alerts.get(device);
        if (held != null) {
            for (JSONObject alert : held) {
                out.add(copy(alert, null));
            }
        }
        return out;
    }

    /** While set, insertAlert, updateAlert and deleteAlert answer false. */
    public synchronized void refuseAlerts(boolean refuse) {
        this.refuseAlerts = refuse;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            if ("POST".equals(method)) {
                handlePost(ex);
            } else if ("GET".equals(method)) {
                handleImage(ex);
            } else {
                send(ex, 405, "text/plain; charset=UTF-8", "Method not allowed".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            System.err.println("TurboServer: " + e);
            try {
                send(ex, 500, "application/json; charset=UTF-8", "{}".getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // headers may already be sent
            }
        } finally {
            ex.close();
        }
    }

    private void handlePost(HttpExchange ex) throws IOException, JSONException {
        byte[] body = readAll(ex.getRequestBody());
        String json = jsonPart(ex.getRequestHeaders().getFirst("Content-Type"), body);
        JSONObject envelope;
        try {
            envelope = json == null ? null : new JSONObject(json);
        } catch (JSONException e) {
            envelope = null;
        }
        if (envelope == null) {
            send(ex, 400, "application/json; charset=UTF-8", "{}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null || host.trim().isEmpty()) {
            host = "127.0.0.1:" + ex.getLocalAddress().getPort();
        }
        JSONObject response = new JSONObject();
        JSONArray requests = envelope.optJSONArray("requests");
        synchronized (this) {
            for (int i = 0; requests != null && i < requests.length(); i++) {
                JSONObject request = requests.optJSONObject(i);
                if (request != null) {
                    answer(request, response, host.trim());
                }
            }
        }
        send(ex, 200, "application/json; charset=UTF-8", response.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void handleImage(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path != null && path.startsWith("/images/") ? path.substring("/images/".length()) : "";
        File file = new File(imageDir, name);
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.contains("..") || !file.isFile()) {
            send(ex, 404, "text/plain; charset=UTF-8", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, "image/png", Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) >= 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The text of the "json" field of the multipart/form-data body the app sends. */
    private static String jsonPart(String contentType, byte[] body) {
        String boundary = contentType == null ? null : param(contentType, "boundary");
        return boundary == null ? null : multipartField(body, boundary, "json");
    }

    /** A parameter of a header value such as multipart/form-data; boundary="abc". */
    private static String param(String header, String name) {
        for (String piece : header.split(";")) {
            String p = piece.trim();
            int eq = p.indexOf('=');
            if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase(name)) {
                String v = p.substring(eq + 1).trim();
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
                    v = v.substring(1, v.length() - 1);
                }
                return v.isEmpty() ? null : v;
            }
        }
        return null;
    }

    /** Finds the named text part; decodes it with the part's charset, UTF-8 by default. */
    private static String multipartField(byte[] body, String boundary, String field) {
        // ISO-8859-1 maps bytes 1:1 to chars, so offsets stay byte offsets.
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int pos = raw.indexOf(delimiter);
        while (pos >= 0) {
            int start = pos + delimiter.length();
            if (raw.startsWith("--", start)) {
                break; // closing delimiter
            }
            int next = raw.indexOf("\r\n" + delimiter, start);
            if (next < 0) {
                break;
            }
            String part = raw.substring(start, next);
            int split = part.indexOf("\r\n\r\n");
            if (split >= 0) {
                String headers = part.substring(0, split);
                String disposition = null;
                String charset = null;
                for (String line : headers.split("\r\n")) {
                    int colon = line.indexOf(':');
                    if (colon < 0) {
                        continue;
                    }
                    String key = line.substring(0, colon).trim();
                    if (key.equalsIgnoreCase("Content-Disposition")) {
                        disposition = line.substring(colon + 1);
                    } else if (key.equalsIgnoreCase("Content-Type")) {
                        charset = param(line.substring(colon + 1), "charset");
                    }
                }
                if (disposition != null && field.equals(param(disposition, "name"))) {
                    Charset cs = StandardCharsets.UTF_8;
                    try {
                        if (charset != null) {
                            cs = Charset.forName(charset);
                        }
                    } catch (RuntimeException e) {
                        // unknown charset: keep UTF-8
                    }
                    return new String(part.substring(split + 4).getBytes(StandardCharsets.ISO_8859_1), cs);
                }
            }
            pos = next + 2;
        }
        return null;
    }

    // ---------------------------------------------------------------- calls

    /** Puts the answer to one request into the response under its call name; unknown calls add nothing. */
    private void answer(JSONObject request, JSONObject response, String host) throws JSONException {
        String call = request.isNull("call") ? "" : request.optString("call");
        switch (call) {
        case "search":
            response.put(call, search(request));
            break;
        case "quotes":
            quotes(request, response);
            break;
        case "categories":
            response.put(call, copyArray(categories));
            break;
        case "underlying":
            response.put(call, underlyingNames());
            break;
        case "filterCount":
            response.put(call, filterCount(request));
            break;
        case "news":
            response.put(call, news(host));
            break;
        case "content":
            String id = id(request.opt("id"));
            // Unknown page: no key, so ContentServiceImpl's getString throws and it yields null.
            if (id != null && !content.isNull(id)) {
                response.put(call, content.getString(id));
            }
            break;
        case "insertAlert":
            response.put(call, insertAlert(request));
            break;
        case "updateAlert":
            response.put(call, updateAlert(request));
            break;
        case "deleteAlert":
            response.put(call, deleteAlert(request));
            break;
        case "updateDevice":
            response.put(call, updateDevice(request));
            break;
        default:
            break;
        }
    }

    private JSONArray search(JSONObject request) throws JSONException {
        List<JSONObject> found = matching(request);
        int from = request.has("offset") ? Math.max(0, request.optInt("offset", 0)) : 0;
        int limit = request.has("limit") ? request.optInt("limit", -1) : -1;
        int to = limit < 0 ? found.size() : (int) Math.min((long) from + limit, found.size());
        JSONArray out = new JSONArray();
        for (int i = from; i < to; i++) {
            out.put(copy(found.get(i), SEARCH_FIELDS));
        }
        return out;
    }

    private void quotes(JSONObject request, JSONObject response) throws JSONException {
        long since = request.optLong("timestamp", 0);
        long now = nowSeconds();
        Set<String> isins = new LinkedHashSet<String>(selection(request, "isins"));
        JSONArray out = new JSONArray();
        for (String isin : isins) {
            JSONObject turbo = find(isin);
            if (turbo == null) {
                continue;
            }
            Long changed = changedAt.get(turbo.getString("isin"));
            if (since > 0 && (changed == null || changed <= since)) {
                continue;
            }
            out.put(copy(turbo, QUOTE_FIELDS));
        }
        response.put("quotes", out);
        response.put("timestamp", (int) now);
    }

    private JSONArray underlyingNames() {
        Set<String> names = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
        for (JSONObject turbo : turbos) {
            String u = text(turbo, "underlying");
            if (u != null) {
                names.add(u);
            }
        }
        JSONArray out = new JSONArray();
        for (String name : names) {
            out.put(name);
        }
        return out;
    }

    private JSONObject filterCount(JSONObject request) throws JSONException {
        Map<String, Integer> byCategory = new LinkedHashMap<String, Integer>();
        for (int i = 0; i < categories.length(); i++) {
            JSONObject category = categories.optJSONObject(i);
            String id = category == null ? null : id(category.opt("id"));
            if (id != null) {
                byCategory.put(id, 0);
            }
        }
        Map<String, Integer> byUnderlying = new HashMap<String, Integer>();
        Map<String, Integer> byType = new LinkedHashMap<String, Integer>();
        byType.put("L", 0);
        byType.put("S", 0);
        for (JSONObject turbo : matching(request)) {
            increment(byCategory, id(turbo.opt("categoryId")));
            increment(byUnderlying, text(turbo, "underlying"));
            increment(byType, text(turbo, "type"));
        }
        Map<String, Integer> sortedUnderlying = new LinkedHashMap<String, Integer>();
        Set<String> names = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
        names.addAll(byUnderlying.keySet());
        for (String name : names) {
            sortedUnderlying.put(name, byUnderlying.get(name));
        }
        JSONObject out = new JSONObject();
        out.put("categoryIds", counts(byCategory, true));
        out.put("underlying", counts(sortedUnderlying, false));
        out.put("types", counts(byType, false));
        return out;
    }

    private JSONArray news(String host) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < news.length(); i++) {
            JSONObject item = news.optJSONObject(i);
            if (item == null) {
                continue;
            }
            JSONObject copy = copy(item, NEWS_FIELDS);
            copy.put("imagelist", imageUrl(text(item, "imagelist"), host));
            copy.put("imagedetail", imageUrl(text(item, "imagedetail"), host));
            out.put(copy);
        }
        return out;
    }

    private Object insertAlert(JSONObject request) throws JSONException {
        String device = id(request.opt("device"));
        String isin = id(request.opt("isin"));
        Integer type = alertType(request);
        if (refuseAlerts || device == null || isin == null || find(isin) == null || type == null) {
            return Boolean.FALSE;
        }
        JSONObject alert = new JSONObject();
        int uid = nextAlertId++;
        alert.put("uid", uid);
        alert.put("isin", find(isin).getString("isin"));
        setLimits(alert, request, type);
        List<JSONObject> held = alerts.get(device);
        if (held == null) {
            held = new ArrayList<JSONObject>();
            alerts.put(device, held);
        }
        held.add(alert);
        return uid;
    }

    private boolean updateAlert(JSONObject request) throws JSONException {
        JSONObject alert = heldAlert(request);
        Integer type = alertType(request);
        if (refuseAlerts || alert == null || type == null) {
            return false;
        }
        setLimits(alert, request, type);
        return true;
    }

    private boolean deleteAlert(JSONObject request) {
        JSONObject alert = heldAlert(request);
        if (refuseAlerts || alert == null) {
            return false;
        }
        alerts.get(id(request.opt("device"))).remove(alert);
        return true;
    }

    private int updateDevice(JSONObject request) {
        String device = id(request.opt("device"));
        String newDevice = id(request.opt("newDevice"));
        if (device == null || newDevice == null || !alerts.containsKey(device)) {
            return 0;
        }
        if (device.equals(newDevice)) {
            return alerts.get(device).size();
        }
        List<JSONObject> moved = alerts.remove(device);
        List<JSONObject> target = alerts.get(newDevice);
        if (target == null) {
            alerts.put(newDevice, moved);
        } else {
            target.addAll(moved);
        }
        return moved.size();
    }

    // ---------------------------------------------------------------- helpers

    /** Turbos matching statuses, q, categoryIds, underlying and types, in data-file order. */
    private List<JSONObject> matching(JSONObject request) {
        List<String> statuses = selection(request, "statuses");
        List<String> categoryIds = selection(request, "categoryIds");
        List<String> underlying = selection(request, "underlying");
        List<String> types = selection(request, "types");
        String q = request.isNull("q") ? "" : request.optString("q").trim().toLowerCase(Locale.ROOT);
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject turbo : turbos) {
            String title = turbo.optString("title").toLowerCase(Locale.ROOT);
            String isin = turbo.optString("isin").toLowerCase(Locale.ROOT);
            if (!q.isEmpty() && !title.contains(q) && !isin.contains(q)) {
                continue;
            }
            if (in(statuses, id(turbo.opt("status"))) && in(categoryIds, id(turbo.opt("categoryId")))
                    && in(underlying, text(turbo, "underlying")) && in(types, text(turbo, "type"))) {
                out.add(turbo);
            }
        }
        return out;
    }

    /** True if no filter (empty selection) or the value is selected. */
    private static boolean in(List<String> selection, String value) {
        if (selection.isEmpty()) {
            return true;
        }
        for (String s : selection) {
            if (s.equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The usable ids in a request array. Elements may be strings ("12"), numbers or null; nulls
     * (the app's models serialised on current runtimes) are unknown and skipped, so an array of
     * only nulls gives an empty selection, which means no filter.
     */
    private static List<String> selection(JSONObject request, String key) {
        List<String> out = new ArrayList<String>();
        Object value = request.opt(key);
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                String id = id(array.opt(i));
                if (id != null) {
                    out.add(id);
                }
            }
        } else {
            String id = id(value);
            if (id != null) {
                out.add(id);
            }
        }
        return out;
    }

    /** A JSON value as an id string: 12, 12.0 and "12" all give "12"; null/JSONObject.NULL give null. */
    private static String id(Object value) {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            return d == Math.rint(d) && !Double.isInfinite(d) ? String.valueOf((long) d) : value.toString();
        }
        if (value instanceof JSONObject) {
            // a model serialised as a bean: use its identifier
            JSONObject o = (JSONObject) value;
            return id(o.has("uniqueIdentifier") ? o.opt("uniqueIdentifier") : o.opt("id"));
        }
        String s = value.toString().trim();
        return s.isEmpty() || s.equals("null") ? null : s;
    }

    private static String text(JSONObject o, String key) {
        return o.isNull(key) ? null : id(o.opt(key));
    }

    private JSONObject find(String isin) {
        if (isin == null) {
            return null;
        }
        for (JSONObject turbo : turbos) {
            if (turbo.optString("isin").equalsIgnoreCase(isin.trim())) {
                return turbo;
            }
        }
        return null;
    }

    private static void increment(Map<String, Integer> counts, String key) {
        if (key != null) {
            Integer n = counts.get(key);
            counts.put(key, n == null ? 1 : n + 1);
        }
    }

    private static JSONArray counts(Map<String, Integer> counts, boolean intIds) throws JSONException {
        JSONArray out = new JSONArray();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            if (e.getValue() > 0) {
                JSONObject item = new JSONObject();
                if (intIds) {
                    try {
                        item.put("id", Integer.parseInt(e.getKey()));
                    } catch (NumberFormatException nfe) {
                        item.put("id", e.getKey());
                    }
                } else {
                    item.put("id", e.getKey());
                }
                item.put("count", e.getValue().intValue());
                out.put(item);
            }
        }
        return out;
    }

    /** An absolute URL on this server for a relative image name; "" stays "" (no image). */
    private static String imageUrl(String name, String host) {
        if (name == null || name.isEmpty()) {
            return "";
        }
        if (name.contains("://")) {
            return name;
        }
        try {
            return "http://" + host + "/images/" + URLEncoder.encode(name, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The alert type 0 (bid), 1 (ask) or 2 (status); null if missing or other. */
    private static Integer alertType(JSONObject request) {
        String id = id(request.opt("type"));
        return "0".equals(id) || "1".equals(id) || "2".equals(id) ? Integer.valueOf(id) : null;
    }

    /** Type plus the limits sent (only for bid/ask alerts); limits not sent are removed. */
    private static void setLimits(JSONObject alert, JSONObject request, int type) throws JSONException {
        alert.put("type", type);
        for (String key : new String[] { "low", "high" }) {
            alert.remove(key);
            if (type != 2 && !request.isNull(key)) {
                alert.put(key, request.get(key));
            }
        }
    }

    /** The alert with the request's uid held for the request's device, or null. */
    private JSONObject heldAlert(JSONObject request) {
        List<JSONObject> held = alerts.get(id(request.opt("device")));
        String uid = id(request.opt("uid"));
        if (held == null || uid == null) {
            return null;
        }
        for (JSONObject alert : held) {
            if (uid.equals(id(alert.opt("uid")))) {
                return alert;
            }
        }
        return null;
    }

    /** A copy with the given keys (all keys if null); missing keys are left out. */
    private static JSONObject copy(JSONObject source, String[] keys) {
        JSONObject out = new JSONObject();
        try {
            if (keys == null) {
                for (Iterator<String> it = source.keys(); it.hasNext();) {
                    String key = it.next();
                    out.put(key, source.get(key));
                }
            } else {
                for (String key : keys) {
                    if (source.has(key)) {
                        out.put(key, source.get(key));
                    }
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    private static JSONArray copyArray(JSONArray source) {
        JSONArray out = new JSONArray();
        for (int i = 0; i < source.length(); i++) {
            Object item = source.opt(i);
            out.put(item instanceof JSONObject ? copy((JSONObject) item, null) : item);
        }
        return out;
    }

    private static long nowSeconds() {
        return System.currentTimeMillis() / 1000L;
    }
}
