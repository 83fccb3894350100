// Stands in for com.pax.gl.commhelper.impl.RingBuffer of the PAX GL comm-helper library (not served by any registry):
// a fixed-size circular byte buffer between a reader thread (write) and the receiving side (read).
package com.pax.gl.commhelper.impl;

public class RingBuffer {
    private final byte[] buf;
    private int head; // next byte to read
    private int count; // bytes stored

    public RingBuffer(int size) {
        buf = new byte[Math.max(1, size)];
    }

    public synchronized int available() {
        return count;
    }

    /** Copies at most len stored bytes into dst at dstOfs; returns how many were copied. */
    public synchronized int read(byte[] dst, int dstOfs, int len) {
        int n = Math.min(len, count);
        for (int i = 0; i < n; i++) {
            dst[dstOfs + i] = buf[(head + i) % buf.length];
        }
        head = (head + n) % buf.length;
        count -= n;
        return n;
    }

    /** Returns every stored byte (an empty array when none). */
    public synchronized byte[] read() {
        byte[] out = new byte[count];
        read(out, 0, out.length);
        return out;
    }

    public synchronized void reset() {
        head = 0;
        count = 0;
    }

    /** Stores up to len bytes of data; returns how many fitted. */
    public synchronized int write(final byte[] data, int len) {
        int n = Math.min(len, buf.length - count);
        int tail = (head + count) % buf.length;
        for (int i = 0; i < n; i++) {
            buf[(tail + i) % buf.length] = data[i];
        }
        count += n;
        return n;
    }
}
