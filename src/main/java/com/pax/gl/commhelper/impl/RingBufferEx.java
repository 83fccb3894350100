/*
 * A growable byte store replaces the parent's ring storage: writes append to a
 * ByteArrayOutputStream, and reads advance readPos through a snapshot of its contents. Every
 * public method is synchronized, so reads and writes from different threads do not interleave.
 * Stored bytes are discarded only by reset or when a write arrives after everything has been read.
 */
package com.pax.gl.commhelper.impl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class RingBufferEx extends RingBuffer {
    private final ByteArrayOutputStream buffer;

    /**
     * Count of bytes already consumed from the start of buffer; it stays between 0 and
     * buffer.size().
     */
    private int readPos;
    private final int chunkSize = 1024;

    public RingBufferEx(int size) {
        super(size);
        buffer =  new ByteArrayOutputStream(size);
    }

    @Override
    public synchronized int available() {
        return buffer.toByteArray().length - readPos;
    }

    @Override
    public synchronized int read(byte[] dst, int dstOfs, int len) {
        int available = available();

        if (len > available) {
            len = available;
        }

        if (len == 0) {
            return 0;
        }

        byte[] bytes = readBytes(len);
        System.arraycopy(bytes, 0, dst, dstOfs, len);
        return len;
    }

    @Override
    public synchronized byte[] read() {
        return readBytes(-1);
    }

    @Override
    public synchronized void reset() {
        buffer.reset();
        readPos = 0;
    }

    @Override
    public synchronized int write(final byte[] data, int len) {
        // Consumed bytes are dropped only when none are unread, so readPos stays valid. For
        // example, after 10 bytes are written and 10 read, the next write starts again at offset
        // 0.
        if (readPos == buffer.size()) {
            reset();
        }

        buffer.write(data, 0, len);

        try {
            buffer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return len;
    }

    // len > 0 reads at most len bytes; otherwise reads everything left, growing in chunks
    private byte[] readBytes(int len) {
        boolean fixedLen = false;
        int readLen = 0;
        if (len > 0) {
            fixedLen = true;
        }

        if (!fixedLen) {
            len = chunkSize;
        }

        byte[] dst = new byte[len];
        InputStream inputStream = new ByteArrayInputStream(buffer.toByteArray());
        try {
            inputStream.skip(readPos);
            int bytesRead = 0;
            do {
                bytesRead = inputStream.read(dst, readLen, len);
                if (bytesRead == -1) {
                    break;
                }

                readLen += bytesRead;
                // A short read means the data ran out. In unbounded mode a full chunk means more
                // may remain, so dst grows by chunkSize. For example, with 1500 unread bytes it
                // reads 1024, grows to 2048, reads 476 and stops.
                if (bytesRead < len || fixedLen) {
                    break;
                }

                dst = Arrays.copyOf(dst, dst.length + chunkSize);
            } while(true);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        readPos += readLen;
        return Arrays.copyOf(dst, readLen);
    }
}
