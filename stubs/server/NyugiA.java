// Stands in for the ALT CASH NyugiA233/A322 fiscal register's XML interface that classnyugia322 reaches
// over TCP (port 1234): reads one <XmlCommand> per connection, keeps the fiscal day's state (open/closed,
// cash drawer, Z number, document numbers), records the commands and answers with an <XmlResultCode>
// (ResCode 0 on success), then closes the connection.
package server;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NyugiA {
    private final ServerSocket server;
    /** Every command received (the whole XmlCommand text), in order. */
    public final List<String> commands = Collections.synchronizedList(new ArrayList<String>());
    public volatile boolean dayOpen;
    public volatile long cash;
    public volatile int zNumber;
    public volatile int docNumber;

    public NyugiA(int port) throws Exception {
        server = new ServerSocket(port, 10, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(this::serve, "NyugiA stand-in");
        t.setDaemon(true);
        t.start();
    }

    public void stop() throws Exception {
        server.close();
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket s = server.accept()) {
                InputStream in = s.getInputStream();
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                int n;
                while (!bo.toString("UTF-8").contains("</XmlCommand>") && (n = in.read(b)) > 0)
                    bo.write(b, 0, n);
                String cmd = bo.toString("UTF-8");
                commands.add(cmd);
                String answer;
                synchronized (this) {
                    answer = answer(cmd);
                }
                OutputStream out = s.getOutputStream();
                out.write(answer.getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (Exception e) {
                // closed or a broken connection: wait for the next one
            }
        }
    }

    private static String tag(String body, String name) {
        Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(body);
        return m.find() ? m.group(1).trim() : "";
    }

    private static long amount(String body) {
        try {
            return Math.round(Double.parseDouble(tag(body, "amount")));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private String answer(String cmd) {
        String c = tag(cmd, "Command");
        switch (c) {
            case "DO":
                if (dayOpen)
                    return result(2, "A nap már nyitva van", "");
                dayOpen = true;
                cash = amount(cmd);
                return result(0, "OK", "");
            case "ZR":
                if (!dayOpen)
                    return result(3, "Nincs nyitott nap", "");
                dayOpen = false;
                zNumber++;
                docNumber = 0;
                cash = 0;
                return result(0, "OK", String.valueOf(zNumber));
            case "RA":
            case "PO":
            case "ST":
            case "NY":
            case "SZ":
            case "SS": {
                if (!dayOpen)
                    return result(3, "Nincs nyitott nap", "");
                long a = amount(cmd);
                if (c.equals("PO")) {
                    if (a > cash)
                        return result(4, "Nincs elég készpénz a fiókban", "");
                    cash -= a;
                } else if (c.equals("RA"))
                    cash += a;
                docNumber++;
                return result(0, "OK", String.format("%04d/%05d", zNumber + 1, docNumber));
            }
            case "XR":
                return result(0, "OK", "Készpénz: " + cash);
            case "GDO":
                return result(0, "OK", dayOpen ? "Nyitott nap " + (zNumber + 1) : "Zárt nap");
            case "PRHWSW":
                return result(0, "OK", "NyugiA stand-in 1.0");
            case "LD":
            case "REPRINT":
                return result(0, "OK", "");
            default:
                return result(1, "Ismeretlen parancs: " + c, "");
        }
    }

    private static String result(int code, String message, String data) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><XmlResultCode><ResCode>" + code + "</ResCode><Message>" + message
                + "</Message><Data>" + data + "</Data></XmlResultCode>";
    }
}
