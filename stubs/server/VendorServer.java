// Stands in for the vendor's back end that the app reaches in two ways: the REST server of svcrest (JSON POSTs
// {"action":...} to <restUrl()>/, sign-in token in the "Auth" header; GET for get_company_shop_datas; GETs of
// picture files <base>/<name> from the same address without "/api/v1") and the registration endpoint greg.php (form
// POSTs reg=, regcard=, storeonly=, regfriss=). REST actions: sign_in; pair_bootstrap, pair_status, get_token and the
// paired company's shop data (with its logo) for a pairing token it was given (registration screens); termekcsoport_all,
// termekek_all [csopazon], bolt_termekcsoport_all, bolt_termekek_all, sajat_termekcsoport_all / sajat_termekek_all
// [adoszam] from the groups and products the test gives it (termekekapi); bizfel (keeps the uploaded "json" document
// batch) and bizfel_utolsok (the last received send groups) for classbizfel. It records company data uploads. It never
// grants a licence: getreg and registration requests are always refused.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class VendorServer implements AutoCloseable {
    /** The portal's pairing tokens (as shown in its QR code), each with the company it pairs to. */
    public final Map<String, JSONObject> pairingTokens = Collections.synchronizedMap(new HashMap<>());
    /** Logo of the shop (PNG bytes) served with the company data; null for none. */
    public volatile byte[] logo;
    /** Product groups (rows as the server sends them: id, megnevezes, csoportkep, ...). */
    public final List<JSONObject> groups = Collections.synchronizedList(new ArrayList<>());
    /** Products (id/azon, cikkcsop_id or csopazon, megnevezes, bruttoar, ...). */
    public final List<JSONObject> products = Collections.synchronizedList(new ArrayList<>());
    /** The web shop's groups and products (bolt_* actions). */
    public final List<JSONObject> shopGroups = Collections.synchronizedList(new ArrayList<>());
    public final List<JSONObject> shopProducts = Collections.synchronizedList(new ArrayList<>());
    /** Own data by the first 8 digits of the tax number (sajat_* actions): "groups"/"products" lists. */
    public final Map<String, JSONObject> ownData = Collections.synchronizedMap(new HashMap<>());
    /** Picture files by path (without the leading slash). */
    public final Map<String, byte[]> pictures = Collections.synchronizedMap(new HashMap<>());
    /** Answer of the next product or group action, when set (e.g. a failure message); used once. */
    public volatile String nextAnswer;
    /** The uploaded document batches ({devid, stru, data}). */
    public final List<JSONObject> batches = Collections.synchronizedList(new ArrayList<>());
    public volatile int lastReceipts, lastInvoices;
    /** "<method> <path> <action or form field> <body>" of each request; "GET <path>" of each picture request. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, JSONObject> devices = Collections.synchronizedMap(new HashMap<>());
    private final HttpServer http;

    public VendorServer() throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ex.getRequestBody().transferTo(bo);
            String body = bo.toString(StandardCharsets.UTF_8);
            String path = ex.getRequestURI().getPath();
            byte[] out;
            int code = 200;
            try {
                if (path.endsWith("greg.php"))
                    out = form(path, body).getBytes(StandardCharsets.UTF_8);
                else if (ex.getRequestMethod().equals("GET") && !path.startsWith("/api/v1")) {
                    String p = path.substring(1);
                    requests.add("GET " + p);
                    out = pictures.get(p);
                    if (out == null) {
                        code = 404;
                        out = new byte[0];
                    }
                } else {
                    ex.getResponseHeaders().add("Content-Type", "application/json");
                    out = (ex.getRequestMethod().equals("GET") ? get(path, parse(ex.getRequestURI().getRawQuery())) : rest(path, body)).getBytes(StandardCharsets.UTF_8);
                }
            } catch (Exception e) {
                out = ("{\"success\":0,\"message\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}").getBytes(StandardCharsets.UTF_8);
            }
            ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        http.start();
    }

    /** The value for svcrest._serverip. */
    public String restUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api/v1";
    }

    /** The value for codebase._ftpenyugtaregphp. */
    public String regUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/lszamla/greg.php";
    }

    private String rest(String path, String body) throws Exception {
        JSONObject req = new JSONObject(body);
        String action = req.optString("action");
        requests.add("POST " + path + " " + action + " " + body);
        switch (action) {
            case "sign_in":
                return ok(new JSONObject().put("auth_token", UUID.randomUUID().toString()));
            case "pair_bootstrap": {
                JSONObject company = pairingTokens.remove(req.optString("pairing_token"));
                if (company == null)
                    return fail("Ismeretlen vagy lejárt párosító kód");
                String uuid = UUID.randomUUID().toString();
                JSONObject d = new JSONObject(company.toString())
                        .put("device_uuid", uuid).put("device_secret", UUID.randomUUID().toString())
                        .put("pairing_state", "PAIRED_ACTIVE").put("status", "active");
                devices.put(uuid, d);
                return ok(d);
            }
            case "pair_status": {
                JSONObject d = devices.get(req.optString("device_uuid"));
                return d == null ? fail("Az eszköz nincs párosítva") : ok(d);
            }
            case "get_token": {
                // a paired device, or an unpaired one known by its install uid (device_uuid empty)
                String uuid = req.optString("device_uuid");
                if (!uuid.isEmpty() && !devices.containsKey(uuid))
                    return fail("Az eszköz nincs párosítva");
                return new JSONObject().put("success", 1).put("token", UUID.randomUUID().toString()).toString();
            }
            case "getreg":
                return fail("Nincs érvényes licenc ehhez az eszközhöz");
            case "bizfel_utolsok":
                return ok(new JSONObject().put("nyfej", lastReceipts).put("szfej", lastInvoices));
            case "bizfel": {
                JSONObject batch = new JSONObject(req.getString("json"));
                batches.add(batch);
                JSONArray data = batch.optJSONArray("data");
                int n = data == null ? 0 : data.length();
                return ok(new JSONObject().put("message", n + " bizonylat feldolgozva"));
            }
            default:
                return products(action, req);
        }
    }

    private String products(String action, JSONObject req) throws Exception {
        String once = nextAnswer;
        if (once != null) {
            nextAnswer = null;
            return once;
        }
        List<JSONObject> rows;
        switch (action) {
            case "termekcsoport_all": rows = groups; break;
            case "termekek_all": {
                String csop = req.optString("csopazon");
                rows = new ArrayList<>();
                synchronized (products) {
                    for (JSONObject p : products)
                        if (csop.isEmpty() || csop.equals(p.optString("cikkcsop_id", p.optString("csopazon"))))
                            rows.add(p);
                }
                break;
            }
            case "bolt_termekcsoport_all": rows = shopGroups; break;
            case "bolt_termekek_all": rows = shopProducts; break;
            case "sajat_termekcsoport_all":
            case "sajat_termekek_all": {
                JSONObject own = ownData.get(req.optString("adoszam"));
                if (own == null)
                    return new JSONObject().put("success", 0).put("message", "Nincs ilyen adószám").toString();
                JSONArray a = own.getJSONArray(action.startsWith("sajat_termekcsoport") ? "groups" : "products");
                return new JSONObject().put("success", 1).put("data", a).toString();
            }
            default:
                return new JSONObject().put("success", 0).put("message", "Ismeretlen művelet: " + action).toString();
        }
        synchronized (rows) {
            return new JSONObject().put("success", 1).put("data", new JSONArray(rows)).toString();
        }
    }

    private String get(String path, Map<String, String> q) throws Exception {
        String action = q.getOrDefault("action", "");
        requests.add("GET " + path + " " + action + " " + q);
        JSONObject d = devices.get(q.getOrDefault("device_uuid", ""));
        if (!action.equals("get_company_shop_datas"))
            return fail("Ismeretlen művelet: " + action);
        if (d == null)
            return fail("Az eszköz nincs párosítva");
        JSONObject shop = new JSONObject().put("telephely_id", d.opt("telephely_id")).put("nev", d.opt("telephely_nev"));
        if (logo != null)
            shop.put("logo", Base64.getEncoder().encodeToString(logo));
        return ok(new JSONObject().put("ceg", d.opt("ceg")).put("shop", shop));
    }

    private String form(String path, String body) {
        Map<String, String> f = parse(body);
        String field = f.isEmpty() ? "" : f.keySet().iterator().next();
        requests.add("POST " + path + " " + field + " " + f.get(field));
        if (field.equals("regfriss"))
            return "Cégadatok feldolgozva";
        return "HIBA: nincs érvényes licenc";
    }

    private static String ok(JSONObject data) throws Exception {
        return new JSONObject().put("success", 1).put("data", data).toString();
    }

    private static String fail(String message) throws Exception {
        return new JSONObject().put("success", 0).put("data", new JSONObject().put("message", message)).toString();
    }

    private static Map<String, String> parse(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty())
            return m;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0)
                m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    @Override
    public void close() {
        http.stop(0);
    }
}
