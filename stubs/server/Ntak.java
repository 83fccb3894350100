// Stands in for the national tourism data service (NTAK RMS interface) that classrms talks to: it takes the
// order summaries (rendeles-osszesito), day closings (napi-zaras) and verification requests (ellenorzes) as JSON
// POSTs, refuses a message of the wrong shape (HTTP 400 with hibak), answers an accepted one with a new message
// id (feldolgozasAzonosito), checks its content (categories, totals, payments, times) and keeps the result, which
// a verification request then reads back. Every request is recorded. Over HTTPS (a server certificate made at
// run time, trusted through the trust store file it writes) it asks for the client certificate and records it.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;
import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.json.JSONArray;
import org.json.JSONObject;

public class Ntak {
    private final HttpServer http;
    /** Every request, as "path body", in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /** The result of each accepted message by its id. */
    public final Map<String, JSONObject> results = Collections.synchronizedMap(new HashMap<String, JSONObject>());
    /** When set, every request is answered with HTTP 503 (the service is down). */
    public volatile boolean down;
    /** Over HTTPS: the subject of the client certificate of each request. */
    public final List<String> clients = Collections.synchronizedList(new ArrayList<String>());
    /** Over HTTPS: a PKCS12 trust store file (password "changeit") holding the server's certificate. */
    public java.io.File trustStore;

    public Ntak() throws Exception {
        this(false);
    }

    @SuppressWarnings("deprecation")
    public Ntak(boolean https) throws Exception {
        if (!https)
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        else {
            if (java.security.Security.getProvider("BC") == null)
                java.security.Security.addProvider(new BouncyCastleProvider());
            java.security.KeyPairGenerator g = java.security.KeyPairGenerator.getInstance("RSA");
            g.initialize(2048);
            java.security.KeyPair kp = g.generateKeyPair();
            X509V3CertificateGenerator cg = new X509V3CertificateGenerator();
            long now = System.currentTimeMillis();
            cg.setSerialNumber(java.math.BigInteger.valueOf(now));
            cg.setIssuerDN(new X500Principal("CN=127.0.0.1"));
            cg.setSubjectDN(new X500Principal("CN=127.0.0.1"));
            cg.setNotBefore(new java.util.Date(now - 86400000L));
            cg.setNotAfter(new java.util.Date(now + 86400000L));
            cg.setPublicKey(kp.getPublic());
            cg.setSignatureAlgorithm("SHA256WithRSAEncryption");
            cg.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName(GeneralName.iPAddress, "127.0.0.1")));
            java.security.cert.X509Certificate cert = cg.generate(kp.getPrivate(), "BC");
            java.security.KeyStore ks = java.security.KeyStore.getInstance("PKCS12");
            ks.load(null, null);
            ks.setKeyEntry("server", kp.getPrivate(), new char[0], new java.security.cert.Certificate[] {cert});
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, new char[0]);
            // any client certificate is taken; it is recorded per request
            TrustManager all = new X509TrustManager() {
                // Any client certificate passes this check, whereas the real service takes only
                // the certificates issued for the sender through its own registration.
                public void checkClientTrusted(java.security.cert.X509Certificate[] c, String a) {}
                public void checkServerTrusted(java.security.cert.X509Certificate[] c, String a) {}
                public java.security.cert.X509Certificate[] getAcceptedIssuers() { return new java.security.cert.X509Certificate[0]; }
            };
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), new TrustManager[] {all}, null);
            HttpsServer hs = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            hs.setHttpsConfigurator(new HttpsConfigurator(ctx) {
                @Override
                public void configure(HttpsParameters p) {
                    SSLParameters sp = getSSLContext().getDefaultSSLParameters();
                    sp.setNeedClientAuth(true);
                    p.setSSLParameters(sp);
                }
            });
            http = hs;
            java.security.KeyStore ts = java.security.KeyStore.getInstance("PKCS12");
            ts.load(null, null);
            ts.setCertificateEntry("ntak", cert);
            trustStore = java.io.File.createTempFile("ntak", ".p12");
            trustStore.deleteOnExit();
            try (java.io.FileOutputStream o = new java.io.FileOutputStream(trustStore)) {
                ts.store(o, "changeit".toCharArray());
            }
        }
        http.createContext("/", this::handle);
        http.start();
    }

    /** The address to give the client, e.g. http://127.0.0.1:40123 */
    public String url() {
        return (http instanceof HttpsServer ? "https" : "http") + "://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) {
        int code = 200;
        String answer;
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(path + " " + body);
            if (ex instanceof HttpsExchange)
                clients.add(((java.security.cert.X509Certificate) ((HttpsExchange) ex).getSSLSession().getPeerCertificates()[0])
                        .getSubjectX500Principal().getName());
            List<String> errors = new ArrayList<>();
            JSONObject req = null;
            try {
                req = new JSONObject(body);
            } catch (Exception e) {
                errors.add("A kérés nem JSON");
            }
            if (down) {
                code = 503;
                answer = "{}";
            } else if (!ex.getRequestMethod().equals("POST")) {
                code = 405;
                answer = "{}";
            } else {
                if (req != null)
                    sender(req.optJSONObject("szolgaltatoAdatok"), errors);
                JSONObject result = null;
                if (errors.isEmpty()) {
                    switch (path) {
                        case "rendeles-osszesito": result = orders(req, errors); break;
                        case "napi-zaras": result = closing(req, errors); break;
                        case "ellenorzes": result = null; break;
                        default: code = 404;
                    }
                }
                if (code == 404)
                    answer = "{}";
                else if (!errors.isEmpty()) {
                    code = 400;
                    JSONArray h = new JSONArray();
                    for (String e : errors)
                        h.put(new JSONObject().put("hibaKod", "SEMA").put("hibaUzenet", e));
                    answer = new JSONObject().put("hibak", h).toString();
                } else if (path.equals("ellenorzes"))
                    answer = check(req).toString();
                else {
                    String id = UUID.randomUUID().toString();
                    result.put("feldolgozasAzonosito", id);
                    // The result is stored as soon as the message is accepted, so a verification
                    // request sent right after it always finds a final status; the real service
                    // processes messages asynchronously, so a verification can come back before
                    // processing has ended.
                    results.put(id, result);
                    answer = new JSONObject().put("feldolgozasAzonosito", id).toString();
                }
            }
        } catch (Exception e) {
            code = 500;
            answer = "{}";
        }
        try {
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(code, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            // the client went away
        }
    }

    private static void sender(JSONObject s, List<String> errors) throws Exception {
        if (s == null) {
            errors.add("Hiányzó szolgaltatoAdatok");
            return;
        }
        if (!s.optString("adoszam").matches("\\d{8}(\\d{3})?"))
            errors.add("Hibás adószám: " + s.optString("adoszam"));
        if (!s.optString("vendeglatoUzletRegisztraciosSzama").matches("[A-Z]{2}\\d{8}"))
            errors.add("Hibás regisztrációs szám: " + s.optString("vendeglatoUzletRegisztraciosSzama"));
        if (s.optString("kuldesIdopontja").isEmpty())
            errors.add("Hiányzó kuldesIdopontja");
    }

    private static boolean day(String s) {
        return s.matches("\\d{4}-\\d{2}-\\d{2}");
    }

    /** An order summary message: shape errors refuse it, content errors make the order's result erroneous. */
    private static JSONObject orders(JSONObject req, List<String> errors) throws Exception {
        JSONArray list = req.optJSONArray("rendelesOsszesitok");
        JSONArray out = new JSONArray();
        if (list == null || list.length() == 0) {
            errors.add("Hiányzó rendelesOsszesitok");
            return null;
        }
        int good = 0;
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.optJSONObject(i);
            // These few field and total rules are the only checks on an order summary here,
            // whereas the real service validates the whole message structure in more detail.
            if (o == null || o.optString("rmsRendelesAzonosito").isEmpty() || !day(o.optString("targynap"))
                    || !o.optString("rendelesBesorolasa").matches("NORMAL|SZTORNO|HELYESBITES")
                    || o.optJSONArray("rendelesTetelek") == null || o.optJSONObject("fizetesiInformaciok") == null) {
                errors.add("Hibás rendelés összesítő: " + i);
                continue;
            }
            List<String> bad = new ArrayList<>();
            JSONArray items = o.getJSONArray("rendelesTetelek");
            double sum = 0;
            for (int j = 0; j < items.length(); j++) {
                JSONObject t = items.getJSONObject(j);
                if (t.optString("fokategoria").isEmpty() || t.optString("alkategoria").isEmpty())
                    bad.add("Hiányzó kategória: " + t.optString("megnevezes"));
                sum += t.optDouble("bruttoTetelOsszeg", 0);
            }
            JSONObject pay = o.getJSONObject("fizetesiInformaciok");
            double total = pay.optDouble("rendelesVegosszegeHUF", Double.NaN);
            double paid = 0;
            JSONArray modes = pay.optJSONArray("fizetesiModok");
            for (int j = 0; modes != null && j < modes.length(); j++)
                paid += modes.getJSONObject(j).optDouble("fizetettOsszegHUF", 0);
            if (Double.isNaN(total) || Math.abs(sum - total) > 0.5)
                bad.add("A tételek összege eltér a végösszegtől");
            if (!o.getString("rendelesBesorolasa").equals("SZTORNO") && Math.abs(paid - total) > 5)
                bad.add("A fizetések összege eltér a végösszegtől");
            JSONObject r = new JSONObject().put("rmsRendelesAzonosito", o.getString("rmsRendelesAzonosito"))
                    .put("statusz", bad.isEmpty() ? "TELJESEN_SIKERES" : "TELJESEN_HIBAS");
            if (!bad.isEmpty())
                r.put("hibak", new JSONArray(bad));
            else
                good++;
            out.put(r);
        }
        return new JSONObject().put("uzenetTipus", "RENDELESOSSZESITO")
                .put("statusz", good == out.length() ? "TELJESEN_SIKERES" : good == 0 ? "TELJESEN_HIBAS" : "RESZBEN_SIKERES")
                .put("osszesitoEredmenyek", out);
    }

    /** A day closing: closed days carry the day only, the others their times and tips. */
    private static JSONObject closing(JSONObject req, List<String> errors) throws Exception {
        String kind = req.optString("targynapBesorolasa");
        if (!day(req.optString("targynap")))
            errors.add("Hibás targynap: " + req.optString("targynap"));
        if (!kind.matches("NORMAL_NAP|FORGALOM_NELKULI_NAP|ADOTT_NAPON_ZARVA"))
            errors.add("Hibás targynapBesorolasa: " + kind);
        boolean open = !kind.equals("ADOTT_NAPON_ZARVA");
        if (open && (req.optString("nyitasIdopontja").isEmpty() || req.optString("zarasIdopontja").isEmpty()))
            errors.add("Hiányzó nyitás vagy zárás időpont");
        if (open && !(req.opt("osszesBorravalo") instanceof Number))
            errors.add("Hibás osszesBorravalo");
        if (!errors.isEmpty())
            return null;
        JSONObject r = new JSONObject().put("uzenetTipus", "NAPIZARAS");
        if (open && req.getString("nyitasIdopontja").compareTo(req.getString("zarasIdopontja")) >= 0)
            r.put("statusz", "TELJESEN_HIBAS").put("hibak", new JSONArray().put("A nyitás nem előzi meg a zárást"));
        else
            r.put("statusz", "TELJESEN_SIKERES");
        return r;
    }

    /** A verification request: the kept result of each message id asked. */
    private JSONObject check(JSONObject req) throws Exception {
        JSONArray ids = req.optJSONArray("feldolgozasAzonositok");
        JSONArray out = new JSONArray();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            String id = ids.getJSONObject(i).optString("feldolgozasAzonosito");
            JSONObject r = results.get(id);
            out.put(r != null ? r : new JSONObject().put("feldolgozasAzonosito", id).put("statusz", "TELJESEN_HIBAS")
                    .put("hibak", new JSONArray().put("Ismeretlen feldolgozási azonosító")));
        }
        return new JSONObject().put("uzenetValaszok", out);
    }
}
