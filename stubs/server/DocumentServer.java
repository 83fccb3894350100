// Stands in for the vendor's REST server of svcrest as classbizfel uses it for the document upload: JSON POSTs
// {"action":...} to <restUrl()>/: sign_in (answers a token), bizfel (keeps the uploaded "json" document batch and
// answers {"success":1,"data":{"message":"<n> bizonylat feldolgozva"}}), bizfel_utolsok (the last received send
// groups, {"success":1,"data":{"nyfej":n,"szfej":n}}). Requests are recorded as "<action> <body>".
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DocumentServer implements AutoCloseable {
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /** The uploaded batches ({devid, stru, data}). */
    public final List<JSONObject> batches = Collections.synchronizedList(new ArrayList<>());
    public volatile int lastReceipts, lastInvoices;
    private final HttpServer http;

    public DocumentServer() throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            String body = read(ex.getRequestBody());
            String answer;
            try {
                answer = handle(body);
            } catch (Exception e) {
                answer = "{\"success\":0,\"message\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
            }
            byte[] b = answer.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "application/json");
            ex.sendResponseHeaders(200, b.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(b);
            }
        });
        http.start();
    }

    public String restUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/apiv1/index.php";
    }

    private String handle(String body) throws Exception {
        JSONObject req = new JSONObject(body);
        String action = req.optString("action");
        requests.add(action + " " + body);
        switch (action) {
            case "sign_in":
                return new JSONObject().put("success", 1).put("data", new JSONObject().put("auth_token", "t-" + requests.size())).toString();
            case "bizfel_utolsok":
                return new JSONObject().put("success", 1).put("data", new JSONObject().put("nyfej", lastReceipts).put("szfej", lastInvoices)).toString();
            case "bizfel":
                JSONObject batch = new JSONObject(req.getString("json"));
                batches.add(batch);
                JSONArray data = batch.optJSONArray("data");
                int n = data == null ? 0 : data.length();
                return new JSONObject().put("success", 1).put("data", new JSONObject().put("message", n + " bizonylat feldolgozva")).toString();
            default:
                return new JSONObject().put("success", 0).put("message", "Ismeretlen művelet: " + action).toString();
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0)
            bo.write(buf, 0, n);
        return bo.toString(StandardCharsets.UTF_8);
    }

    @Override
    public void close() {
        http.stop(0);
    }
}
