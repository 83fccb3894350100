// Stands in for B4A's AsyncStreams (RandomAccessFile library): a reader thread that raises
// <event>_NewData(byte[]) for incoming bytes and a writer thread that sends queued buffers;
// <event>_Error and <event>_Terminated report failures and the end of the input. Events go to the
// main looper through the caller's BA.
package anywheresoftware.b4a.randomaccessfile;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.LinkedBlockingQueue;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.ObjectWrapper;

public class AsyncStreams {
    private static final byte[] STOP = new byte[0];
    private BA ba;
    private String eventName;
    private InputStream in;
    private OutputStream out;
    private volatile boolean closed = true;
    private Thread reader, writer;
    private LinkedBlockingQueue<byte[]> queue;

    /** in / out: an InputStream / OutputStream (or a wrapper of one); either may be null. */
    public void Initialize(BA ba, Object in, Object out, String eventName) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul);
        this.in = (InputStream) unwrap(in);
        this.out = (OutputStream) unwrap(out);
        closed = false;
        if (this.in != null) {
            reader = new Thread(new Runnable() {
                @Override
                public void run() {
                    read();
                }
            }, "AsyncStreams reader");
            reader.setDaemon(true);
            reader.start();
        }
        if (this.out != null) {
            queue = new LinkedBlockingQueue<byte[]>();
            writer = new Thread(new Runnable() {
                @Override
                public void run() {
                    write();
                }
            }, "AsyncStreams writer");
            writer.setDaemon(true);
            writer.start();
        }
    }

    private static Object unwrap(Object o) {
        return o instanceof ObjectWrapper ? ((ObjectWrapper<?>) o).getObject() : o;
    }

    public boolean IsInitialized() {
        return !closed;
    }

    private void raise(String event, Object... params) {
        ba.raiseEventFromDifferentThread(this, null, 0, eventName + event, false, params);
    }

    private void read() {
        byte[] buf = new byte[8192];
        try {
            while (!closed) {
                int n = in.read(buf);
                if (n < 0 || closed)
                    break;
                if (n == 0)
                    continue;
                byte[] data = new byte[n];
                System.arraycopy(buf, 0, data, 0, n);
                raise("_newdata", (Object) data);
            }
            if (!closed) {
                closed = true;
                raise("_terminated");
            }
        } catch (IOException e) {
            failed(e);
        }
    }

    private void write() {
        try {
            while (true) {
                byte[] b = queue.take();
                if (b == STOP)
                    break;
                out.write(b);
                out.flush();
            }
        } catch (InterruptedException e) {
            // closed
        } catch (IOException e) {
            failed(e);
        }
    }

    private void failed(Exception e) {
        if (closed)
            return;
        closed = true;
        ba.setLastException(e);
        raise("_error");
    }

    /** Queues the bytes for writing; false when the stream is closed or has no output. */
    public boolean Write(byte[] buffer) {
        return Write2(buffer, 0, buffer.length);
    }

    public boolean Write2(byte[] buffer, int start, int length) {
        if (closed || queue == null)
            return false;
        byte[] b = new byte[length];
        System.arraycopy(buffer, start, b, 0, length);
        queue.add(b);
        return true;
    }

    /** Stops both threads and closes the streams (queued data is written first). */
    public void Close() {
        if (closed && reader == null && writer == null)
            return;
        closed = true;
        if (queue != null)
            queue.add(STOP);
        try {
            if (writer != null)
                writer.join(2000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        try {
            if (in != null)
                in.close();
        } catch (IOException e) {
            // already closed
        }
        try {
            if (out != null)
                out.close();
        } catch (IOException e) {
            // already closed
        }
        reader = writer = null;
    }
}
