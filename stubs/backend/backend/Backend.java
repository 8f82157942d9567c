// Stand-in for the app's backend server: accounts (register, login, logout, profile, password),
// subscription plans and payment links, gifts with their files and icons, the greeting video link
// and push-token collection. Everything is kept in memory and served over HTTP on 127.0.0.1 only.
// Payments are never made here: only markPaid(uid) turns an account's pending plan into a subscription.
package backend;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.*;
import java.math.BigDecimal;
import java.net.*;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class Backend {
    private static final String JSON = "application/json; charset=utf-8";
    private static final String ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static final class Account {
        String uid, first, last, mail, phone, password, token, pendingPayment;
        String subscriptionId, planName, planAmount;
        long start, end;
    }

    private static final class Payment {
        final String id; final JsonObject plan; boolean paid;
        Payment(String id, JsonObject plan) { this.id = id; this.plan = plan; }
    }

    private record Reply(int code, String type, byte[] body) {}

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Payment> payments = new HashMap<>();
    private final List<String[]> pushes = new ArrayList<>();   // {token, type}
    private final JsonArray plans = load("plans.json"), gifts = load("gifts.json");
    private final String greetingVideoId = randomId(11);
    private final HttpServer server;
    private final ExecutorService pool;
    private int nextUid = 101;

    private Backend() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[] {127, 0, 0, 1}), 0), 0);
        pool = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "backend-stand-in"); t.setDaemon(true); return t; });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    public static Backend start() {
        try { return new Backend(); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public String url() { return "http://127.0.0.1:" + server.getAddress().getPort() + "/"; }

    public void stop() { server.stop(0); pool.shutdownNow(); }

    public synchronized List<String> tokens() {
        List<String> out = new ArrayList<>();
        for (String[] p : pushes) out.add(p[0]);
        return out;
    }

    /** The only way a payment becomes paid: the account's pending plan becomes its subscription. */
    public synchronized void markPaid(String uid) {
        Account a = accounts.get(uid);
        if (a == null) throw new IllegalArgumentException("No account " + uid);
        Payment p = a.pendingPayment == null ? null : payments.get(a.pendingPayment);
        if (p == null) throw new IllegalStateException("Account " + uid + " has no pending payment");
        p.paid = true;
        a.pendingPayment = null;
        a.subscriptionId = "sub_" + randomId(14);
        a.start = System.currentTimeMillis();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(a.start);
        c.add("yearly".equals(str(p.plan, "period")) ? Calendar.YEAR : Calendar.MONTH, 1);
        a.end = c.getTimeInMillis();
        a.planName = str(p.plan, "plan_name");
        a.planAmount = rupees(p.plan).stripTrailingZeros().toPlainString();
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            byte[] raw = ex.getRequestBody().readAllBytes();
            Reply r;
            try {
                r = route(ex.getRequestMethod(), ex.getRequestURI().getPath().substring(1), ex.getRequestURI().getRawQuery(), raw);
            } catch (RuntimeException e) {
                r = json(fail("Server error: " + e));
            }
            if (r == null) r = new Reply(404, "text/plain; charset=utf-8", "Not found".getBytes(UTF_8));
            ex.getResponseHeaders().set("Content-Type", r.type);
            ex.sendResponseHeaders(r.code, r.body.length == 0 ? -1 : r.body.length);
            if (r.body.length > 0) ex.getResponseBody().write(r.body);
        } finally { ex.close(); }
    }

    private synchronized Reply route(String method, String path, String query, byte[] raw) {
        boolean get = "GET".equals(method), post = "POST".equals(method);
        JsonObject in = post ? parseBody(new String(raw, UTF_8)) : new JsonObject();
        switch (path) {
            case "user_registration.json": return post ? json(register(in)) : null;
            case "user_login.json": return post ? json(login(in)) : null;
            case "user_logout.json": return post ? json(logout(in)) : null;
            case "user_information.json": return post ? json(information(in)) : null;
            case "user_update.json": return post ? json(update(in)) : null;
            case "user_reset_password.json": return post ? json(resetPassword(in)) : null;
            case "plans_list.json": {
                if (!post) return null;
                JsonObject r = ok("Plans list");
                r.add("plans", plans.deepCopy());
                return json(r);
            }
            case "update_user_subscription.json": return post ? json(subscribe(in)) : null;
            case "capture_payment.json": {
                if (!get && !post) return null;
                String id = formParams(query).getOrDefault("payment", str(in, "payment"));
                Payment p = payments.get(id);
                JsonObject r = p == null ? fail("Payment not found") : p.paid ? ok("Payment captured") : fail("Payment pending");
                if (p != null) r.addProperty("payment", p.paid ? "captured" : "pending");
                return json(r);
            }
            case "app-valuable-gift-subscribed": return get ? json(giftList()) : null;
            case "app-greeting-video": {
                if (!get) return null;
                JsonObject node = new JsonObject(), item = new JsonObject();
                node.addProperty("field_via_youtube_video_link", "https://video.example/watch/" + greetingVideoId);
                item.add("node", node);
                JsonArray arr = new JsonArray();
                arr.add(item);
                return json(arr);
            }
            case "pp-app/push_notifications": {
                if (!post) return null;
                String token = str(in, "token");
                if (token.isEmpty()) return json(fail("Token missing"));
                pushes.add(new String[] {token, str(in, "type")});
                return json(ok("Token saved"));
            }
            default:
        }
        if (!get) return null;
        if (path.startsWith("pay/")) return payPage(payments.get(path.substring(4)));
        if (path.startsWith("files/")) {
            JsonObject g = gift("file", path.substring(6));
            if (g == null) return null;
            return new Reply(200, str(g, "Mimetype"), payload(g));
        }
        if (path.startsWith("icons/") && path.endsWith(".png")) {
            JsonObject g = gift("fid", path.substring(6, path.length() - 4));
            return g == null ? null : new Reply(200, "image/png", png(Integer.parseInt(str(g, "color").substring(1), 16)));
        }
        return null;
    }

    // ---- accounts ----

    private JsonObject register(JsonObject in) {
        String mail = str(in, "mail"), password = str(in, "password");
        if (mail.isEmpty() || password.isEmpty()) return fail("Email and password are required");
        if (byMail(mail) != null) return fail("Email already registered");
        Account a = new Account();
        a.uid = String.valueOf(nextUid++);
        a.mail = mail;
        a.password = password;
        a.first = str(in, "field_first_name");
        a.last = str(in, "field_last_name");
        a.phone = str(in, "field_phone_number");
        accounts.put(a.uid, a);
        return ok("Registered successfully", userData(a));
    }

    private JsonObject login(JsonObject in) {
        Account a = byMail(str(in, "username"));
        if (a == null || !a.password.equals(str(in, "password"))) return fail("Invalid email or password");
        a.token = randomId(32);
        JsonObject d = userData(a);
        d.addProperty("logout_token", a.token);
        return ok("Login successful", d);
    }

    private JsonObject logout(JsonObject in) {
        Account a = accounts.get(str(in, "uid"));
        if (a == null) return fail("User not found");
        a.token = null;
        return ok("Logged out successfully");
    }

    private JsonObject information(JsonObject in) {
        Account a = accounts.get(str(in, "uid"));
        return a == null ? fail("User not found") : ok("User information", userData(a));
    }

    private JsonObject update(JsonObject in) {
        Account a = accounts.get(str(in, "uid"));
        if (a == null) return fail("User not found");
        String mail = in.has("mail") ? str(in, "mail") : a.mail;
        if (mail.isEmpty()) return fail("Email is required");
        Account other = byMail(mail);
        if (other != null && other != a) return fail("Email already registered");
        a.mail = mail;
        if (in.has("field_first_name")) a.first = str(in, "field_first_name");
        if (in.has("field_last_name")) a.last = str(in, "field_last_name");
        if (in.has("field_phone_number")) a.phone = str(in, "field_phone_number");
        return ok("Profile updated successfully", userData(a));
    }

    private JsonObject resetPassword(JsonObject in) {
        Account a = accounts.get(str(in, "uid"));
        if (a == null) return fail("User not found");
        if (!a.password.equals(str(in, "password"))) return fail("Current password is incorrect");
        String next = str(in, "new_password");
        if (next.isEmpty()) return fail("New password is required");
        a.password = next;
        return ok("Password changed successfully");
    }

    private JsonObject subscribe(JsonObject in) {
        Account a = accounts.get(str(in, "uid"));
        if (a == null) return fail("User not found");
        JsonObject plan = null;
        for (JsonElement e : plans) if (str(e.getAsJsonObject(), "plan_id").equals(str(in, "plan_id"))) plan = e.getAsJsonObject();
        if (plan == null) return fail("Plan not found");
        Payment p = new Payment("pay_" + randomId(14), plan);
        payments.put(p.id, p);
        a.pendingPayment = p.id;
        JsonObject d = new JsonObject();
        d.addProperty("uid", a.uid);
        d.addProperty("short_url", url() + "pay/" + p.id);
        return ok("Payment link created", d);
    }

    private Account byMail(String mail) {
        for (Account a : accounts.values()) if (a.mail.equalsIgnoreCase(mail.trim())) return a;
        return null;
    }

    private static JsonObject userData(Account a) {
        JsonObject d = new JsonObject();
        String[] keys = {"uid", "first_name", "last_name", "mail", "phone_number"};
        String[] values = {a.uid, a.first, a.last, a.mail, a.phone};
        for (int i = 0; i < keys.length; i++) d.addProperty(keys[i], values[i]);
        if (a.subscriptionId == null) return d;
        keys = new String[] {"subscription_id", "subscription_start_date", "subscription_end_date", "plan_name", "plan_amount"};
        values = new String[] {a.subscriptionId, String.valueOf(a.start), String.valueOf(a.end), a.planName, a.planAmount};
        for (int i = 0; i < keys.length; i++) d.addProperty(keys[i], values[i]);
        return d;
    }

    // ---- payments page, gifts, files, icons ----

    private Reply payPage(Payment p) {
        if (p == null) return null;
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Payment</title></head><body>"
                + "<h1>" + esc(str(p.plan, "plan_name")) + "</h1>"
                + "<p>Amount: " + esc(str(p.plan, "plan_currency")) + " " + rupees(p.plan).toPlainString() + "</p>"
                + "<p>This is a payment stand-in: no money moves and nothing is charged here.</p>"
                + "<a id=\"finish\" href=\"" + url() + "capture_payment.json?payment=" + p.id + "\">Finish</a>"
                + "</body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(UTF_8));
    }

    private JsonArray giftList() {
        JsonArray out = new JsonArray();
        for (JsonElement e : gifts) {
            JsonObject g = e.getAsJsonObject(), o = new JsonObject();
            for (String k : new String[] {"fid", "title", "Mimetype", "Name", "Extension", "created"}) o.addProperty(k, str(g, k));
            int n = g.get("bytes").getAsInt();
            o.addProperty("Size", n % 1024 == 0 ? n / 1024 + " KB" : String.format("%.1f KB", n / 1024.0));
            o.addProperty("views_conditional_field", url() + "files/" + str(g, "file"));
            o.addProperty("field_gift_icon", url() + "icons/" + str(g, "fid") + ".png");
            out.add(o);
        }
        return out;
    }

    private JsonObject gift(String key, String value) {
        for (JsonElement e : gifts) if (str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        return null;
    }

    /** Deterministic text bytes of the gift's declared length. */
    private static byte[] payload(JsonObject g) {
        int n = g.get("bytes").getAsInt();
        StringBuilder sb = new StringBuilder("Stand-in file " + str(g, "file") + " for the gift \"" + str(g, "title") + "\"\n");
        for (int i = 1; sb.length() < n; i++) sb.append(String.format("line %05d of the stand-in payload%n", i));
        sb.setLength(n);
        return sb.toString().getBytes(UTF_8);
    }

    private static byte[] png(int rgb) {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 48; y++) for (int x = 0; x < 48; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try { javax.imageio.ImageIO.write(img, "png", out); } catch (IOException e) { throw new UncheckedIOException(e); }
        return out.toByteArray();
    }

    // ---- helpers ----

    private static JsonArray load(String name) {
        try (InputStream in = Backend.class.getResourceAsStream(name)) {
            if (in == null) throw new IllegalStateException("Missing data file " + name);
            return GSON.fromJson(new InputStreamReader(in, UTF_8), JsonArray.class);
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    private static JsonObject parseBody(String body) {
        JsonElement e = GSON.fromJson(body, JsonElement.class);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static Map<String, String> formParams(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(pair.substring(0, i), UTF_8), URLDecoder.decode(pair.substring(i + 1), UTF_8));
        }
        return m;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
    }

    private static JsonObject ok(String message) { return status("true", message); }
    private static JsonObject ok(String message, JsonObject data) { JsonObject r = ok(message); r.add("data", data); return r; }

    private static JsonObject fail(String message) { return status("false", message); }
    private static JsonObject status(String status, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("status", status);
        r.addProperty("message", message);
        return r;
    }

    private static Reply json(JsonElement e) { return new Reply(200, JSON, GSON.toJson(e).getBytes(UTF_8)); }

    private static BigDecimal rupees(JsonObject plan) { return new BigDecimal(plan.get("plan_amount").getAsLong()).movePointLeft(2); }

    private static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }

    private String randomId(int n) {
        StringBuilder sb = new StringBuilder(n);
        for (int i = 0; i < n; i++) sb.append(ID_CHARS.charAt(random.nextInt(ID_CHARS.length())));
        return sb.toString();
    }
}
