// Stands in for a CAS ER counter scale at the end of its serial link (Bluetooth SPP): on ENQ (0x05) it answers
// ACK (0x06); on DC1 (0x11) it sends the weight frame SOH STX 'S' <7-character weight> "kg" ETX EOT. It records
// the bytes it got; the weight on the plate is set by the run or test.
package server;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class CasScale {
    private final ByteArrayOutputStream got = new ByteArrayOutputStream();
    private volatile boolean running = true;
    /** The weight on the plate in kg. */
    public volatile double weight;

    /** in: what the program sends; out: what the program reads. */
    public CasScale(final InputStream in, final OutputStream out) {
        Thread t = new Thread(() -> {
            try {
                while (running) {
                    if (in.available() <= 0) {
                        Thread.sleep(5);
                        continue;
                    }
                    int b = in.read();
                    synchronized (got) {
                        got.write(b);
                    }
                    if (b == 0x05) {
                        out.write(0x06);
                    } else if (b == 0x11) {
                        String w = String.format(java.util.Locale.ROOT, "%07.3f", weight);
                        out.write(new byte[] {0x01, 0x02, 'S'});
                        out.write(w.getBytes(StandardCharsets.US_ASCII));
                        out.write(new byte[] {'k', 'g', 0x03, 0x04});
                    }
                    out.flush();
                }
            } catch (Exception e) {
                // link closed
            }
        });
        t.setDaemon(true);
        t.start();
    }

    public byte[] bytes() {
        synchronized (got) {
            return got.toByteArray();
        }
    }

    public void stop() {
        running = false;
    }
}
