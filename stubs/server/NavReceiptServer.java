// Stands in for the tax authority's e-receipt (daily receipt data) service on 127.0.0.1: /auth/token checks the
// login, SHA-512 password hash and SHA3-512 request signature (requestId + timestamp digits + signing key) and hands
// out a bearer token; the business calls (issuing software, VAT categories, receipt create/list/detail/modify/
// invalidate) need that token, store what they get and answer from it.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class NavReceiptServer {
    private final HttpServer http;
    private final String login, password, signKey;
    private final ArrayList<String> tokens = new ArrayList<>();
    private final ArrayList<String> software = new ArrayList<>();
    /** The receipt requests stored (CreateReceiptRequest / ModifyReceiptRequest bodies), with their ids. */
    public final List<String> receipts = new ArrayList<>();
    public final List<String> ids = new ArrayList<>();

    public NavReceiptServer(String login, String password, String signKey) throws Exception {
        this.login = login;
        this.password = password;
        this.signKey = signKey;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            String body = NavInvoiceServer.read(ex.getRequestBody());
            int code = 200;
            String res;
            synchronized (this) {
                if (path.equals("/auth/token")) {
                    String err = checkAuth(body);
                    if (err == null) {
                        String t = "RT" + System.nanoTime();
                        tokens.add(t);
                        res = answer("AuthTokenResponse", "SUCCESS", null, "<token>" + t + "</token><validTo>2099-01-01T00:00:00Z</validTo>");
                    } else
                        res = answer("AuthTokenResponse", "ERROR", err, "");
                } else {
                    String auth = ex.getRequestHeaders().getFirst("Authorization");
                    if (auth == null || !tokens.contains(auth.replace("Bearer ", ""))) {
                        code = 401;
                        res = answer("GeneralErrorResponse", "ERROR", "INVALID_TOKEN", "");
                    } else
                        res = business(path, body);
                }
            }
            byte[] b = res.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/xml;charset=UTF-8");
            ex.sendResponseHeaders(code, b.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(b);
            }
        } catch (Exception e) {
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private String business(String path, String body) {
        switch (path) {
            case "/issuing-software/list": {
                StringBuilder sb = new StringBuilder();
                for (String s : software)
                    sb.append("<software><name>").append(s).append("</name></software>");
                return answer("IssuingSoftwareListResponse", "SUCCESS", null, sb.toString());
            }
            case "/issuing-software/create":
                software.add(NavInvoiceServer.tag(body, "name"));
                return answer("IssuingSoftwareCreateResponse", "SUCCESS", null, "<id>" + software.size() + "</id>");
            case "/vat-category/list": {
                StringBuilder sb = new StringBuilder();
                for (String c : new String[] {"0%", "5%", "18%", "27%", "Alanyi adómentes", "Egyéb"})
                    sb.append("<category><name>").append(c).append("</name><validFrom>2000-01-01</validFrom></category>");
                return answer("VatCategoryListResponse", "SUCCESS", null, sb.toString());
            }
            case "/receipt/create":
            case "/receipt/modify": {
                String id = NavInvoiceServer.tag(body, "taxPayerId") + "_" + NavInvoiceServer.tag(body, "applicableDate").replace("-", "") + "_" + (ids.size() + 1);
                receipts.add(body);
                ids.add(id);
                return answer("ReceiptResponse", "SUCCESS", null, "<id>" + id + "</id>");
            }
            case "/receipt/list": {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < receipts.size(); i++)
                    sb.append("<receipt><id>").append(ids.get(i)).append("</id><applicableDate>")
                            .append(NavInvoiceServer.tag(receipts.get(i), "applicableDate")).append("</applicableDate><status>ACTIVE</status></receipt>");
                return answer("ReceiptListResponse", "SUCCESS", null, sb.toString());
            }
            case "/receipt/detail": {
                int i = ids.indexOf(NavInvoiceServer.tag(body, "id"));
                return i < 0 ? answer("ReceiptDetailResponse", "ERROR", "NOT_FOUND", "")
                        : answer("ReceiptDetailResponse", "SUCCESS", null, "<receipt><id>" + ids.get(i) + "</id></receipt>");
            }
            default:
                return answer("Response", "SUCCESS", null, "");
        }
    }

    /** Null when the auth block is right, else the error code. */
    private String checkAuth(String body) throws Exception {
        if (!login.equals(NavInvoiceServer.tag(body, "auth:login")))
            return "INVALID_USER_RELATION";
        String hash = NavInvoiceServer.hex(MessageDigest.getInstance("SHA-512").digest(password.getBytes(StandardCharsets.UTF_8)));
        if (!hash.equalsIgnoreCase(NavInvoiceServer.tag(body, "auth:passwordHash")))
            return "INVALID_SECURITY_USER";
        String ts = NavInvoiceServer.tag(body, "srv:timestamp").replace("-", "").replace("T", "").replace(":", "");
        if (ts.indexOf('.') >= 0)
            ts = ts.substring(0, ts.indexOf('.'));
        if (ts.endsWith("Z"))
            ts = ts.substring(0, ts.length() - 1);
        String sig = NavInvoiceServer.sha3(NavInvoiceServer.tag(body, "srv:requestId") + ts + signKey);
        return sig.equals(NavInvoiceServer.tag(body, "auth:requestSignature")) ? null : "INVALID_REQUEST_SIGNATURE";
    }

    private static String answer(String root, String result, String err, String content) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><" + root + " xmlns=\"http://schemas.nav.gov.hu/NTCA/1.0/receipt\">"
                + "<resultCode>" + result + "</resultCode>"
                + (err == null ? "" : "<errorCode>" + err + "</errorCode><message>" + err + "</message>")
                + content + "</" + root + ">";
    }
}
