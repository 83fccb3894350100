// Stands in for the cup-deposit (RePohár) server that svcrepoharrest talks to: JSON POSTs to <url>/checkMultiplePoharStatus
// and <url>/poharEladas. It knows a set of issued cup codes; a check answers success 1 when every code is issued and not
// out on a sale, else success 0 with the bad codes in "pohars". A sale marks its cups as out. Requests are recorded.
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class RepoharServer implements AutoCloseable {
    public final Set<String> issued = Collections.synchronizedSet(new HashSet<>());
    public final Set<String> out = Collections.synchronizedSet(new HashSet<>());
    /** "<path> <body>" of each request. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer http;

    public RepoharServer() throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            String body = read(ex.getRequestBody());
            requests.add(path + " " + body);
            JSONObject res = new JSONObject();
            try {
                JSONArray pohars = new JSONObject(body).getJSONArray("pohars");
                if (path.endsWith("/checkMultiplePoharStatus")) {
                    JSONArray bad = new JSONArray();
                    for (int i = 0; i < pohars.length(); i++) {
                        String code = pohars.getString(i);
                        if (!issued.contains(code) || out.contains(code))
                            bad.put(code);
                    }
                    res.put("success", bad.length() == 0 ? 1 : 0);
                    res.put("message", bad.length() == 0 ? "OK" : "Ismeretlen vagy kiadott pohár");
                    res.put("pohars", bad);
                } else if (path.endsWith("/poharEladas")) {
                    for (int i = 0; i < pohars.length(); i++)
                        out.add(pohars.getJSONObject(i).getString("pohar"));
                    res.put("success", 1);
                    res.put("message", "rögzítve " + pohars.length());
                } else {
                    res.put("success", 0);
                    res.put("message", "ismeretlen művelet");
                }
            } catch (Exception e) {
                res = new JSONObject();
                try {
                    res.put("success", 0);
                    res.put("message", String.valueOf(e.getMessage()));
                } catch (Exception ignored) {
                    // org.json only throws for bad keys
                }
            }
            byte[] b = res.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "application/json");
            ex.sendResponseHeaders(200, b.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(b);
            }
        });
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/repohar";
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
