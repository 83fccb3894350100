// Stands in for the vendor's REST server of svcrest as termekekapi uses it: JSON POSTs {"action":...} to
// <restUrl()>/ (sign_in, termekcsoport_all, termekek_all [csopazon], bolt_termekcsoport_all, bolt_termekek_all,
// sajat_termekcsoport_all / sajat_termekek_all [adoszam], get_token), answered {"success":1,"data":[rows]} from
// the groups and products the test gives it, and GETs of picture files (<base>/<name>) from the pictures it holds.
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductServer implements AutoCloseable {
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
    /** "<action> <body>" of each POST and "GET <path>" of each picture request. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /** Answer of the next product or group action, when set (e.g. a failure message); used once. */
    public volatile String nextAnswer;
    private final HttpServer http;

    public ProductServer() throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            byte[] out;
            int code = 200;
            try {
                if (ex.getRequestMethod().equals("GET")) {
                    String p = ex.getRequestURI().getPath().substring(1);
                    requests.add("GET " + p);
                    out = pictures.get(p);
                    if (out == null) {
                        code = 404;
                        out = new byte[0];
                    }
                } else {
                    ByteArrayOutputStream bo = new ByteArrayOutputStream();
                    ex.getRequestBody().transferTo(bo);
                    out = answer(bo.toString(StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                }
            } catch (Exception e) {
                code = 500;
                out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            }
            ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        http.start();
    }

    /** The value for svcrest._serverip; pictures are served from the same address without "/api/v1". */
    public String restUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api/v1";
    }

    private String answer(String body) throws Exception {
        JSONObject req = new JSONObject(body);
        String action = req.optString("action");
        requests.add(action + " " + body);
        if (action.equals("sign_in"))
            return new JSONObject().put("success", 1).put("data", new JSONObject().put("auth_token", UUID.randomUUID().toString())).toString();
        if (action.equals("get_token"))
            return new JSONObject().put("success", 1).put("token", UUID.randomUUID().toString()).toString();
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

    @Override
    public void close() {
        http.stop(0);
    }
}
