// Stands in for the vendor's back end that the app reaches in two ways: the REST server of svcrest (JSON POSTs
// {"action":...} to <restUrl()>/, sign-in token in the "Auth" header; GET for get_company_shop_datas) and the
// registration endpoint greg.php (form POSTs reg=, regcard=, storeonly=, regfriss=). It pairs a device for a pairing
// token it was given, hands out API tokens and the paired company's shop data (with its logo), and records company
// data uploads. It never grants a licence: getreg and registration requests are always refused.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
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

import org.json.JSONObject;

public class RegistrationServer implements AutoCloseable {
    /** The portal's pairing tokens (as shown in its QR code), each with the company it pairs to. */
    public final Map<String, JSONObject> pairingTokens = Collections.synchronizedMap(new HashMap<>());
    /** Logo of the shop (PNG bytes) served with the company data; null for none. */
    public volatile byte[] logo;
    /** "<method> <path> <action or form field> <body>" of each request. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, JSONObject> devices = Collections.synchronizedMap(new HashMap<>());
    private final HttpServer http;

    public RegistrationServer() throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            String body = read(ex.getRequestBody());
            String path = ex.getRequestURI().getPath();
            String answer;
            try {
                if (path.endsWith("greg.php"))
                    answer = form(path, body);
                else if (ex.getRequestMethod().equals("GET"))
                    answer = get(ex, path);
                else
                    answer = rest(ex, path, body);
            } catch (Exception e) {
                answer = "{\"success\":0,\"data\":{\"message\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}}";
            }
            byte[] b = answer.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(b);
            }
        });
        http.start();
    }

    /** The value for svcrest._serverip. */
    public String restUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/apiv1/index.php";
    }

    /** The value for codebase._ftpenyugtaregphp. */
    public String regUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/lszamla/greg.php";
    }

    private String rest(HttpExchange ex, String path, String body) throws Exception {
        JSONObject req = new JSONObject(body);
        String action = req.optString("action");
        requests.add("POST " + path + " " + action + " " + body);
        JSONObject res = new JSONObject();
        JSONObject data = new JSONObject();
        switch (action) {
            case "sign_in":
                return ok(data.put("auth_token", UUID.randomUUID().toString()));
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
                JSONObject d = devices.get(req.optString("device_uuid"));
                if (d == null)
                    return fail("Az eszköz nincs párosítva");
                return res.put("success", 1).put("token", UUID.randomUUID().toString()).toString();
            }
            case "getreg":
                return fail("Nincs érvényes licenc ehhez az eszközhöz");
            default:
                return fail("Ismeretlen művelet: " + action);
        }
    }

    private String get(HttpExchange ex, String path) throws Exception {
        Map<String, String> q = parse(ex.getRequestURI().getRawQuery());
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

    private String form(String path, String body) throws Exception {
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

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        in.transferTo(bo);
        return bo.toString(StandardCharsets.UTF_8);
    }

    @Override
    public void close() {
        http.stop(0);
    }
}
