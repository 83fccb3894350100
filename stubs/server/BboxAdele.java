// Stands in for the BBOX "ADELE" fiscal middleware (SOAP 1.1 over HTTP, /AdeleService on port 4789) that
// classbboxadele talks to: it keeps the fiscal day's state (open/closed, cash drawer, Z number, document
// numbers), records every request and answers each operation in the middleware's SOAP shape.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BboxAdele {
    private final HttpServer http;
    /** Every request body received, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    public volatile boolean dayOpen;
    public volatile long cash;
    public volatile int zNumber;
    public volatile int docNumber;

    public BboxAdele(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/AdeleService", this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /** The operation a request asks for: the Body's first element, or the ReceiptType of a Document. */
    public static String operation(String body) {
        Matcher m = Pattern.compile("<(?:\\w+:)?Body>\\s*<(?:\\w+:)?(\\w+)").matcher(body);
        String op = m.find() ? m.group(1) : "";
        if (op.equals("Document")) {
            String t = tag(body, "ReceiptType");
            return t == null ? op : t;
        }
        return op;
    }

    private static String tag(String body, String name) {
        Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(body);
        return m.find() ? m.group(1).trim() : null;
    }

    private static long amount(String body) {
        String a = tag(body, "Amount");
        try {
            return a == null ? 0 : Math.round(Double.parseDouble(a));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private void handle(HttpExchange ex) throws java.io.IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0)
            bo.write(b, 0, n);
        String body = bo.toString("UTF-8");
        requests.add(body);
        String answer;
        synchronized (this) {
            answer = answer(body);
        }
        byte[] out = envelope(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml;charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private String answer(String body) {
        String op = operation(body);
        switch (op) {
            case "DayOpening": {
                long a = amount(body);
                if (dayOpen)
                    return document("errEkasaClosedDayRequired", "");
                if (a < 0)
                    return document("errEkasaInvalidAmount", "");
                dayOpen = true;
                cash = a;
                return document("errOK", "");
            }
            case "PayIn":
            case "PayOut":
            case "Receipt":
            case "Invoice":
            case "Void": {
                if (!dayOpen)
                    return document("errEkasaOpenedDayRequired", "");
                long a = amount(body);
                if (a < 0)
                    return document("errEkasaInvalidAmount", "");
                if (op.equals("PayOut")) {
                    if (a > cash)
                        return document("errEkasaCashdrawerContentCannotBeNegative", "");
                    cash -= a;
                } else if (op.equals("PayIn"))
                    cash += a;
                else if (body.contains("<PaymentType>Cash</PaymentType>"))
                    cash += op.equals("Void") ? -a : a;
                docNumber++;
                return document("errOK", String.format("%04d/%05d", zNumber + 1, docNumber));
            }
            case "CloseFiscalDay":
                if (!dayOpen)
                    return "<ser:CloseFiscalDayResponse><return>" + error("errEkasaOpenedDayRequired") + "</return></ser:CloseFiscalDayResponse>";
                dayOpen = false;
                zNumber++;
                docNumber = 0;
                cash = 0;
                return "<ser:CloseFiscalDayResponse><return>" + error("errOK") + "</return></ser:CloseFiscalDayResponse>";
            case "CashReport":
                return "<ser:CashReportResponse><return>" + error("errOK") + "<Cash>" + cash + "</Cash></return></ser:CashReportResponse>";
            case "GetAdeleInfo":
                return "<ser:GetAdeleInfoResponse><return><FiscalDayState>" + (dayOpen ? "Opened" : "Closed")
                        + "</FiscalDayState><LastClosureNumber>" + zNumber + "</LastClosureNumber><CashInDrawer>" + cash
                        + "</CashInDrawer></return></ser:GetAdeleInfoResponse>";
            case "GetMiddlewareParameter": {
                String p = tag(body, "arg0");
                String v;
                if ("FiscaldayState".equals(p))
                    v = dayOpen ? "OPENED" : "CLOSED";
                else if ("GetLastClosureNumber".equals(p))
                    v = String.valueOf(zNumber);
                else if ("GetDailyTotal".equals(p))
                    v = String.valueOf(cash);
                else
                    return "<soap:Fault><faultcode>errInvalidParameter</faultcode><faultstring>" + p + "</faultstring></soap:Fault>";
                return "<ser:GetMiddlewareParameterResponse><return>" + v + "</return></ser:GetMiddlewareParameterResponse>";
            }
            case "PrintDocumentList":
            case "PrintFiscalMemoryListbyZ":
            case "Copy":
            case "WriteCustomerDisplay":
            case "GetLedState":
                return "<ser:" + op + "Response><return>" + error("errOK") + "</return></ser:" + op + "Response>";
            default:
                return "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>Unknown operation " + op + "</faultstring></soap:Fault>";
        }
    }

    private static String error(String type) {
        return "<AdeleErrorType>" + type + "</AdeleErrorType><AdeleErrorDescription>" + (type.equals("errOK") ? "" : type)
                + "</AdeleErrorDescription>";
    }

    private static String document(String type, String id) {
        return "<ser:DocumentResponse><return>" + (id.length() > 0 ? "<DocumentID>" + id + "</DocumentID>" : "")
                + "<Error>" + error(type) + "</Error></return></ser:DocumentResponse>";
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:ser=\"http://service.adelehu.bbox.hu/\"><soap:Body>" + body + "</soap:Body></soap:Envelope>";
    }
}
