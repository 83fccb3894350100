// Stands in for com.szsicod.print.io.InterfaceAPI of the SZSICOD printer SDK (a vendor library, not served by any
// registry): the link to a printer that PrinterAPI writes through.
package com.szsicod.print.io;

public interface InterfaceAPI {
    /** Opens the link; 0 on success. */
    int openDevice();

    /** Writes len bytes of data from offset; the count written, or a negative value on failure. */
    int writeBuffer(byte[] data, int offset, int len, int timeoutMillis);

    int closeDevice();
}
