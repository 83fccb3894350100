// Stands in for a Sams4s NR300/NR330 fiscal cash register on its serial line, as classptg drives it: the register sits
// at the far end of a pseudo-terminal (a small python3 relay holds the master side in raw mode), and `port` is a path
// ".../ttyS0" linking to the slave that the driver opens as its serial port. It reads CR-ended messages
// "PTG|n\code|field|...\code|...", keeps the fiscal day's state (open/closed, cash drawer, closings, last receipt
// number) and answers the lines classptg reads: the status query (\13) with "PTG|14|...|AP: <ap>", a receipt (\0 or \7
// header) with "PTG|1|<number>|<time>", an invoice (\14 header) with "PTG|9|SZ/<number>|<time>", each CR LF ended.
package server;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class Sams4s {
    private static final String RELAY = "import os,pty,tty,sys,select\n"
            + "m,s=pty.openpty()\ntty.setraw(s)\nprint(os.ttyname(s),flush=True)\n"
            + "while True:\n r=select.select([m,0],[],[])[0]\n if m in r: os.write(1,os.read(m,4096))\n"
            + " if 0 in r:\n  d=os.read(0,4096)\n  if not d: break\n  os.write(m,d)\n";
    private final Process relay;
    private final OutputStream toDriver;
    private final Path dir;
    /** The serial port path to put into szallitot.ptgport. */
    public final String port;
    /** Every message received, without its CR. */
    public final List<String> messages = Collections.synchronizedList(new ArrayList<String>());
    public final String ap = "A12345678";
    public volatile boolean dayOpen;
    public volatile long cash;
    public volatile int closings;
    public volatile int receipts;

    public Sams4s() throws Exception {
        relay = new ProcessBuilder("python3", "-c", RELAY).start();
        StringBuilder slave = new StringBuilder();
        for (int b; (b = relay.getInputStream().read()) >= 0 && b != '\n';)
            slave.append((char) b);
        dir = Files.createTempDirectory("sams4s");
        port = Files.createSymbolicLink(dir.resolve("ttyS0"), Paths.get(slave.toString())).toString();
        toDriver = relay.getOutputStream();
        Thread t = new Thread(this::serve, "Sams4s stand-in");
        t.setDaemon(true);
        t.start();
    }

    /** Removes the port's link. The relay ends with the JVM (its input closes): ending it sooner would hang up the
     *  line under a driver that still holds the port open. */
    public void stop() throws Exception {
        Files.deleteIfExists(dir.resolve("ttyS0"));
        Files.deleteIfExists(dir);
    }

    private void serve() {
        InputStream in = relay.getInputStream();
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        try {
            int b;
            while ((b = in.read()) >= 0) {
                if (b != 13) {
                    line.write(b);
                    continue;
                }
                String m = line.toString("UTF-8");
                line.reset();
                messages.add(m);
                String answer = handle(m);
                if (answer != null) {
                    toDriver.write((answer + "\r\n").getBytes(StandardCharsets.UTF_8));
                    toDriver.flush();
                }
            }
        } catch (Exception e) {
            // the relay ended
        }
    }

    private static long num(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Handles one message; returns the answer line, or null when the register sends none. */
    private synchronized String handle(String m) {
        String[] segments = m.split("\\\\");
        if (segments.length < 2 || !segments[0].startsWith("PTG|"))
            return null;
        String time = new SimpleDateFormat("yyyy.MM.dd HH:mm").format(new Date());
        String[] f = segments[1].split("\\|", -1);
        switch (f[0]) {
            case "10": // day open: opening cash
                if (!dayOpen) {
                    dayOpen = true;
                    cash = f.length > 1 ? num(f[1]) : 0;
                }
                return null;
            case "9": // cash in (0) or out (1): 0|1, 1, reason, amount
                long a = f.length > 4 ? num(f[4]) : 0;
                if (dayOpen && (f[1].equals("0") || a <= cash))
                    cash += f[1].equals("0") ? a : -a;
                return null;
            case "11": // day close (Z report)
                if (dayOpen) {
                    dayOpen = false;
                    closings++;
                    cash = 0;
                }
                return null;
            case "13": // status
                return "PTG|14|" + (dayOpen ? "1" : "0") + "|" + cash + "|" + closings + "|" + receipts + "|0|" + time + "|AP: " + ap;
            case "0": // receipt
            case "7": // storno receipt
            case "14": // invoice
                if (!dayOpen)
                    return null;
                receipts++;
                String nr = String.format("%04d", receipts);
                return f[0].equals("14") ? "PTG|9|SZ/" + nr + "|" + time : "PTG|1|" + nr + "|" + time;
            default:
                return null;
        }
    }
}
