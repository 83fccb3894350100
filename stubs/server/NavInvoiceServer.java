// Stands in for the tax authority's online invoice service (OSA 3.0 /invoiceService/v3/*) on 127.0.0.1:
// checks the user block (login, SHA-512 password hash, SHA3-512 request signature built from requestId,
// timestamp, signing key and, for manageInvoice, the per-operation hashes), hands out AES-encrypted
// exchange tokens, stores the invoices it gets and answers status, digest, data and taxpayer queries from them.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class NavInvoiceServer {
    /** One stored invoice operation. */
    public static class Invoice {
        public String transactionId, operation, xml;
        public int index;
    }

    private final HttpServer http;
    private final String login, password, signKey, exchangeKey;
    private final ArrayList<String> tokens = new ArrayList<>();
    public final List<Invoice> invoices = new ArrayList<>();
    /** Every request body received, by operation name (last one kept). */
    public final Map<String, String> requests = new LinkedHashMap<>();
    private int trn;

    public NavInvoiceServer(String login, String password, String signKey, String exchangeKey) throws Exception {
        this.login = login;
        this.password = password;
        this.signKey = signKey;
        this.exchangeKey = exchangeKey;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/invoiceService/v3/", this::handle);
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
            String op = ex.getRequestURI().getPath().substring("/invoiceService/v3/".length());
            String body = read(ex.getRequestBody());
            synchronized (this) {
                requests.put(op, body);
            }
            String root = Character.toUpperCase(op.charAt(0)) + op.substring(1) + "Response";
            String err = checkUser(op, body);
            String res;
            if (err != null)
                res = result(root, "ERROR", err, "");
            else
                synchronized (this) {
                    res = answer(op, root, body);
                }
            byte[] b = res.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/xml;charset=UTF-8");
            ex.sendResponseHeaders(200, b.length);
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

    private String answer(String op, String root, String body) throws Exception {
        switch (op) {
            case "tokenExchange": {
                String token = "TOKEN" + System.nanoTime();
                tokens.add(token);
                Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
                c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(exchangeKey.getBytes(StandardCharsets.UTF_8), "AES"));
                String enc = Base64.getEncoder().encodeToString(c.doFinal(token.getBytes(StandardCharsets.UTF_8)));
                return result(root, "OK", null, "<encodedExchangeToken>" + enc + "</encodedExchangeToken>");
            }
            case "manageInvoice": {
                // Exchange tokens here stay valid until one manageInvoice uses them, with no time
                // limit, whereas tokens from the real service expire after a few minutes.
                if (!tokens.remove(tag(body, "exchangeToken")))
                    return result(root, "ERROR", "INVALID_EXCHANGE_TOKEN", "");
                String id = "T" + (++trn) + "X" + Long.toString(System.currentTimeMillis(), 36).toUpperCase();
                for (String o : all(body, "invoiceOperation>\\s*<index")) {
                    Invoice inv = new Invoice();
                    inv.transactionId = id;
                    inv.index = Integer.parseInt(tag("<index" + o, "index"));
                    inv.operation = tag(o, "invoiceOperation");
                    inv.xml = new String(Base64.getDecoder().decode(tag(o, "invoiceData")), StandardCharsets.UTF_8);
                    invoices.add(inv);
                }
                return result(root, "OK", null, "<transactionId>" + id + "</transactionId>");
            }
            case "queryTransactionStatus": {
                String id = tag(body, "transactionId");
                StringBuilder sb = new StringBuilder("<processingResults>");
                for (Invoice inv : invoices)
                    if (inv.transactionId.equals(id))
                        sb.append("<processingResult><index>").append(inv.index).append("</index><invoiceStatus>DONE</invoiceStatus>"
                                + "<compressedContentIndicator>false</compressedContentIndicator></processingResult>");
                // an unknown transaction has no processing results
                return result(root, "OK", null, sb.length() > "<processingResults>".length() ? sb.append("</processingResults>").toString() : "");
            }
            case "queryInvoiceDigest": {
                // The digest is always one page, and originalInvoiceNumber is the only filter
                // read; the real service pages its results and applies its other query parameters,
                // such as the date range.
                StringBuilder sb = new StringBuilder("<invoiceDigestResult><currentPage>1</currentPage><availablePage>1</availablePage>");
                String number = tag(body, "originalInvoiceNumber");
                for (Invoice inv : invoices)
                    if (number.isEmpty() || number.equals(tag(inv.xml, "invoiceNumber")))
                        sb.append("<invoiceDigest><invoiceNumber>").append(tag(inv.xml, "invoiceNumber")).append("</invoiceNumber>"
                            + "<invoiceOperation>").append(inv.operation).append("</invoiceOperation><transactionId>")
                            .append(inv.transactionId).append("</transactionId><index>").append(inv.index).append("</index></invoiceDigest>");
                return result(root, "OK", null, sb.append("</invoiceDigestResult>").toString());
            }
            case "queryInvoiceData": {
                String number = tag(body, "invoiceNumber");
                for (Invoice inv : invoices)
                    if (number.equals(tag(inv.xml, "invoiceNumber")))
                        return result(root, "OK", null, "<invoiceDataResult><invoiceData>"
                                + Base64.getEncoder().encodeToString(inv.xml.getBytes(StandardCharsets.UTF_8))
                                + "</invoiceData><auditData><transactionId>" + inv.transactionId + "</transactionId></auditData></invoiceDataResult>");
                return result(root, "OK", null, "");
            }
            case "queryTaxpayer":
                // Validity is always true, whatever tax number is asked, whereas the real service
                // answers false for a taxpayer it does not know.
                return result(root, "OK", null, "<taxpayerValidity>true</taxpayerValidity>");
            default:
                return result(root, "ERROR", "OPERATION_FAILED", "");
        }
    }

    /** Null when the user block is right, else the error code. */
    private String checkUser(String op, String body) throws Exception {
        if (!login.equals(tag(body, "common:login")))
            return "INVALID_USER_RELATION";
        if (!hex(MessageDigest.getInstance("SHA-512").digest(password.getBytes(StandardCharsets.UTF_8))).equalsIgnoreCase(tag(body, "common:passwordHash")))
            return "INVALID_SECURITY_USER";
        String ts = tag(body, "common:timestamp").replaceAll("[^0-9]", "");
        StringBuilder sig = new StringBuilder(tag(body, "common:requestId")).append(ts, 0, Math.min(14, ts.length())).append(signKey);
        if (op.equals("manageInvoice"))
            for (String o : all(body, "invoiceOperation>\\s*<index"))
                sig.append(sha3(tag(o, "invoiceOperation") + tag(o, "invoiceData")));
        return sha3(sig.toString()).equals(tag(body, "common:requestSignature")) ? null : "INVALID_REQUEST_SIGNATURE";
    }

    private static String result(String root, String func, String err, String content) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><" + root + " xmlns=\"http://schemas.nav.gov.hu/OSA/3.0/api\" xmlns:ns2=\"http://schemas.nav.gov.hu/NTCA/1.0/common\">"
                + "<ns2:header><ns2:requestId>R</ns2:requestId></ns2:header><ns2:result><ns2:funcCode>" + func + "</ns2:funcCode>"
                + (err == null ? "" : "<ns2:errorCode>" + err + "</ns2:errorCode><ns2:message>" + err + "</ns2:message>")
                + "</ns2:result>" + content + "</" + root + ">";
    }

    /** Text of the first element named name (attributes allowed), "" when absent. */
    static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<" + Pattern.quote(name) + "(\\s[^>]*)?>(.*?)</" + Pattern.quote(name) + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(2).trim() : "";
    }

    /** The pieces of xml that follow each match of the opening pattern, up to the next one. */
    private static List<String> all(String xml, String open) {
        ArrayList<String> r = new ArrayList<>();
        String[] parts = xml.split("<" + open);
        for (int i = 1; i < parts.length; i++)
            r.add(parts[i]);
        return r;
    }

    static String sha3(String s) throws Exception {
        return hex(MessageDigest.getInstance("SHA3-512").digest(s.getBytes(StandardCharsets.UTF_8)));
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b)
            sb.append(String.format("%02X", x));
        return sb.toString();
    }

    static String read(InputStream in) throws Exception {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0)
            bo.write(buf, 0, n);
        return bo.toString("UTF-8");
    }
}
