// Stands in for the MICRA JOTA-E online cash register on its TCP port (1001) or its USB serial link that classjotae talks to:
// frames STX seq FS command {GS key value} CRC16/ARC(4 hex) ETX in code page 852, answered in the same framing (payload
// empty or GS-separated fields on success, an error code otherwise). It keeps the fiscal day's state
// (open/closed, cash drawer, AP number, closing number), reports the result of the last asynchronous
// operation on HUX and the text of an error code on YER, and records every command.
package server;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JotaE {
    static final char STX = 2, ETX = 3, FS = 28, GS = 29;
    /** The register's code page. */
    static final Charset CP852 = Charset.forName("IBM852");
    /** Error codes the register reports through HUX and explains through YER. */
    public static final int DAY_OPEN = 2101, DAY_CLOSED = 2102, NO_CASH = 2301;

    private final ServerSocket server;
    /** Every command received as command + its fields (GS-separated), in order. */
    public final List<String> commands = Collections.synchronizedList(new ArrayList<String>());
    public final String ap = "A12345678";
    public volatile boolean dayOpen;
    public volatile long cash;
    public volatile int closings;
    public volatile int receipts;
    private int pending;

    public JotaE(int port) throws Exception {
        server = new ServerSocket(port, 10, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(this::serve, "JotaE stand-in");
        t.setDaemon(true);
        t.start();
    }

    /** The register at the end of a serial link: reads the frames from in, answers on out. */
    public JotaE(InputStream in, OutputStream out) {
        server = null;
        Thread t = new Thread(() -> {
            try {
                link(in, out);
            } catch (Exception e) {
                // the link was closed
            }
        }, "JotaE stand-in");
        t.setDaemon(true);
        t.start();
    }

    public void stop() throws Exception {
        if (server != null)
            server.close();
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket s = server.accept()) {
                link(s.getInputStream(), s.getOutputStream());
            } catch (Exception e) {
                // closed or a broken connection: wait for the next one
            }
        }
    }

    private void link(InputStream in, OutputStream out) throws Exception {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) >= 0) {
            frame.write(b);
            if (b == ETX) {
                String reply = handle(frame.toString("IBM852"));
                frame.reset();
                if (reply != null) {
                    out.write(reply.getBytes(CP852));
                    out.flush();
                }
            }
        }
    }

    static String crc(String s) {
        int crc = 0;
        for (byte x : s.getBytes(CP852)) {
            crc ^= x & 0xFF;
            for (int j = 0; j < 8; j++)
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
        }
        return String.format("%04X", crc & 0xFFFF);
    }

    /** Answers one frame; a frame with a bad CRC gets the code E01. */
    private synchronized String handle(String f) {
        int stx = f.indexOf(STX), fs = f.indexOf(FS, stx);
        if (stx < 0 || fs < 0 || f.length() < fs + 6)
            return null;
        String seq = f.substring(stx + 1, fs);
        String core = f.substring(stx + 1, f.length() - 5);
        String body = core.substring(seq.length() + 1);
        if (!crc(core).equals(f.substring(f.length() - 5, f.length() - 1)))
            return frame(seq, "E01");
        String[] parts = body.split(String.valueOf(GS));
        String cmd = parts[0];
        Map<String, String> fields = new LinkedHashMap<>();
        for (int i = 1; i < parts.length; i++)
            if (parts[i].length() > 0)
                fields.put(parts[i].substring(0, 1), parts[i].substring(1));
        commands.add(body);
        return frame(seq, answer(cmd, fields));
    }

    private static long num(String v) {
        try {
            return Math.round(Double.parseDouble(v));
        } catch (Exception e) {
            return 0;
        }
    }

    private String answer(String cmd, Map<String, String> f) {
        switch (cmd) {
            case "HUY": // open the day with the opening cash
                pending = dayOpen ? DAY_OPEN : 0;
                if (!dayOpen) {
                    dayOpen = true;
                    cash = num(f.get("A"));
                }
                return "";
            case "HUW": { // cash in (A=1) or out (A=0), amount E
                long a = num(f.get("E"));
                boolean in = "1".equals(f.get("A"));
                if (!dayOpen)
                    pending = DAY_CLOSED;
                else if (!in && a > cash)
                    pending = NO_CASH;
                else {
                    pending = 0;
                    cash += in ? a : -a;
                }
                return "";
            }
            case "HUb": // close the day
                pending = dayOpen ? 0 : DAY_CLOSED;
                if (dayOpen) {
                    dayOpen = false;
                    closings++;
                    cash = 0;
                }
                return "";
            case "HUX": // result of the last asynchronous operation
                return GS + "A" + pending;
            case "YER": {
                int code = (int) num(f.get("T"));
                String t = code == DAY_OPEN ? "A nap már nyitva van" : code == DAY_CLOSED ? "Nincs nyitott nap"
                        : code == NO_CASH ? "Nincs elég készpénz a fiókban" : "Ismeretlen hiba";
                return GS + "U" + t;
            }
            case "HUc": // sale mode and day/receipt state
                return GS + "A1" + GS + "B" + (dayOpen ? "1" : "0") + GS + "C0";
            case "FNR": // fiscal (AP) number
                return GS + "A0" + GS + "B" + ap;
            case "RNR": // number of the last daily closing
                return GS + "A" + closings;
            case "SER": { // numbers of the last receipt: each asked key gets the receipt number
                StringBuilder sb = new StringBuilder();
                for (String k : f.keySet())
                    sb.append(GS).append(k).append(receipts);
                return sb.toString();
            }
            case "HUQ": // close the receipt
                pending = 0;
                receipts++;
                return "";
            default: // the other receipt steps (HU...) are taken as they come
                if (!cmd.startsWith("HU"))
                    return "E99";
                pending = dayOpen ? 0 : DAY_CLOSED;
                return "";
        }
    }

    private static String frame(String seq, String payload) {
        String core = seq + FS + payload;
        return STX + core + crc(core) + ETX;
    }
}
