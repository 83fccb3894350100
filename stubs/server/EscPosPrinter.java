// Stands in for an ESC/POS receipt printer at the end of a serial link (Bluetooth SPP or USB): it takes what
// the program sends from the link's input side and records the bytes, which a run or test reads back.
package server;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;

public class EscPosPrinter {
    private final ByteArrayOutputStream got = new ByteArrayOutputStream();
    private volatile boolean running = true;

    /** Reads the link on a thread of its own (polling, so a writer thread that ends does not break the pipe). */
    public EscPosPrinter(final InputStream link) {
        Thread t = new Thread(() -> {
            byte[] buf = new byte[4096];
            try {
                while (running) {
                    int n = link.available();
                    if (n <= 0) {
                        Thread.sleep(5);
                        continue;
                    }
                    n = link.read(buf, 0, Math.min(n, buf.length));
                    synchronized (got) {
                        got.write(buf, 0, n);
                    }
                }
            } catch (Exception e) {
                // link closed
            }
        }, "escpos-printer");
        t.setDaemon(true);
        t.start();
    }

    public byte[] bytes() {
        synchronized (got) {
            return got.toByteArray();
        }
    }

    /** What was printed, read in the printer's code page (CP852, as the program selects it). */
    public String text() {
        return new String(bytes(), Charset.forName("CP852"));
    }

    public void stop() {
        running = false;
    }
}
