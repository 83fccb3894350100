// Stands in for the HTTP mail API that classemail sends through (classemail._apiurl): POST <url()> with a JSON
// {From, To, Subject, HtmlBody, Attachments:[{Name, Content (base64), ContentType}]} and a server token header.
// It keeps each accepted mail (attachments decoded) and answers {To, SubmittedAt, MessageID, ErrorCode:0, Message:"OK"};
// no token gives 401 (ErrorCode 10), a mail without From, To or Subject 422 (ErrorCode 300).
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class MailApi implements AutoCloseable {
    public static class Mail {
        public String from, to, subject, htmlBody;
        /** Attachment name to its bytes. */
        public final Map<String, byte[]> attachments = new LinkedHashMap<>();
    }

    public final List<Mail> mails = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer http;

    public MailApi() throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/email", ex -> {
            int code = 200;
            JSONObject answer = new JSONObject();
            try {
                JSONObject req = new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                String token = ex.getRequestHeaders().getFirst("X-Postmark-Server-Token");
                // Any non-empty token is accepted here, whereas Postmark answers 401 with
                // ErrorCode 10 for a token that does not belong to one of its servers.
                if (!"POST".equals(ex.getRequestMethod()) || token == null || token.isEmpty()) {
                    code = 401;
                    answer.put("ErrorCode", 10).put("Message", "No server token supplied");
                } else if (req.optString("From").isEmpty() || req.optString("To").isEmpty() || req.optString("Subject").isEmpty()) {
                    code = 422;
                    answer.put("ErrorCode", 300).put("Message", "Invalid email request");
                } else {
                    Mail m = new Mail();
                    m.from = req.getString("From");
                    m.to = req.getString("To");
                    m.subject = req.getString("Subject");
                    m.htmlBody = req.optString("HtmlBody");
                    JSONArray att = req.optJSONArray("Attachments");
                    for (int i = 0; att != null && i < att.length(); i++)
                        m.attachments.put(att.getJSONObject(i).getString("Name"), Base64.getMimeDecoder().decode(att.getJSONObject(i).getString("Content")));
                    mails.add(m);
                    answer.put("To", m.to).put("SubmittedAt", java.time.OffsetDateTime.now().toString())
                            .put("MessageID", UUID.randomUUID().toString()).put("ErrorCode", 0).put("Message", "OK");
                }
            } catch (Exception e) {
                code = 422;
                answer = null;
            }
            byte[] b = (answer == null ? "{\"ErrorCode\":300,\"Message\":\"Invalid email request\"}" : answer.toString()).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "application/json");
            ex.sendResponseHeaders(code, b.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(b);
            }
        });
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/email";
    }

    @Override
    public void close() {
        http.stop(0);
    }
}
