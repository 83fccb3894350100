// Stands in for a Datecs QR fiscal cash register at the end of its Bluetooth (SPP) or USB serial link, as
// classdatecsqr drives it: reads "datecs.hu||seq|waitack|command|..." lines (CR LF), keeps the fiscal day's
// state (open/closed, cash drawer, closings), records every line and answers each with an acknowledgement
// line "datecs.hu||1|OK" (or "datecs.hu||-1|reason" when the register refuses the command). Each new connection to
// the register is served with the same state.
package server;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DatecsQr {
    /** Every command line received, without the line end. */
    public final List<String> lines = Collections.synchronizedList(new ArrayList<String>());
    public volatile boolean dayOpen;
    public volatile long cash;
    public volatile int closings;

    /** Serves the link: the bytes the driver writes come in on fromDriver, the answers go out on toDriver. */
    public DatecsQr(final InputStream fromDriver, final OutputStream toDriver) {
        serve(fromDriver, toDriver);
    }

    /** Serves one more link (a new Bluetooth connection) with the same register behind it. */
    public void serve(final InputStream fromDriver, final OutputStream toDriver) {
        Thread t = new Thread(() -> {
            Charset cp852 = Charset.forName("IBM852");
            try (BufferedReader r = new BufferedReader(new InputStreamReader(fromDriver, cp852))) {
                String l;
                while ((l = r.readLine()) != null) {
                    if (l.isEmpty())
                        continue;
                    lines.add(l);
                    String[] f = l.split("\\|", -1);
                    String answer = f.length > 4 && f[0].equals("datecs.hu") ? handle(f) : "-1|Hibas keret";
                    toDriver.write(("datecs.hu||" + answer + "\r\n").getBytes(cp852));
                    toDriver.flush();
                }
            } catch (Exception e) {
                // the link was closed
            }
        }, "Datecs QR stand-in");
        t.setDaemon(true);
        t.start();
    }

    private static long num(String[] f, int i) {
        try {
            return f.length > i ? Long.parseLong(f[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** f: prefix, "", seq, waitack, command, arguments. */
    private synchronized String handle(String[] f) {
        switch (f[4]) {
            case "OP": // OP|LOCA||opening cash
                if (dayOpen)
                    return "-1|A nap mar nyitva van";
                dayOpen = true;
                cash = num(f, 7);
                return "1|OK";
            case "RA": // RA|reason|||0|LOCA|amount
            case "PO": {
                if (!dayOpen)
                    return "-1|Nincs nyitott nap";
                long a = num(f, f.length - 1);
                if (f[4].equals("PO") && a > cash)
                    return "-1|Nincs eleg keszpenz";
                cash += f[4].equals("RA") ? a : -a;
                return "1|OK";
            }
            case "DC": // daily closing (Z report)
                if (!dayOpen)
                    return "-1|Nincs nyitott nap";
                dayOpen = false;
                closings++;
                cash = 0;
                return "1|OK";
            default:
                return dayOpen ? "1|OK" : "-1|Nincs nyitott nap";
        }
    }
}
