/*
 * Stand-in for the app's backend (www.usedcar.example, every path of com.velbevo.http.XUtilsParams) and for the
 * image and web hosts the screens load from (www.carsite.example, www.car-images.example, www.autotrade.example,
 * www.app-host.example, ...), none of which can be had here. A small working HTTP server on 127.0.0.1:80, and with TLS
 * on 127.0.0.1:443 (the backend's https address; self-signed certificate for www.usedcar.example in
 * /backend/usedcar.p12, trusted by the tests through /backend/usedcar-trust.p12), with the JDK's
 * com.sun.net.httpserver and gson: it answers from the data file /backend/data.json (stubs/resources), keeps
 * accounts, codes, tokens, favourites, subscriptions and feedback in memory, and makes the images it serves.
 * The host names reach it through the hosts file stubs/hosts (-Djdk.net.hosts.file).
 *
 * Start from a test: UsedCarServer.start() (once per JVM; reset() between tests). By hand, as root (ports 80, 443),
 * after mvn compile:
 *   java -Djdk.net.hosts.file=stubs/hosts -cp target/classes:$HOME/.m2/repository/com/google/code/gson/gson/2.8.9/gson-2.8.9.jar backend.UsedCarServer
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class UsedCarServer {

    static final String HOST = "http://www.usedcar.example";
    /** The lists show six rows a page (RecyclerViewStateUtils' page size in the screens). */
    static final int PAGE_SIZE = 6;
    static final int MAX_SUBSCRIPTIONS = 10;
    static final String[] SUB_KEYS = {"make_id", "model_id", "trim_id", "price_l", "price_u", "distance_l",
            "distance_u", "year_l", "year_u", "output_volume_l", "output_volume_u", "form", "transmission",
            "admission_method", "color"};
    static final String[] CATEGORIES = {"accident", "bodycheck", "motorcheck", "incarcheck", "startcheck",
            "roadtestcheck", "chassischeck", "othercheck"};
    /** Categories whose item remark, and whose sub-item remark, Bean_Car_Infos reads as text (the rest as a number). */
    static final List<String> TEXT_REMARK = Arrays.asList("bodycheck");
    static final List<String> TEXT_SUB_REMARK = Arrays.asList("accident", "bodycheck", "motorcheck", "incarcheck",
            "startcheck");
    /** The auth report summary groups the check categories. */
    static final String[][] GROUPS = {{"accident", "accident"}, {"tech", "motorcheck", "startcheck", "roadtestcheck",
            "chassischeck"}, {"component", "bodycheck", "incarcheck", "othercheck"}};

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Object LOCK = new Object();
    private static final SecureRandom RANDOM = new SecureRandom();

    private static HttpServer server;
    /** The same answers over TLS on 443, the backend's https address. */
    private static HttpsServer tlsServer;
    private static ExecutorService executor;

    // data
    private static JsonObject data;
    private static final Map<String, JsonObject> makes = new LinkedHashMap<>(), models = new HashMap<>(),
            trims = new HashMap<>(), cars = new LinkedHashMap<>(), agencies = new LinkedHashMap<>(),
            markets = new LinkedHashMap<>();
    private static final Map<String, String> modelMake = new HashMap<>(), trimModel = new HashMap<>();
    private static final Set<String> images = new HashSet<>();
    private static final Map<String, byte[]> imageCache = new HashMap<>();

    // in-memory state
    private static final Map<String, Map<String, String>> accounts = new LinkedHashMap<>();
    private static final Map<String, String> codes = new HashMap<>(), tokens = new HashMap<>();
    private static final Map<String, Set<String>> favourites = new HashMap<>();
    private static final Map<Integer, Subscription> subscriptions = new LinkedHashMap<>();
    private static final List<Map<String, String>> feedback = new ArrayList<>();
    private static final List<String> asked = new ArrayList<>(), askedPlain = new ArrayList<>();
    private static int nextSid, nextUid;

    static class Subscription {
        int sid;
        String phone;
        Map<String, String> conditions = new LinkedHashMap<>();
        Set<String> seen = new HashSet<>();
    }

    static class Reply {
        int code;
        String type;
        byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    public static void main(String[] args) {
        start();
        System.out.println("UsedCarServer listening on 127.0.0.1:80 and 443 (TLS)");
    }

    /** Binds 127.0.0.1:80 and 443 once per JVM, loads the data and starts with fresh in-memory state. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        System.setProperty("java.awt.headless", "true");
        try {
            load();
            reset();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "UsedCarServer");
                t.setDaemon(true);
                return t;
            });
            server.setExecutor(executor);
            server.createContext("/", UsedCarServer::handle);
            server.start();
            tlsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            tlsServer.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
            tlsServer.setExecutor(executor);
            tlsServer.createContext("/", UsedCarServer::handle);
            tlsServer.start();
        } catch (IOException e) {
            server = null;
            throw new UncheckedIOException(e);
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            tlsServer.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** Drops every account, code, token, favourite, subscription and feedback made since start. */
    public static void reset() {
        synchronized (LOCK) {
            accounts.clear();
            nextUid = 1;
            for (JsonElement e : data.getAsJsonArray("accounts")) {
                Map<String, String> account = new HashMap<>();
                for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                    account.put(f.getKey(), f.getValue().getAsString());
                }
                accounts.put(account.get("phone"), account);
                nextUid = Math.max(nextUid, Integer.parseInt(account.get("uid")) + 1);
            }
            codes.clear();
            tokens.clear();
            favourites.clear();
            subscriptions.clear();
            feedback.clear();
            asked.clear();
            askedPlain.clear();
            nextSid = 1;
        }
    }

    /** The last verification code sent to a phone (null when none). */
    public static String lastCode(String phone) {
        synchronized (LOCK) {
            return codes.get(phone);
        }
    }

    /** The feedback kept, oldest first: type, content, platform_sat, operation_sat, search_sat, name, phone. */
    public static List<Map<String, String>> feedback() {
        synchronized (LOCK) {
            return new ArrayList<>(feedback);
        }
    }

    /** The paths asked since the last reset, oldest first, in lower case. */
    public static List<String> asked() {
        synchronized (LOCK) {
            return new ArrayList<>(asked);
        }
    }

    /** Those of them asked over plain HTTP (port 80), not over TLS. */
    public static List<String> askedPlain() {
        synchronized (LOCK) {
            return new ArrayList<>(askedPlain);
        }
    }

    private static SSLContext tlsContext() throws IOException {
        try (InputStream in = UsedCarServer.class.getResourceAsStream("/backend/usedcar.p12")) {
            char[] password = "usedcar".toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            return tls;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    // ---------------------------------------------------------------- data

    private static void load() throws IOException {
        try (InputStream in = UsedCarServer.class.getResourceAsStream("/backend/data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, "UTF-8")).getAsJsonObject();
        }
        for (JsonElement m : data.getAsJsonArray("makes")) {
            JsonObject make = m.getAsJsonObject();
            makes.put(s(make, "id"), make);
            for (JsonElement s : make.getAsJsonArray("models")) {
                JsonObject model = s.getAsJsonObject();
                models.put(s(model, "id"), model);
                modelMake.put(s(model, "id"), s(make, "id"));
                for (JsonElement t : model.getAsJsonArray("trims")) {
                    trims.put(s(t.getAsJsonObject(), "id"), t.getAsJsonObject());
                    trimModel.put(s(t.getAsJsonObject(), "id"), s(model, "id"));
                }
            }
        }
        for (JsonElement e : data.getAsJsonArray("markets")) {
            markets.put(s(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("agencies")) {
            JsonObject agency = e.getAsJsonObject();
            agencies.put(s(agency, "agency_no"), agency);
            for (int i = 1; i <= agency.getAsJsonArray("staff").size(); i++) {
                images.add(staffPicture(agency, i).substring(1).toLowerCase(Locale.ROOT));
            }
        }
        for (JsonElement e : data.getAsJsonArray("cars")) {
            JsonObject car = e.getAsJsonObject();
            cars.put(s(car, "uuid"), car);
            for (int i = 1; i <= car.get("photos").getAsInt(); i++) {
                images.add(photo(car, i).toLowerCase(Locale.ROOT));
            }
            for (JsonElement f : car.getAsJsonArray("findings")) {
                images.add(checkPhoto(car, f.getAsJsonArray().get(0).getAsString()).toLowerCase(Locale.ROOT));
            }
        }
    }

    private static String s(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    private static double num(JsonObject car, String key) {
        return Double.parseDouble(s(car, key));
    }

    private static JsonObject trimOf(JsonObject car) {
        return trims.get(s(car, "trim_id"));
    }

    private static JsonObject modelOf(JsonObject car) {
        return models.get(trimModel.get(s(car, "trim_id")));
    }

    private static JsonObject makeOf(JsonObject car) {
        return makes.get(modelMake.get(s(modelOf(car), "id")));
    }

    private static String carName(JsonObject car) {
        return s(makeOf(car), "name") + " " + s(modelOf(car), "name") + " " + s(trimOf(car), "name");
    }

    /** Age in years from the registration date to today. */
    private static double age(JsonObject car) {
        return ChronoUnit.DAYS.between(LocalDate.parse(s(car, "register_time")), LocalDate.now()) / 365.25;
    }

    private static String photo(JsonObject car, int i) {
        return "upload/car/" + s(car, "uuid") + "/" + i + ".png";
    }

    private static String checkPhoto(JsonObject car, String item) {
        return "upload/check/" + s(car, "uuid") + "/" + item + ".png";
    }

    private static String staffPicture(JsonObject agency, int i) {
        return "/upload/staff/" + s(agency, "agency_no").toLowerCase(Locale.ROOT) + "_" + i + ".png";
    }

    private static String mobileUrl(JsonObject car) {
        return HOST + "/car/" + s(car, "uuid") + ".html";
    }

    // ---------------------------------------------------------------- HTTP

    private static void handle(HttpExchange ex) throws IOException {
        try {
            // the raw target: a doubled slash would make java.net.URI read the first segment as a host
            String[] target = ex.getRequestURI().toString().split("\\?", 2);
            String path = target[0].replaceAll("/+", "/").toLowerCase(Locale.ROOT);
            Map<String, String> p = new HashMap<>();
            parse(target.length > 1 ? target[1] : null, p);
            parse(new String(readAll(ex.getRequestBody()), "UTF-8"), p);
            Reply reply;
            synchronized (LOCK) {
                asked.add(path);
                if (!(ex instanceof HttpsExchange)) {
                    askedPlain.add(path);
                }
                try {
                    reply = route(path, p);
                } catch (NumberFormatException e) {
                    reply = json(obj("success", false, "msg", "参数有误"));
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    reply = json(500, obj("success", false, "msg", String.valueOf(e)));
                }
            }
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.code, reply.body.length);
            ex.getResponseBody().write(reply.body);
        } finally {
            ex.close();
        }
    }

    private static void parse(String form, Map<String, String> into) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Reply route(String path, Map<String, String> p) throws IOException {
        switch (path) {
            case "/app/car/searchcars":
                return searchCars(p);
            case "/app/car/getcardetail":
                return carDetail(p.get("uuid"));
            case "/app/car/getcarimage":
                return carImages(p.get("uuid"));
            case "/app/car/getauthreport":
                return authReport(p.get("uuid"));
            case "/app/car/getcheckreport":
                return checkReport(p.get("uuid"));
            case "/app/car/getauthreportimage":
                return reportImage(p.get("uuid"), "authreport", false, null);
            case "/app/car/downloadauthreportimage":
                return reportImage(p.get("uuid"), "authreport", true, p.get("token"));
            case "/app/car/downloadcheckreportimage":
                return reportImage(p.get("uuid"), "checkreport", true, p.get("token"));
            case "/app/car/getuserfavoritestatus":
                return favourite(p.get("uuid"), p.get("token"), null);
            case "/app/car/savefavorite":
                return favourite(p.get("uuid"), p.get("token"), String.valueOf(p.get("action")));
            case "/app/car/getcarmakes":
                return carMakes("");
            case "/app/car/getcarmakebykeyword":
                return carMakes(p.containsKey("k") ? p.get("k") : "");
            case "/app/car/getcarmodels":
                return carModels(p.get("make_id"));
            case "/app/car/getcartrims":
                return carTrims(p.get("model_id"));
            case "/app/agency/searchagency":
                return searchAgency(p);
            case "/app/agency/getagencyuser/agencyno":
                return agencyUsers(p.get("agencyNo"));
            case "/app/agency/getmarkets":
                return json(new ArrayList<>(markets.values()));
            case "/app/user/checkregister":
                return checkRegister(p.get("phone"));
            case "/app/user/getactivecode":
                return activeCode(p.get("phone"), p.get("type"));
            case "/app/user/register":
                return register(p);
            case "/app/user/login":
                return login(p.get("username"), p.get("password"));
            case "/app/user/applogout":
                return logout(p.get("token"));
            case "/app/user/forgetpwd":
                return forgetPwd(p);
            case "/app/feedback/save":
                return saveFeedback(p);
            case "/app/subscribe/add":
                return subscribe(p);
            case "/app/subscribe/getlist":
                return subscriptionList(p.get("token"));
            case "/app/subscribe/delete":
                return deleteSubscription(p.get("id"));
            case "/app/subscribe/isnew":
                return subscriptionsNew(p.get("token"));
            case "/app/user/protocol.html":
                return html("服务协议", "<p>使用本平台即表示您同意本服务协议。</p>");
            case "/app/home/aboutus.html":
                return html("关于我们", "<p>二手车认证信息服务平台。</p>");
            case "/app/active":
                return html("活动", "<p>认证好车，放心选购。</p>");
            default:
                break;
        }
        if (path.startsWith("/car/") && path.endsWith(".html")) {
            return carPage(cars.get(path.substring(5, path.length() - 5)));
        }
        if (images.contains(path.substring(1))) {
            return png(path.substring(1), 120, 90);
        }
        return json(404, obj("success", false, "msg", "未知的地址"));
    }

    // ---------------------------------------------------------------- replies

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Reply json(Object o) throws IOException {
        return json(200, o);
    }

    private static Reply json(int code, Object o) throws IOException {
        return new Reply(code, "application/json; charset=utf-8", GSON.toJson(o).getBytes("UTF-8"));
    }

    private static Reply html(String title, String body) throws IOException {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
        return new Reply(200, "text/html; charset=utf-8", page.getBytes("UTF-8"));
    }

    /** A solid-colour PNG, its colour taken from the key, made once and kept. */
    private static Reply png(String key, int w, int h) throws IOException {
        byte[] bytes = imageCache.get(key);
        if (bytes == null) {
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            int[] pixels = new int[w * h];
            Arrays.fill(pixels, Color.HSBtoRGB((key.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f));
            img.setRGB(0, 0, w, h, pixels, 0, w);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            bytes = out.toByteArray();
            imageCache.put(key, bytes);
        }
        return new Reply(200, "image/png", bytes);
    }

    private static Reply noCar() throws IOException {
        return json(obj("success", false, "msg", "车辆不存在", "data", null));
    }

    private static String phoneOf(String token) {
        return token == null ? null : tokens.get(token);
    }

    // ---------------------------------------------------------------- cars

    private static boolean given(String v) {
        return v != null && !v.isEmpty();
    }

    private static boolean same(Map<String, String> c, String key, String value) {
        return !given(c.get(key)) || c.get(key).equals(value);
    }

    private static boolean within(Map<String, String> c, String key, double v) {
        String l = c.get(key + "_l"), u = c.get(key + "_u");
        return (!given(l) || v >= Double.parseDouble(l)) && (!given(u) || v <= Double.parseDouble(u));
    }

    /** The cars that meet the conditions, in the data's order; an empty or missing condition is open. */
    private static List<JsonObject> filter(Map<String, String> c) {
        List<JsonObject> found = new ArrayList<>();
        String k = given(c.get("k")) ? c.get("k").toLowerCase(Locale.ROOT) : null;
        for (JsonObject car : cars.values()) {
            if (same(c, "make_id", s(makeOf(car), "id")) && same(c, "model_id", s(modelOf(car), "id"))
                    && same(c, "trim_id", s(car, "trim_id"))
                    && (k == null || carName(car).toLowerCase(Locale.ROOT).contains(k))
                    && within(c, "price", num(car, "price")) && within(c, "distance", num(car, "distance"))
                    && within(c, "year", age(car)) && within(c, "output_volume", num(car, "output_volume"))
                    && same(c, "form", s(car, "form")) && same(c, "transmission", s(car, "transmission"))
                    && same(c, "admission_method", s(car, "admission_method"))
                    && same(c, "color", s(car, "color")) && same(c, "agencyNo", s(car, "agencyNo"))) {
                found.add(car);
            }
        }
        return found;
    }

    private static int page(Map<String, String> p) {
        return given(p.get("p")) ? Math.max(1, Integer.parseInt(p.get("p"))) : 1;
    }

    private static <T> List<T> slice(List<T> all, int page) {
        int from = (page - 1) * PAGE_SIZE;
        return from >= all.size() ? null : new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    private static Reply searchCars(Map<String, String> p) throws IOException {
        // a subscription's address carries its sid: opening it marks its cars seen
        Subscription sub = given(p.get("sid")) ? subscriptions.get(Integer.parseInt(p.get("sid"))) : null;
        if (sub != null) {
            for (JsonObject car : filter(sub.conditions)) {
                sub.seen.add(s(car, "uuid"));
            }
        }
        List<JsonObject> found = filter(p);
        Comparator<JsonObject> order = null;
        if ("price".equals(p.get("sort")) || "distance".equals(p.get("sort"))) {
            String key = p.get("sort");
            order = Comparator.comparingDouble(car -> num(car, key));
        } else if ("age".equals(p.get("sort"))) {
            order = Comparator.comparingDouble(UsedCarServer::age);
        }
        if (order != null) {
            found.sort("desc".equals(p.get("method")) ? order.reversed() : order);
        }
        List<JsonObject> page = slice(found, page(p));
        List<Map<String, Object>> rows = null;
        if (page != null) {
            rows = new ArrayList<>();
            for (JsonObject car : page) {
                rows.add(obj("uuid", s(car, "uuid"), "status", s(car, "status"), "mobile_url", mobileUrl(car),
                        "image", photo(car, 1), "make_name", carName(car), "province", s(car, "province"),
                        "distance", s(car, "distance"), "register_time", s(car, "register_time")));
            }
        }
        return json(obj("success", true, "total", String.valueOf(found.size()), "data", rows));
    }

    /** A deadline before today reads 已过期. */
    private static String deadline(JsonObject car, String key) {
        return LocalDate.parse(s(car, key)).isBefore(LocalDate.now()) ? "已过期" : s(car, key);
    }

    private static Reply carDetail(String uuid) throws IOException {
        JsonObject car = uuid == null ? null : cars.get(uuid);
        if (car == null) {
            return noCar();
        }
        return json(obj("success", true, "data", obj("car_name", carName(car), "auth_number", s(car, "auth_number"),
                "guide_price", s(trimOf(car), "guide_price"), "price", s(car, "price"),
                "distance", String.valueOf(Math.round(num(car, "distance") * 10000)),
                "register_time", s(car, "register_time"), "make_name", s(makeOf(car), "name"),
                "model_name", s(modelOf(car), "name"), "form", s(car, "form"),
                "output_volume", s(car, "output_volume") + "L", "usage_type", s(car, "usage_type"),
                "color", s(car, "color"), "transmission", s(car, "transmission"),
                "traffic_insurance_deadline", deadline(car, "traffic_insurance_deadline"),
                "commercial_insurance_deadline", deadline(car, "commercial_insurance_deadline"),
                "annual_inspection_deadline", deadline(car, "annual_inspection_deadline"))));
    }

    private static Reply carImages(String uuid) throws IOException {
        JsonObject car = uuid == null ? null : cars.get(uuid);
        if (car == null) {
            return noCar();
        }
        List<Map<String, Object>> paths = new ArrayList<>();
        for (int i = 1; i <= car.get("photos").getAsInt(); i++) {
            paths.add(obj("path", photo(car, i)));
        }
        return json(obj("success", true, "data", paths));
    }

    /** The check items of one category, each with the car's finding (remark 2 正常 when it has none). */
    private static List<Map<String, Object>> checkItems(JsonObject car, String category) {
        Map<String, JsonArray> findings = new HashMap<>();
        for (JsonElement f : car.getAsJsonArray("findings")) {
            findings.put(f.getAsJsonArray().get(0).getAsString(), f.getAsJsonArray());
        }
        boolean textRemark = TEXT_REMARK.contains(category), textSubRemark = TEXT_SUB_REMARK.contains(category);
        String categoryId = String.valueOf(Arrays.asList(CATEGORIES).indexOf(category) + 1);
        List<Map<String, Object>> items = new ArrayList<>();
        int tr = 1;
        for (JsonElement e : data.getAsJsonObject("check_items").getAsJsonArray(category)) {
            String id = e.getAsJsonArray().get(0).getAsString();
            JsonArray f = findings.get(id);
            String remark = f == null ? "2" : f.get(1).getAsString();
            String result = f == null ? "正常" : f.get(2).getAsString();
            List<Map<String, Object>> sub = null;
            if (f != null && !"1".equals(remark)) {
                sub = new ArrayList<>();
                sub.add(obj("href", checkPhoto(car, id), "remark", textSubRemark ? remark : Integer.valueOf(remark),
                        "result", result));
            }
            items.add(obj("id", id, "name", e.getAsJsonArray().get(1).getAsString(), "category_id", categoryId,
                    "new", "0", "tr", tr++, "remark", textRemark ? remark : Integer.valueOf(remark),
                    "result", result, "data", sub));
        }
        return items;
    }

    private static Reply authReport(String uuid) throws IOException {
        JsonObject car = uuid == null ? null : cars.get(uuid);
        if (car == null) {
            return noCar();
        }
        Map<String, Object> report = obj("publish_time", s(car, "publish_time"), "comprehensive_evaluation", null);
        int bad = 0, accidentBad = 0;
        for (String[] group : GROUPS) {
            int count = 0, good = 0, wrong = 0;
            for (int i = 1; i < group.length; i++) {
                for (Map<String, Object> item : checkItems(car, group[i])) {
                    String remark = String.valueOf(item.get("remark"));
                    count++;
                    good += "2".equals(remark) ? 1 : 0;
                    wrong += "3".equals(remark) || "4".equals(remark) ? 1 : 0;
                }
            }
            report.put(group[0], obj("count", count, "good", good, "bad", wrong));
            bad += wrong;
            accidentBad += "accident".equals(group[0]) ? wrong : 0;
        }
        report.put("comprehensive_evaluation", accidentBad > 0 ? "有事故痕迹，请谨慎选择"
                : bad == 0 ? "车况优秀" : bad <= 2 ? "车况良好" : "车况一般");
        return json(obj("success", true, "data", report));
    }

    private static Reply checkReport(String uuid) throws IOException {
        JsonObject car = uuid == null ? null : cars.get(uuid);
        if (car == null) {
            return noCar();
        }
        JsonObject agency = agencies.get(s(car, "agencyNo"));
        Map<String, Object> report = obj("car_name", carName(car), "company_name", s(agency, "full_name"),
                "appraise_name", s(car, "appraise_name"), "review_time", s(car, "review_time"),
                "company_full_address", s(agency, "operate_address"));
        for (String category : CATEGORIES) {
            report.put(category, checkItems(car, category));
        }
        return json(obj("success", true, "data", report));
    }

    /** The report picture of a car; the downloads need a logged-in token. */
    private static Reply reportImage(String uuid, String kind, boolean download, String token) throws IOException {
        if (uuid == null || !cars.containsKey(uuid)) {
            return json(404, obj("success", false, "msg", "车辆不存在"));
        }
        if (download && phoneOf(token) == null) {
            return json(401, obj("success", false, "msg", "请先登录"));
        }
        return png(kind + "/" + uuid, 90, 120);
    }

    /** action null: the favourite status; "0" adds, "1" removes. */
    private static Reply favourite(String uuid, String token, String action) throws IOException {
        String phone = phoneOf(token);
        if (phone == null) {
            return json(obj("success", false, "msg", "请先登录"));
        }
        if (uuid == null || !cars.containsKey(uuid)) {
            return json(obj("success", false, "msg", "车辆不存在"));
        }
        Set<String> mine = favourites.computeIfAbsent(phone, x -> new HashSet<>());
        if (action == null) {
            return json(obj("success", true, "status", mine.contains(uuid) ? 1 : 0));
        }
        if ("0".equals(action)) {
            mine.add(uuid);
            return json(obj("success", true, "msg", "收藏成功"));
        }
        if ("1".equals(action)) {
            mine.remove(uuid);
            return json(obj("success", true, "msg", "已取消收藏"));
        }
        return json(obj("success", false, "msg", "操作有误"));
    }

    private static Reply carMakes(String keyword) throws IOException {
        Map<String, List<Map<String, Object>>> byLetter = new TreeMap<>();
        for (JsonObject make : makes.values()) {
            if (s(make, "name").toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT))) {
                String first = s(make, "first").toUpperCase(Locale.ROOT);
                byLetter.computeIfAbsent(first, x -> new ArrayList<>())
                        .add(obj("id", s(make, "id"), "name", s(make, "name"), "first", first));
            }
        }
        return byLetter.isEmpty() ? json(new ArrayList<>()) : json(byLetter);
    }

    private static Reply carModels(String makeId) throws IOException {
        List<Map<String, Object>> list = new ArrayList<>();
        JsonObject make = makeId == null ? null : makes.get(makeId);
        if (make != null) {
            for (JsonElement e : make.getAsJsonArray("models")) {
                list.add(obj("id", s(e.getAsJsonObject(), "id"), "name", s(e.getAsJsonObject(), "name")));
            }
        }
        return json(list);
    }

    private static Reply carTrims(String modelId) throws IOException {
        Map<String, List<Map<String, Object>>> byYear = new TreeMap<>(Collections.reverseOrder());
        JsonObject model = modelId == null ? null : models.get(modelId);
        if (model != null) {
            for (JsonElement e : model.getAsJsonArray("trims")) {
                JsonObject trim = e.getAsJsonObject();
                byYear.computeIfAbsent(s(trim, "year"), x -> new ArrayList<>())
                        .add(obj("id", s(trim, "id"), "name", s(trim, "name")));
            }
        }
        return json(byYear);
    }

    private static Reply carPage(JsonObject car) throws IOException {
        if (car == null) {
            return json(404, obj("success", false, "msg", "车辆不存在"));
        }
        String status = "6".equals(s(car, "status")) ? "已售" : "7".equals(s(car, "status")) ? "已过期" : "在售";
        return html(carName(car), "<img src=\"/" + photo(car, 1) + "\"><p>价格：" + s(car, "price") + "万元</p><p>里程："
                + s(car, "distance") + "万公里</p><p>上牌：" + s(car, "register_time") + "</p><p>所在地："
                + s(car, "province") + "</p><p>状态：" + status + "</p>");
    }

    // ---------------------------------------------------------------- agencies

    private static Reply searchAgency(Map<String, String> p) throws IOException {
        String name = p.get("name"), type = p.get("type"), market = p.get("market_id");
        List<Map<String, Object>> found = new ArrayList<>();
        for (JsonObject agency : agencies.values()) {
            if ((!given(name) || s(agency, "full_name").contains(name))
                    && (!given(type) || "0".equals(type) || s(agency, "type").equals(type))
                    && (!given(market) || s(agency, "market_id").equals("0".equals(market) ? "" : market))) {
                int carNumber = 0;
                for (JsonObject car : cars.values()) {
                    carNumber += s(car, "agencyNo").equals(s(agency, "agency_no")) ? 1 : 0;
                }
                JsonObject m = markets.get(s(agency, "market_id"));
                found.add(obj("id", s(agency, "id"), "agency_no", s(agency, "agency_no"),
                        "full_name", s(agency, "full_name"), "location", s(agency, "location"),
                        "carNumber", String.valueOf(carNumber), "reg_address", s(agency, "reg_address"),
                        "operate_address", s(agency, "operate_address"), "Market", m == null ? null : s(m, "name"),
                        "fixed_phone", s(agency, "fixed_phone")));
            }
        }
        return json(obj("success", true, "total", String.valueOf(found.size()), "msg", "",
                "data", slice(found, page(p))));
    }

    private static Reply agencyUsers(String agencyNo) throws IOException {
        List<Map<String, Object>> staff = new ArrayList<>();
        JsonObject agency = agencyNo == null ? null : agencies.get(agencyNo);
        if (agency != null) {
            JsonArray people = agency.getAsJsonArray("staff");
            for (int i = 0; i < people.size(); i++) {
                JsonObject person = people.get(i).getAsJsonObject();
                staff.add(obj("picture", staffPicture(agency, i + 1), "name", s(person, "name"),
                        "job_position", s(person, "job_position")));
            }
        }
        return json(staff);
    }

    // ---------------------------------------------------------------- accounts

    private static Reply checkRegister(String phone) throws IOException {
        boolean free = given(phone) && !accounts.containsKey(phone);
        return json(obj("success", free, "msg", free ? "该号码可以注册" : "该号码已注册"));
    }

    /** type 2: a code to register a free number; type 1: a code to reset a registered number's password. */
    private static Reply activeCode(String phone, String type) throws IOException {
        if (phone == null || !phone.matches("1\\d{10}")) {
            return json(obj("status", "0", "msg", "手机号码有误"));
        }
        if ("2".equals(type) && accounts.containsKey(phone)) {
            return json(obj("status", "0", "msg", "该号码已注册"));
        }
        if ("1".equals(type) && !accounts.containsKey(phone)) {
            return json(obj("status", "0", "msg", "该号码未注册"));
        }
        String code;
        do {
            code = String.valueOf(100000 + RANDOM.nextInt(900000));
        } while (code.equals(codes.get(phone)));
        codes.put(phone, code);
        return json(obj("status", "1", "msg", "验证码已发送")); // the code goes to the phone only (tests: lastCode)
    }

    /** The msg refusing a code and new password, or null when they are right. */
    private static String wrongCodeOrPassword(String phone, String code, String password, String repassword) {
        if (!given(code) || !code.equals(codes.get(phone))) {
            return "验证码错误";
        }
        if (!given(password)) {
            return "密码不能为空";
        }
        if (!password.equals(repassword)) {
            return "两次输入的密码不一致";
        }
        return null;
    }

    private static Reply register(Map<String, String> p) throws IOException {
        String phone = p.get("phone");
        if (!given(phone) || accounts.containsKey(phone)) {
            return json(obj("success", false, "msg", given(phone) ? "该号码已注册" : "手机号码有误"));
        }
        String wrong = wrongCodeOrPassword(phone, p.get("active_code"), p.get("password"), p.get("repassword"));
        if (wrong != null) {
            return json(obj("success", false, "msg", wrong));
        }
        Map<String, String> account = new HashMap<>();
        account.put("uid", String.valueOf(nextUid++));
        account.put("phone", phone);
        account.put("password", p.get("password"));
        account.put("name", p.get("name"));
        account.put("sex", p.get("sex"));
        accounts.put(phone, account);
        codes.remove(phone);
        return json(obj("success", true, "msg", "注册成功"));
    }

    private static Reply login(String phone, String password) throws IOException {
        Map<String, String> account = phone == null ? null : accounts.get(phone);
        if (account == null || !account.get("password").equals(password)) {
            return json(obj("success", false, "msg", "用户名或密码错误", "data", null));
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, phone);
        return json(obj("success", true, "msg", "登录成功", "data", obj("uid", account.get("uid"), "token", token)));
    }

    private static Reply logout(String token) throws IOException {
        boolean ended = token != null && tokens.remove(token) != null;
        return json(obj("success", ended, "msg", ended ? "退出成功" : "登录已失效"));
    }

    private static Reply forgetPwd(Map<String, String> p) throws IOException {
        String phone = p.get("phone");
        if (phone == null || !accounts.containsKey(phone)) {
            return json(obj("success", false, "msg", "该号码未注册"));
        }
        String wrong = wrongCodeOrPassword(phone, p.get("code"), p.get("password"), p.get("repassword"));
        if (wrong != null) {
            return json(obj("success", false, "msg", wrong));
        }
        accounts.get(phone).put("password", p.get("password"));
        codes.remove(phone);
        return json(obj("success", true, "msg", "密码修改成功"));
    }

    private static Reply saveFeedback(Map<String, String> p) throws IOException {
        if (!given(p.get("content"))) {
            return json(obj("success", false, "msg", "反馈内容不能为空"));
        }
        Map<String, String> kept = new LinkedHashMap<>();
        for (String key : new String[]{"type", "content", "platform_sat", "operation_sat", "search_sat", "name",
                "phone"}) {
            kept.put(key, p.get(key));
        }
        feedback.add(kept);
        return json(obj("success", true, "msg", "反馈成功"));
    }

    // ---------------------------------------------------------------- subscriptions

    private static Reply subscribe(Map<String, String> p) throws IOException {
        String phone = phoneOf(p.get("token"));
        if (phone == null) {
            return json(obj("success", false, "msg", "请先登录"));
        }
        Subscription sub = new Subscription();
        for (String key : SUB_KEYS) {
            if (given(p.get(key))) {
                sub.conditions.put(key, p.get(key));
            }
        }
        if (sub.conditions.isEmpty()) {
            return json(obj("success", false, "msg", "请至少选择一个订阅条件"));
        }
        filter(sub.conditions); // refuses bounds that are not numbers
        int mine = 0;
        for (Subscription other : subscriptions.values()) {
            mine += other.phone.equals(phone) ? 1 : 0;
        }
        if (mine >= MAX_SUBSCRIPTIONS) {
            return json(obj("success", false, "msg", "您最多只能添加" + MAX_SUBSCRIPTIONS + "条订阅"));
        }
        sub.sid = nextSid++;
        sub.phone = phone;
        subscriptions.put(sub.sid, sub);
        return json(obj("success", true, "msg", "订阅成功"));
    }

    private static boolean hasNew(Subscription sub) {
        for (JsonObject car : filter(sub.conditions)) {
            if (!sub.seen.contains(s(car, "uuid"))) {
                return true;
            }
        }
        return false;
    }

    private static String nameOf(Map<String, JsonObject> source, String id) {
        return !given(id) ? null : source.containsKey(id) ? s(source.get(id), "name") : id;
    }

    private static String range(Map<String, String> c, String key, String unit, String below) {
        String l = c.get(key + "_l"), u = c.get(key + "_u");
        boolean noL = !given(l) || Double.parseDouble(l) == 0;
        if (noL && !given(u)) {
            return null;
        }
        return noL ? u + unit + below : !given(u) ? l + unit + "以上" : l + "-" + u + unit;
    }

    /** A readable name of the conditions, e.g. "大众 朗逸 5-10万 1-3万公里 自动". */
    private static String subscriptionName(Map<String, String> c) {
        List<String> parts = new ArrayList<>();
        parts.add(nameOf(makes, c.get("make_id")));
        parts.add(nameOf(models, c.get("model_id")));
        parts.add(nameOf(trims, c.get("trim_id")));
        parts.add(range(c, "price", "万", "以内"));
        parts.add(range(c, "distance", "万公里", "以内"));
        parts.add(range(c, "year", "年", "以内"));
        parts.add(range(c, "output_volume", "L", "以下"));
        for (String key : new String[]{"form", "transmission", "admission_method", "color"}) {
            parts.add(c.get(key));
        }
        StringBuilder name = new StringBuilder();
        for (String part : parts) {
            if (part != null) {
                name.append(name.length() == 0 ? "" : " ").append(part);
            }
        }
        return name.toString();
    }

    private static String requestUrl(Subscription sub) throws UnsupportedEncodingException {
        StringBuilder url = new StringBuilder(HOST + "/APP/Car/searchCars?sid=" + sub.sid);
        for (Map.Entry<String, String> e : sub.conditions.entrySet()) {
            url.append('&').append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        return url.toString();
    }

    private static Reply subscriptionList(String token) throws IOException {
        String phone = phoneOf(token);
        if (phone == null) {
            return json(obj("success", "false", "msg", "请先登录", "data", null));
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Subscription sub : subscriptions.values()) {
            if (sub.phone.equals(phone)) {
                list.add(obj("sid", String.valueOf(sub.sid), "name", subscriptionName(sub.conditions),
                        "requesturl", requestUrl(sub), "is_new", hasNew(sub)));
            }
        }
        return json(obj("success", "true", "data", list));
    }

    private static Reply deleteSubscription(String id) throws IOException {
        boolean deleted = given(id) && subscriptions.remove(Integer.parseInt(id)) != null;
        return json(obj("success", deleted, "msg", deleted ? "删除成功" : "订阅不存在"));
    }

    private static Reply subscriptionsNew(String token) throws IOException {
        String phone = phoneOf(token);
        if (phone == null) {
            return json(obj("success", false, "is_new", "false", "msg", "请先登录"));
        }
        boolean any = false;
        for (Subscription sub : subscriptions.values()) {
            any |= sub.phone.equals(phone) && hasNew(sub);
        }
        return json(obj("success", true, "is_new", String.valueOf(any)));
    }
}
