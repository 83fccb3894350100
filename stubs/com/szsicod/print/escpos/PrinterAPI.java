// Stands in for com.szsicod.print.escpos.PrinterAPI of the SZSICOD printer SDK (a vendor library, not served by any
// registry): ESC/POS printing over an InterfaceAPI link.
package com.szsicod.print.escpos;

import com.szsicod.print.io.InterfaceAPI;

public class PrinterAPI {
    private InterfaceAPI io;

    /** Opens the link; 0 on success. */
    public int connect(InterfaceAPI io) {
        int r = io.openDevice();
        this.io = r == 0 ? io : null;
        return r;
    }

    /** Writes len bytes from offset; the count written, or -1 when not connected or on failure. */
    public int writeIO(byte[] data, int offset, int len, int timeoutMillis) {
        if (io == null) {
            return -1;
        }
        return io.writeBuffer(data, offset, len, timeoutMillis);
    }

    /** GS V m n: cut mode m (65/66 feed n and cut), n feed. */
    public int cutPaper(int m, int n) {
        byte[] cmd = {0x1D, 'V', (byte) m, (byte) n};
        return writeIO(cmd, 0, cmd.length, 1000);
    }

    public int disconnect() {
        if (io == null) {
            return 0;
        }
        int r = io.closeDevice();
        io = null;
        return r;
    }
}
