// Stands in for the VIRTUO self-cash machine's HTTP API (<ip>/selfcashapi/, JSON POST with "tipo"): 1 opens a
// payment of "importo" cents and answers req_status 1 with its id, 2 polls it (payment_status 1 with the details
// once the customer has inserted enough, else 2 with the running state), 3 cancels it. The test plays the
// customer with insert(); requests are recorded.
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

import org.json.JSONObject;

public class VirtuoCashMachine implements AutoCloseable {
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer http;
    private int payments;
    private String id = "";
    private long amount, inserted;
    private String status = "";

    public VirtuoCashMachine() throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/selfcashapi/", ex -> {
            String body = read(ex.getRequestBody());
            requests.add(body);
            JSONObject res = new JSONObject();
            try {
                JSONObject req = new JSONObject(body);
                synchronized (this) {
                    switch (req.getInt("tipo")) {
                        case 1:
                            id = "V" + (++payments);
                            amount = Math.round(req.getDouble("importo"));
                            inserted = 0;
                            status = "pending";
                            res.put("req_status", 1).put("id", id);
                            break;
                        case 2:
                            boolean done = !status.equals("pending");
                            res.put("payment_status", done ? 1 : 2);
                            res.put("payment_details", new JSONObject().put("amount", amount).put("inserted", inserted)
                                    .put("rest", Math.max(0, inserted - amount)).put("status", status).put("not_returned", 0));
                            break;
                        case 3:
                            if (req.getString("id").equals(id) && status.equals("pending"))
                                status = "deleted";
                            res.put("req_status", 1).put("id", id);
                            break;
                        default:
                            res.put("req_status", 0);
                    }
                }
            } catch (Exception e) {
                try {
                    res = new JSONObject().put("req_status", 0);
                } catch (Exception ignored) {
                    // cannot happen
                }
            }
            byte[] out = res.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "application/json");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        http.start();
    }

    /** The customer inserts cash (in cents); once it covers the amount the payment is completed. */
    public synchronized void insert(long cents) {
        inserted += cents;
        if (status.equals("pending") && inserted >= amount)
            status = "completed";
    }

    /** host:port, as the program's virtuoip setting takes it. */
    public String address() {
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0)
            b.write(buf, 0, n);
        return b.toString("UTF-8");
    }

    @Override
    public void close() {
        http.stop(0);
    }
}
