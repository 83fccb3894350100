// Stands in for the card terminal at the end of the slave SDK's serial link: reads its frames (two-byte big-endian
// length that counts itself, then KEY=VALUE lines ending in CR LF) and answers in the same framing: GET_STATUS with
// the terminal's data (no certificates), PURCHASE and REFUND with stage 1 and then an approved stage 5 (or a
// declined stage 2 when decline is set), COMPLETE_TX with stage 5, anything else with "method not supported".
// Each reply goes out padded with zero bytes to a whole read (a zero length ends the SDK's frame parsing), as a
// USB link hands it over in full reads. Purchases and refunds are recorded as METHOD AMOUNT.
package server;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class CardTerminal {
    public final List<String> transactions = Collections.synchronizedList(new ArrayList<>());
    /** When set, purchases and refunds end with "no card found" instead of an approval. */
    public volatile boolean decline;
    private final Consumer<byte[]> toApp;
    private final int readSize;
    private volatile boolean running = true;
    private int stan = 100;

    /** fromApp: what the program writes to the link; toApp: what the program reads, in reads of readSize bytes. */
    public CardTerminal(final InputStream fromApp, Consumer<byte[]> toApp, int readSize) {
        this.toApp = toApp;
        this.readSize = readSize;
        Thread t = new Thread(() -> {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            try {
                while (running) {
                    int n = fromApp.available();
                    if (n <= 0) {
                        Thread.sleep(5);
                        continue;
                    }
                    n = fromApp.read(b, 0, Math.min(n, b.length));
                    buf.write(b, 0, n);
                    byte[] all = buf.toByteArray();
                    int off = 0;
                    while (all.length - off >= 2) {
                        int len = ((all[off] & 0xff) << 8) | (all[off + 1] & 0xff);
                        if (len < 2 || all.length - off < len)
                            break;
                        answer(parse(all, off + 2, off + len));
                        off += len;
                    }
                    buf.reset();
                    buf.write(all, off, all.length - off);
                }
            } catch (Exception e) {
                // link closed
            }
        }, "card-terminal");
        t.setDaemon(true);
        t.start();
    }

    public void stop() {
        running = false;
    }

    private static Map<String, String> parse(byte[] b, int from, int to) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String line : new String(b, from, to - from, StandardCharsets.ISO_8859_1).split("\r\n")) {
            int eq = line.indexOf('=');
            if (eq > 0)
                m.put(line.substring(0, eq), line.substring(eq + 1));
        }
        return m;
    }

    private void answer(Map<String, String> req) {
        String method = req.getOrDefault("METHOD", "");
        String sid = req.getOrDefault("SID", "");
        switch (method) {
            case "GET_STATUS":
                send(method, sid, 5, 0, "TERMINAL_ID", "10000001", "CURRENCY", "348", "CURRENCY_NAME", "HUF", "STAN", "" + stan,
                        "MERCHANT_ID", "000000000001", "MERCHANT_AL1", "Fo utca 1", "MERCHANT_AL2", "Budapest", "CUSTOM_ROW1", "",
                        "CUSTOM_ROW2", "", "MERCHANT_NAME", "Teszt Kft", "TERMINAL_NAME", "GO", "CONFIG_LOGO", "0", "SN", "GO0001",
                        "PRINTER", "1", "PRIMARY_CHAIN", "", "SECONDARY_CHAIN", "");
                break;
            case "PURCHASE":
            case "REFUND":
                transactions.add(method + " " + req.get("AMOUNT"));
                send(method, sid, 1, 0);
                if (decline) {
                    send(method, sid, 2, 5);
                    break;
                }
                Date now = new Date();
                stan++;
                send(method, sid, 5, 0, "TX_DATE_LOCAL", new SimpleDateFormat("yyyy-MM-dd").format(now),
                        "TX_TIME_LOCAL", new SimpleDateFormat("HH:mm:ss").format(now), "AUTH_CODE", "A" + stan, "APPROVAL", "00",
                        "RRN", "RRN" + stan, "AMOUNT", req.get("AMOUNT"), "CURRENCY", "348", "TERMINAL_ID", "10000001",
                        "MERCHANT_NAME", "Teszt Kft", "MERCHANT_AL1", "Fo utca 1", "MERCHANT_AL2", "Budapest",
                        "MERCHANT_ID", "000000000001", "PAN_MASKED", "************1234", "EMBOSS_NAME", "TESZT ELEK",
                        "AID", "A0000000031010", "AID_NAME", "VISA", "STAN", "" + stan, "APPL_PREF_NAME", "VISA", "CVM", "N",
                        "ENTRY_MODE", "C", "SIGNATURE_NOT_REQ", "1");
                break;
            case "COMPLETE_TX":
                send(method, sid, 5, 0);
                break;
            default:
                send(method, sid, 1, 4);
        }
    }

    private void send(String method, String sid, int stage, int status, String... kv) {
        StringBuilder sb = new StringBuilder();
        sb.append("PROTOCOL=IPP\r\nMETHOD=").append(method).append("\r\nSID=").append(sid)
                .append("\r\nSTAGE=").append(stage).append("\r\nSTATUS=").append(status).append("\r\n");
        for (int i = 0; i + 1 < kv.length; i += 2)
            sb.append(kv[i]).append('=').append(kv[i + 1]).append("\r\n");
        byte[] body = sb.toString().getBytes(StandardCharsets.ISO_8859_1);
        int len = body.length + 2;
        byte[] frame = new byte[((len + readSize - 1) / readSize) * readSize];
        frame[0] = (byte) (len >> 8);
        frame[1] = (byte) len;
        System.arraycopy(body, 0, frame, 2, body.length);
        toApp.accept(frame);
    }
}
