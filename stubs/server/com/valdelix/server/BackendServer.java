/*
 * Stand-in for the app's backend server, which cannot be had. It serves what the app's WebServices
 * client asks for (login, inspection list, status update, profile, templates, areas, AWS config,
 * reports with their PDF and quick-view page, company logos) and an S3-compatible path-style
 * object store for the uploads. Every answer is decided from stubs/server/data.json (override with
 * -Dvaldelix.server.data=<file>) and from what it has received; received state (availability,
 * reports, objects) is kept in memory and written under the state directory given at start.
 * Run: java -cp <classes>:<gson jar> com.valdelix.server.BackendServer [port=8080] [stateDir]
 */
package com.valdelix.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Each request passes through handle(), which reads the whole body and then calls route() while
 * holding the server's lock. So the availability, report and object maps and nextReportId change
 * one request at a time, under the same lock the test accessors take. route() sends every PUT to
 * the object store, then matches the fixed endpoint paths, then the report and logo patterns, and
 * treats any other GET or HEAD whose path has a second slash as an object read; the rest get 404.
 * Received state is written to the state directory as it arrives: availability.json,
 * reports/<id>.json and s3/<bucket>/<key>. At start loadState() reloads stored reports and the
 * availability of inspections named in the data file, and moves nextReportId past the numeric ids
 * of stored reports; objects are not loaded but are read from disk when asked for.
 */
public class BackendServer {

    private static final String DATA_PROPERTY = "valdelix.server.data";
    private static final String[] LIST_FIELDS = {"Action", "listID", "OwnerName", "Owneremail", "TenantName",
            "TenantEmail", "TenantPhone", "PropertyAddress", "City", "State", "Country", "PostalCode",
            "DateOfInspection", "meridian", "PropertyName", "PropertyTypeId", "PropertyType", "MapDetail",
            "AreaLayOuts", "KeyAlarmCode"};
    private static final DateTimeFormatter EXPIRY = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter HUMAN = DateTimeFormatter.ofPattern("d MMM yyyy, h:mm a", Locale.ENGLISH);
    private static final Pattern REPORT_PATH = Pattern.compile("/reports/([A-Za-z0-9_-]+)(\\.pdf|/links|/email-links|/quickview)");
    private static final Pattern LOGO_PATH = Pattern.compile("/logos/([A-Za-z0-9_-]+)\\.png");
    private static final Pattern STATUS_PAIR = Pattern.compile(
            "<Inspection_id>(.*?)</Inspection_id>\\s*<Is_available>(.*?)</Is_available>", Pattern.DOTALL);
    private static final Pattern CHUNK_START = Pattern.compile("^[0-9a-fA-F]{1,8};chunk-signature=[0-9a-fA-F]{64}\r\n");
    private static final Pattern SAFE_ID = Pattern.compile("[A-Za-z0-9_-]+");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final JsonObject data;
    private final File stateDir;
    private final int port;
    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Boolean> available = new LinkedHashMap<>();
    private final Map<String, String> reports = new LinkedHashMap<>();
    private final Map<String, byte[]> objects = new HashMap<>();
    private long nextReportId;

    private record Reply(int status, String type, byte[] body, Map<String, String> headers) {
        Reply(int status, String type, String body) {
            this(status, type, body.getBytes(StandardCharsets.UTF_8), Map.of());
        }
    }

    private BackendServer(int port, File stateDir) throws IOException {
        String dataPath = System.getProperty(DATA_PROPERTY, "stubs/server/data.json");
        this.data = JsonParser.parseString(Files.readString(new File(dataPath).toPath())).getAsJsonObject();
        this.stateDir = stateDir;
        Files.createDirectories(stateDir.toPath());
        for (JsonElement i : data.getAsJsonArray("inspections")) {
            JsonObject o = i.getAsJsonObject();
            available.put(s(o, "listID"), !o.has("available") || o.get("available").getAsBoolean());
        }
        loadState();
        this.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.port = http.getAddress().getPort();
        this.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    /** Starts the stand-in on 127.0.0.1:port (0 = any free port) keeping its state under stateDir. */
    public static BackendServer start(int port, File stateDir) throws IOException {
        BackendServer server = new BackendServer(port, stateDir);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dir = args.length > 1 ? new File(args[1]) : Files.createTempDirectory("valdelix-server").toFile();
        BackendServer server = start(port, dir);
        System.out.println("Backend stand-in on http://localhost:" + server.port() + "/ state in " + dir.getAbsolutePath());
        Thread.currentThread().join();
    }

    // ---- accessors for tests ----

    public int port() {
        return port;
    }

    /** The stored bytes of an uploaded object, or null. */
    public synchronized byte[] object(String bucket, String key) {
        byte[] b = objects.get(bucket + "/" + key);
        File f = objectFile(bucket, key);
        try {
            return b != null ? b : f != null && f.isFile() ? Files.readAllBytes(f.toPath()) : null;
        } catch (IOException e) {
            return null;
        }
    }

    /** Keys of the objects uploaded to a bucket in this run. */
    public synchronized Set<String> objectKeys(String bucket) {
        Set<String> keys = new TreeSet<>();
        for (String k : objects.keySet()) if (k.startsWith(bucket + "/")) keys.add(k.substring(bucket.length() + 1));
        return keys;
    }

    /** The report JSON as received, or null. */
    public synchronized String report(String reportId) {
        return reports.get(reportId);
    }

    public synchronized Set<String> reportIds() {
        return new TreeSet<>(reports.keySet());
    }

    /** Whether an inspection (server listID) is still available; false for an unknown id. */
    public synchronized boolean isAvailable(String listID) {
        return available.getOrDefault(listID, false);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) {
        Reply r;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            synchronized (this) {
                r = route(ex, body);
            }
        } catch (Exception e) {
            r = new Reply(500, "text/plain; charset=utf-8", "Server error: " + e);
        }
        try {
            Headers h = ex.getResponseHeaders();
            if (r.type() != null) h.set("Content-Type", r.type());
            r.headers().forEach(h::set);
            boolean noBody = r.body().length == 0 || ex.getRequestMethod().equals("HEAD");
            ex.sendResponseHeaders(r.status(), noBody ? -1 : r.body().length);
            if (!noBody) ex.getResponseBody().write(r.body());
        } catch (IOException e) {
            System.out.println("reply failed: " + e);
        } finally {
            ex.close();
        }
        System.out.println(Instant.now() + " " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> "
                + r.status() + " (" + r.body().length + " bytes)");
    }

    private Reply route(HttpExchange ex, byte[] body) throws Exception {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = params(ex.getRequestURI().getRawQuery());
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host == null || host.isEmpty() ? "localhost:" + port : host);
        String text = new String(body, StandardCharsets.UTF_8);
        if (method.equals("PUT")) return putObject(path, ex.getRequestHeaders(), body);
        switch (method + " " + path) {
            case "POST /login": return login(params(text), base);
            case "GET /inspections": return inspections(q.get("email"));
            case "POST /inspections/status": return status(text);
            case "GET /profile": return profile(q.get("email"));
            case "GET /templates": return templates(q.get("companyId"));
            case "GET /areas": return areas(q.get("companyId"), q.get("templateId"));
            case "GET /aws-config": return json(wrap("aws", wrap("live", data.getAsJsonObject("aws"))));
            case "POST /reports": return postReport(text);
            default:
        }
        boolean read = method.equals("GET") || method.equals("HEAD");
        Matcher m = REPORT_PATH.matcher(path);
        if (read && m.matches()) return reportFile(m.group(1), m.group(2), base);
        m = LOGO_PATH.matcher(path);
        if (read && m.matches()) return logo(m.group(1));
        if (read && path.indexOf('/', 1) > 0) return getObject(path);
        return new Reply(404, "text/plain; charset=utf-8", "Not found: " + method + " " + path);
    }

    // ---- app endpoints ----

    private Reply login(Map<String, String> form, String base) {
        JsonObject user = user(form.get("email"));
        if (user == null || !s(user, "password").equals(form.getOrDefault("password", ""))) return loginStatus("Fail");
        JsonObject tenant = byId("tenants", s(user, "tenant_id"));
        if (!"active".equalsIgnoreCase(s(tenant, "status"))) return loginStatus("InActive");
        LocalDateTime expiry = LocalDateTime.parse(s(tenant, "expiry_date"), EXPIRY);
        if (!LocalDateTime.now().isBefore(expiry)) return loginStatus("Expire");
        JsonObject company = byId("companies", s(tenant, "company_id"));
        JsonObject t = new JsonObject();
        t.addProperty("id", s(tenant, "id"));
        t.addProperty("name", s(tenant, "name"));
        t.addProperty("expiry_date_time", s(tenant, "expiry_date"));
        t.addProperty("expiry_date_time_human", expiry.format(HUMAN));
        JsonObject c = new JsonObject();
        for (String k : new String[]{"name", "id", "phone_number", "tagline"}) c.addProperty(k, s(company, k));
        c.addProperty("logo", base + "/logos/" + s(company, "id") + ".png");
        JsonObject wl = new JsonObject();
        wl.addProperty("theme", s(company, "theme"));
        wl.add("theme_meta", company.getAsJsonObject("theme_meta"));
        JsonObject d = new JsonObject();
        d.add("tenant", t);
        d.add("company", c);
        d.add("white_labeling", wl);
        JsonObject app = new JsonObject();
        app.addProperty("android_version", s(data, "android_version"));
        d.add("app", app);
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "Success");
        reply.add("data", d);
        return json(reply);
    }

    private Reply loginStatus(String status) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        return json(o);
    }

    private Reply inspections(String email) {
        if (user(email) == null) return new Reply(404, "text/plain; charset=utf-8", "Unknown user: " + email);
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Inspections>");
        for (JsonElement e : data.getAsJsonArray("inspections")) {
            JsonObject i = e.getAsJsonObject();
            if (!s(i, "email").equalsIgnoreCase(email.trim()) || !available.get(s(i, "listID"))) continue;
            x.append("<Inspection>");
            for (String f : LIST_FIELDS) {
                String v = s(i, f);
                x.append('<').append(f).append('>').append(esc(v.isEmpty() ? " " : v)).append("</").append(f).append('>');
            }
            x.append("</Inspection>");
        }
        return new Reply(200, "text/xml; charset=utf-8", x.append("</Inspections>").toString());
    }

    private Reply status(String body) throws IOException {
        Map<String, Boolean> changes = new LinkedHashMap<>();
        int pairs = 0;
        Matcher m = STATUS_PAIR.matcher(body);
        while (m.find()) {
            pairs++;
            String id = unesc(m.group(1).trim()), v = m.group(2).trim();
            if (!available.containsKey(id)) return error(400, "Error: unknown Inspection_id " + id);
            if (!v.equals("0") && !v.equals("1")) return error(400, "Error: Is_available of " + id + " must be 0 or 1, got " + v);
            changes.put(id, v.equals("1"));
        }
        if (pairs == 0 || pairs != body.split("<Inspection_id>", -1).length - 1)
            return error(400, "Error: expected <Inspection_id>..</Inspection_id><Is_available>..</Is_available> pairs");
        available.putAll(changes);
        write(new File(stateDir, "availability.json"), GSON.toJson(available).getBytes(StandardCharsets.UTF_8));
        return new Reply(200, "text/plain; charset=utf-8", "Status updated Successfully");
    }

    private Reply profile(String email) {
        JsonObject user = user(email);
        if (user == null) return error(404, "Unknown user: " + email);
        JsonObject company = byId("companies", s(byId("tenants", s(user, "tenant_id")), "company_id"));
        return new Reply(200, "text/xml; charset=utf-8", "<Profile><FirstName>" + esc(s(user, "first_name"))
                + "</FirstName><LastName>" + esc(s(user, "last_name")) + "</LastName><CompanyName>"
                + esc(s(company, "name")) + "</CompanyName></Profile>");
    }

    private Reply templates(String companyId) {
        if (byId("companies", companyId) == null) return error(404, "Unknown company: " + companyId);
        JsonArray result = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("templates")) {
            JsonObject t = e.getAsJsonObject();
            if (!s(t, "company_id").equals(companyId)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("title", s(t, "title"));
            o.addProperty("point_rating_system", t.get("point_rating_system").getAsInt());
            o.addProperty("company_id", s(t, "company_id"));
            o.addProperty("id", s(t, "id"));
            result.add(o);
        }
        return json(wrap("result", result));
    }

    private Reply areas(String companyId, String templateId) {
        JsonObject t = byId("templates", templateId);
        if (t == null || !s(t, "company_id").equals(companyId))
            return error(404, "No template " + templateId + " for company " + companyId);
        JsonArray areas = t.getAsJsonArray("areas").deepCopy();
        for (JsonElement a : areas)
            for (JsonElement item : arr(a.getAsJsonObject(), "propertyitems"))
                for (String b : new String[]{"button1", "button2", "button3"})
                    if (!item.getAsJsonObject().has(b)) item.getAsJsonObject().addProperty(b, "");
        JsonObject o = new JsonObject();
        o.addProperty("pointRatingSystem", s(t, "point_rating_system"));
        o.add("propertyarea", areas);
        return json(o);
    }

    private Reply postReport(String body) throws IOException {
        JsonObject r;
        try {
            r = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            return error(400, "Not a JSON object");
        }
        if (user(s(r, "Email")) == null) return reportReply("Unknown user: " + s(r, "Email"), "");
        String id;
        if ("NO".equalsIgnoreCase(s(r, "newreport"))) {
            id = s(r, "InspectionReportId");
            if (!SAFE_ID.matcher(id).matches()) return reportReply("Invalid InspectionReportId: " + id, "");
            String old = reports.get(id);
            if (old != null && !s(JsonParser.parseString(old).getAsJsonObject(), "Email").equalsIgnoreCase(s(r, "Email")))
                return reportReply("Report " + id + " belongs to another user", "");
            if (id.matches("\\d{1,18}")) nextReportId = Math.max(nextReportId, Long.parseLong(id) + 1);
        } else {
            id = String.valueOf(nextReportId++);
        }
        reports.put(id, body);
        write(new File(stateDir, "reports/" + id + ".json"), body.getBytes(StandardCharsets.UTF_8));
        return reportReply("Successful added", id);
    }

    private Reply reportReply(String message, String id) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        o.addProperty("InspectionReportId", id);
        return json(o);
    }

    private Reply reportFile(String id, String kind, String base) {
        String raw = reports.get(id);
        if (raw == null) return error(404, "Unknown report: " + id);
        JsonObject r = JsonParser.parseString(raw).getAsJsonObject();
        String pdf = base + "/reports/" + id + ".pdf", page = base + "/reports/" + id + "/quickview";
        switch (kind) {
            case "/links":
                return new Reply(200, "text/plain; charset=utf-8", "<url>" + pdf + "</url><quickviewURL>" + page + "</quickviewURL>");
            case "/email-links":
                return new Reply(200, "text/xml; charset=utf-8", "<EmailReportLinkData><InspectionReportLink>" + esc(pdf)
                        + "</InspectionReportLink><InspectionQuickViewLink>" + esc(page) + "</InspectionQuickViewLink><OwnerEmailId>"
                        + esc(s(r, "Owneremail")) + "</OwnerEmailId></EmailReportLinkData>");
            case ".pdf":
                return new Reply(200, "application/pdf", pdf(id, r), Map.of());
            default:
                return new Reply(200, "text/html; charset=utf-8", quickview(id, r, base));
        }
    }

    private Reply logo(String companyId) throws IOException {
        JsonObject c = byId("companies", companyId);
        if (c == null) return error(404, "Unknown company: " + companyId);
        return new Reply(200, "image/png", png(Integer.parseInt(s(c, "theme").replace("#", ""), 16), 96), Map.of());
    }

    // ---- S3-compatible object store (path style) ----

    private Reply putObject(String path, Headers h, byte[] body) throws Exception {
        String[] bk = bucketAndKey(path);
        if (bk == null) return s3Error(400, "InvalidRequest", "Expected PUT /<bucket>/<key>");
        if (!bk[0].equals(bucket())) return s3Error(404, "NoSuchBucket", "The specified bucket does not exist: " + bk[0]);
        byte[] bytes = body;
        String sha = String.valueOf(h.getFirst("x-amz-content-sha256")), enc = String.valueOf(h.getFirst("Content-Encoding"));
        String head = new String(body, 0, Math.min(body.length, 100), StandardCharsets.ISO_8859_1);
        if (sha.startsWith("STREAMING-") || enc.contains("aws-chunked") || CHUNK_START.matcher(head).find()) {
            try {
                bytes = dechunk(body);
            } catch (RuntimeException e) {
                return s3Error(400, "IncompleteBody", "Bad aws-chunked body: " + e.getMessage());
            }
        }
        String decoded = h.getFirst("x-amz-decoded-content-length");
        if (decoded != null && Long.parseLong(decoded.trim()) != bytes.length)
            return s3Error(400, "IncompleteBody", "Got " + bytes.length + " bytes, expected " + decoded);
        byte[] md5 = MessageDigest.getInstance("MD5").digest(bytes);
        String contentMd5 = h.getFirst("Content-MD5");
        if (contentMd5 != null && !contentMd5.trim().equals(Base64.getEncoder().encodeToString(md5)))
            return s3Error(400, "BadDigest", "Content-MD5 does not match the body");
        // Only the bytes are kept. The Content-Type and x-amz-meta-* headers that S3 stores with
        // an object are dropped here.
        objects.put(bk[0] + "/" + bk[1], bytes);
        write(objectFile(bk[0], bk[1]), bytes);
        return new Reply(200, null, new byte[0], Map.of("ETag", "\"" + hex(md5) + "\""));
    }

    private Reply getObject(String path) throws Exception {
        String[] bk = bucketAndKey(path);
        if (bk == null || !bk[0].equals(bucket())) return s3Error(404, "NoSuchBucket", "The specified bucket does not exist");
        byte[] b = object(bk[0], bk[1]);
        if (b == null) return s3Error(404, "NoSuchKey", "The specified key does not exist: " + bk[1]);
        // S3 answers with the Content-Type given at upload; here the type is guessed from the
        // key's file name extension and falls back to application/octet-stream.
        String type = URLConnection.guessContentTypeFromName(bk[1]);
        // A Range header is ignored and the whole object comes back with 200, whereas S3 answers a
        // range request with 206 and only the requested bytes.
        return new Reply(200, type == null ? "application/octet-stream" : type, b,
                Map.of("ETag", "\"" + hex(MessageDigest.getInstance("MD5").digest(b)) + "\""));
    }

    private static String[] bucketAndKey(String path) {
        int slash = path.indexOf('/', 1);
        if (slash < 0 || slash == path.length() - 1) return null;
        String key = path.substring(slash + 1);
        for (String seg : key.split("/")) if (seg.equals("..") || seg.equals(".")) return null;
        return new String[]{path.substring(1, slash), key};
    }

    /** Strips AWS chunked framing: "<hex size>;chunk-signature=<sig>\r\n<bytes>\r\n" ... "0;...\r\n\r\n". */
    static byte[] dechunk(byte[] b) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int pos = 0;
        while (true) {
            int eol = pos;
            while (eol + 1 < b.length && !(b[eol] == '\r' && b[eol + 1] == '\n')) eol++;
            if (eol + 1 >= b.length) throw new IllegalArgumentException("chunk header without CRLF at " + pos);
            String header = new String(b, pos, eol - pos, StandardCharsets.ISO_8859_1);
            int size = Integer.parseInt(header.split(";", 2)[0].trim(), 16);
            pos = eol + 2;
            if (size == 0) return out.toByteArray();
            if (pos + size + 2 > b.length || b[pos + size] != '\r' || b[pos + size + 1] != '\n')
                throw new IllegalArgumentException("chunk of " + size + " bytes at " + pos + " is truncated");
            out.write(b, pos, size);
            pos += size + 2;
        }
    }

    private Reply s3Error(int status, String code, String message) {
        // S3 error documents also carry RequestId and HostId elements; these carry only Code and
        // Message.
        return new Reply(status, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code
                + "</Code><Message>" + esc(message) + "</Message></Error>");
    }

    private String bucket() {
        return s(data.getAsJsonObject("aws"), "s3_bucket");
    }

    private File objectFile(String bucket, String key) {
        return bucketAndKey("/" + bucket + "/" + key) == null ? null : new File(stateDir, "s3/" + bucket + "/" + key);
    }

    // ---- report documents ----

    private byte[] pdf(String id, JsonObject r) {
        List<String> lines = new ArrayList<>(facts(r));
        lines.add("");
        lines.add("Areas:");
        for (JsonObject a : areasOf(r)) lines.add("  - " + s(a, "AreaName"));
        lines.add("");
        lines.add("General comment:");
        lines.addAll(wrap(s(r, "GeneralComment").isEmpty() ? "(none)" : s(r, "GeneralComment"), 90));
        if (!s(r, "MaitenanceComment").isEmpty()) {
            lines.add("Maintenance comment:");
            lines.addAll(wrap(s(r, "MaitenanceComment"), 90));
        }
        if (lines.size() > 44) {
            lines = new ArrayList<>(lines.subList(0, 43));
            lines.add("...");
        }
        StringBuilder c = new StringBuilder("BT /F1 16 Tf 50 750 Td (" + pdfText("Inspection Report " + id) + ") Tj /F1 11 Tf 15 TL T*");
        for (String l : lines) c.append(" T* (").append(pdfText(l)).append(") Tj");
        c.append(" ET");
        String stream = c.toString();
        String[] objs = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream"};
        StringBuilder p = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            offsets[i] = p.length();
            p.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = p.length();
        p.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) p.append(String.format("%010d 00000 n \n", o));
        p.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return p.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static String pdfText(String s) {
        StringBuilder b = new StringBuilder();
        for (char ch : s.toCharArray()) {
            if (ch == '\\' || ch == '(' || ch == ')') b.append('\\').append(ch);
            else b.append(ch >= 32 && ch < 127 ? ch : '?');
        }
        return b.toString();
    }

    private static List<String> wrap(String text, int width) {
        List<String> out = new ArrayList<>();
        for (String para : text.split("\\r?\\n")) {
            StringBuilder line = new StringBuilder();
            for (String w : para.trim().split("\\s+")) {
                if (line.length() > 0 && line.length() + 1 + w.length() > width) {
                    out.add(line.toString());
                    line.setLength(0);
                }
                line.append(line.length() > 0 ? " " : "").append(w);
            }
            out.add(line.toString());
        }
        return out;
    }

    private List<String> facts(JsonObject r) {
        String meridian = s(r, "Meridian").equals("-") ? "" : " " + s(r, "Meridian");
        List<String> f = new ArrayList<>();
        f.add("Property: " + s(r, "PropertyName"));
        f.add("Address: " + join(s(r, "AddressInspection"), s(r, "City"), s(r, "State") + " " + s(r, "Zip"), s(r, "Country")));
        f.add("Date: " + s(r, "DateOfInspection") + meridian);
        f.add("Type: " + s(r, "PropertyType"));
        f.add("Inspector: " + s(r, "Inspector_name"));
        f.add("Owner: " + s(r, "OwnerName"));
        f.add("Tenant: " + s(r, "Tenantname"));
        return f;
    }

    private String quickview(String id, JsonObject r, String base) {
        JsonObject paths = data.getAsJsonObject("aws").getAsJsonObject("object_base_path");
        String folder = "/inspection_" + s(r, "UserID") + "_" + s(r, "idInsection") + "/";
        String images = base + "/" + bucket() + "/" + s(paths, "tenant_inspection_images") + folder;
        String videos = base + "/" + bucket() + "/" + s(paths, "inspection_videos") + folder + "480-mp4/";
        StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>Inspection Report "
                + esc(id) + "</title><style>body{font-family:sans-serif;margin:16px}table{border-collapse:collapse;width:100%}"
                + "td,th{border:1px solid #ccc;padding:4px;text-align:left}</style></head><body><h1>Inspection Report "
                + esc(id) + "</h1><ul>");
        for (String f : facts(r)) h.append("<li>").append(esc(f)).append("</li>");
        h.append("</ul>");
        for (JsonObject a : areasOf(r)) {
            h.append("<h2>").append(esc(s(a, "AreaName"))).append("</h2><table><tr><th>Item</th><th>Ratings</th><th>Comment</th><th>Photos</th></tr>");
            for (JsonElement e : arr(a, "SubItems")) {
                if (!e.isJsonObject()) continue;
                JsonObject it = e.getAsJsonObject();
                h.append("<tr><td>").append(esc(s(it, "ItemName"))).append("</td><td>")
                        .append(esc(join(s(it, "ClearText"), s(it, "UndamageText"), s(it, "WorkingText")))).append("</td><td>")
                        .append(esc(s(it, "CommentText"))).append("</td><td>");
                for (JsonElement img : arr(it, "ImagesItem")) {
                    if (!img.isJsonPrimitive()) continue;
                    String name = img.getAsString().replaceFirst("^/", "");
                    h.append("<a href=\"").append(esc(images + name)).append("\">").append(esc(name)).append("</a> ");
                }
                h.append("</td></tr>");
            }
            h.append("</table>");
            JsonObject video = a.has("Video") && a.get("Video").isJsonObject() ? a.getAsJsonObject("Video") : null;
            if (video != null && !s(video, "save_file_name").isEmpty())
                h.append("<p><a href=\"").append(esc(videos + s(video, "save_file_name"))).append("\">Video: ")
                        .append(esc(s(video, "save_file_name"))).append("</a></p>");
        }
        h.append("<h2>General comment</h2><p>").append(esc(s(r, "GeneralComment"))).append("</p>");
        if (!s(r, "MaitenanceComment").isEmpty())
            h.append("<h2>Maintenance comment</h2><p>").append(esc(s(r, "MaitenanceComment"))).append("</p>");
        return h.append("</body></html>").toString();
    }

    /** Each inspected area of a report (GroupData entries), named by AreaName or else its GroupName. */
    private static List<JsonObject> areasOf(JsonObject r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement l : arr(r, "AreaLayOuts")) {
            if (!l.isJsonObject()) continue;
            String group = s(l.getAsJsonObject(), "GroupName");
            for (JsonElement g : arr(l.getAsJsonObject(), "GroupData")) {
                if (!g.isJsonObject()) continue;
                JsonObject a = g.getAsJsonObject().deepCopy();
                if (s(a, "AreaName").isEmpty()) a.addProperty("AreaName", group);
                out.add(a);
            }
        }
        return out;
    }

    // ---- state, data and helpers ----

    private void loadState() throws IOException {
        nextReportId = data.get("next_report_id").getAsLong();
        File[] files = new File(stateDir, "reports").listFiles((d, n) -> n.endsWith(".json"));
        if (files != null) {
            for (File f : files) {
                String id = f.getName().substring(0, f.getName().length() - 5);
                reports.put(id, Files.readString(f.toPath()));
                if (id.matches("\\d{1,18}")) nextReportId = Math.max(nextReportId, Long.parseLong(id) + 1);
            }
        }
        File av = new File(stateDir, "availability.json");
        if (av.isFile()) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(Files.readString(av.toPath())).getAsJsonObject().entrySet())
                if (available.containsKey(e.getKey())) available.put(e.getKey(), e.getValue().getAsBoolean());
        }
    }

    private static void write(File f, byte[] bytes) throws IOException {
        Files.createDirectories(f.getParentFile().toPath());
        Files.write(f.toPath(), bytes);
    }

    private JsonObject user(String email) {
        if (email == null) return null;
        for (JsonElement e : data.getAsJsonArray("users"))
            if (s(e.getAsJsonObject(), "email").equalsIgnoreCase(email.trim())) return e.getAsJsonObject();
        return null;
    }

    private JsonObject byId(String list, String id) {
        for (JsonElement e : data.getAsJsonArray(list))
            if (s(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }

    private static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static String join(String... parts) {
        List<String> kept = new ArrayList<>();
        for (String p : parts) if (!p.isBlank()) kept.add(p.trim());
        return String.join(", ", kept);
    }

    private static Reply json(JsonElement e) {
        return new Reply(200, "application/json; charset=utf-8", GSON.toJson(e));
    }

    private static Reply error(int status, String message) {
        return new Reply(status, "text/plain; charset=utf-8", message);
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            m.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return m;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    private static String unesc(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** A solid size x size RGB PNG written by hand (signature, IHDR, IDAT, IEND). */
    private static byte[] png(int rgb, int size) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write(rgb >> 16 & 0xff);
                raw.write(rgb >> 8 & 0xff);
                raw.write(rgb & 0xff);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw.toByteArray());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(out);
        o.write(new byte[]{(byte) 137, 'P', 'N', 'G', '\r', '\n', 26, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream i = new DataOutputStream(ihdr);
        i.writeInt(size);
        i.writeInt(size);
        i.write(new byte[]{8, 2, 0, 0, 0});
        pngChunk(o, "IHDR", ihdr.toByteArray());
        pngChunk(o, "IDAT", z.toByteArray());
        pngChunk(o, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void pngChunk(DataOutputStream o, String type, byte[] body) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        o.writeInt(body.length);
        o.write(t);
        o.write(body);
        o.writeInt((int) crc.getValue());
    }
}
