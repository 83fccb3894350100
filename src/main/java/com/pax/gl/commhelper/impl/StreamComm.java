/*
 * Wraps a socket that is already connected. A background ReceiveThread copies every chunk read
 * from the socket's InputStream into a RingBuffer, recv and recvNonBlocking drain that buffer, and
 * send writes straight to the OutputStream. The socket must be supplied through the two-argument
 * constructor or setConnectedSocket before send or recv, otherwise they throw codes 2 and 3. The
 * receive thread reports its failure through the shared recvException field. The volatile
 * cancelled flag lets cancelRecv, reset and disconnect stop a recv loop that holds the object
 * lock.
 */
package com.pax.gl.commhelper.impl;

import android.content.Context;
import android.os.ConditionVariable;
import android.os.Looper;

import com.pax.gl.commhelper.IComm;
import com.pax.gl.commhelper.exception.CommException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

// socket基类，主要用于在socket连接成功后的InputStream监听，和写数据
class StreamComm extends AbstractComm {
    private static final String TAG = "v";
    private Context context;
    private Socket socket;
    private InputStream inputStream;
    private OutputStream outputStream;
    private boolean isConnected = false;
    /**
     * Other threads set this without the lock while the synchronized recv loop polls it, so it
     * must stay volatile for the loop to see the change.
     */
    private volatile boolean cancelled;
    private byte[] recvBuffer = new byte[100 * 1024];
    private ReceiveThread receiveThread = null;
    private RingBuffer ringBuffer;
    /**
     * Set by the receive thread when its loop ends with an exception. recv uses it to choose
     * between returning buffered bytes and failing, and startReceiveThread clears it.
     */
    private Exception recvException = null;
    private ConditionVariable connectedSignal; // 标志位，用于socket连接后初始化数据收发

    public StreamComm(Context context) {
        this.context = context;
    }

    public StreamComm(Context context, Socket connectedSocket) {
        this.context = context;
        setConnectedSocket(connectedSocket); // 设置连接的socket监听回调
    }

    public void setConnectedSocket(Socket connectedSocket) { // socket成功连接后返回的连接，获取传进的socket对象，获取访问该socket对象的IO流、将一些全局变量标志位置初始化
        socket = connectedSocket;
        // If either stream getter throws, the error is only printed: isConnected is not set and no
        // receive thread starts.
        try {
            outputStream = socket.getOutputStream();
            inputStream = socket.getInputStream();
            isConnected = true;
            // 输出输入流的创建需要在连接成功的socket.connect后创建才有效
            startReceiveThread();   // 实现对连接的socket的监听，有数据时将会被放入ringbuffer
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Does no connection work; this class only takes over sockets connected elsewhere.
     */
    @Override
    public synchronized void connect() throws CommException {
        return;
    }

    @Override
    public IComm.EConnectStatus getConnectStatus() {
        // Reflects only the local flag, which setConnectedSocket sets and disconnect clears; an
        // end of stream seen by the receive thread does not change it.
        if (isConnected) {
            return IComm.EConnectStatus.CONNECTED;
        } else {
            return IComm.EConnectStatus.DISCONNECTED;
        }
    }

    @Override
    public void disconnect() throws CommException {
        GLCommDebug.d(TAG, ">>>disconnect");
        try {
            // Raised before taking the lock so that a recv holding the monitor leaves its loop
            // with code 7 and frees the lock this block needs.
            cancelled = true;
            synchronized (this) {
                if (isConnected) {
                    try {
                        // Shutdown failures are only printed so close still runs; a failure in
                        // close reaches the outer catch as code 4.
                        socket.shutdownInput();
                        socket.shutdownOutput();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    socket.close();
                    GLCommDebug.d(TAG, "socket closed");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new CommException(4);
        } finally {
            // Runs even after a failure. Because receiveThread is nulled, the receive thread whose
            // read now fails no longer counts as current and does not store its exception;
            // ringBuffer is kept.
            socket = null;
            inputStream = null;
            outputStream = null;
            isConnected = false;
            receiveThread = null;
            GLCommDebug.d(TAG, "close finally");
        }
    }

    @Override
    public synchronized void send(final byte[] sendData) throws CommException {
        GLCommDebug.d(TAG, ">>>send");
        if (!isConnected || outputStream == null) {
            GLCommDebug.w(TAG, "not connected");
            throw new CommException(2);
        }

        // A null or empty array sends nothing.
        if (sendData == null || sendData.length == 0) {
            return;
        }

        try {
            outputStream.write(sendData);  // 通过连接的输出流去写数据
        } catch (Exception e) {
            e.printStackTrace();
            throw new CommException(2);
        }
    }

    @Override
    public synchronized byte[] recv(int expectedLen) throws CommException {
        GLCommDebug.d(TAG, ">>>recv");

        if (!isConnected || ringBuffer == null) {
            GLCommDebug.e(TAG, "not connected or recv thread has terminated");
            throw new CommException(3);
        }

        if (expectedLen <= 0) return new byte[0];

        byte[] buf = new byte[expectedLen];

        try {
            // The deadline is absolute; with a timeout of 0 or less the loop never runs and an
            // empty array is returned.
            long timeout = this.getRecvTimeout();
            long endTime = System.currentTimeMillis() + timeout;

            GLCommDebug.d(TAG, "timeout " + timeout);

            int total = 0;
            int readLen = 0;
            // Clears any earlier cancel, so only a cancel made while this loop runs aborts it.
            cancelled = false;
            while (total < expectedLen && System.currentTimeMillis() < endTime) {
                if (cancelled) {
                    GLCommDebug.w(TAG, "recv cancelled! currently recved " + total);
                    throw new CommException(7);
                }
                // Takes whatever the ring holds, up to the remaining length, then yields; the loop
                // spins until expectedLen bytes arrive or the deadline passes.
                readLen = ringBuffer.read(buf, total, expectedLen - total);
                total += readLen;
                Thread.yield();

                // The receive thread has stopped, so one last read collects bytes written just
                // before it died. Example: expectedLen 10 with 4 bytes buffered returns those 4;
                // with none, the stored exception is thrown and wrapped as code 3 below.
                if (null != recvException) {
                    GLCommDebug.w(TAG, "recv exception! try check ringbuffer again..., current total " + total);
                    readLen = ringBuffer.read(buf, total, expectedLen - total);
                    total += readLen;

                    if (total > 0) { // 如果ringBuffer中有数据，返回出现异常之前的有效数据
                        GLCommDebug.w(TAG, total + "bytes in ringbuffer, return data");
                        break;
                    }
                    GLCommDebug.e(TAG, "nothing in ringbuffer, throw exception");
                    throw recvException;
                }
            }

            if (total == 0) {
                GLCommDebug.w(TAG, "recv nothing");
            }

            byte[] result = new byte[total];
            System.arraycopy(buf, 0, result, 0, total);
            return result;
        } catch (CommException e) {
            e.printStackTrace();

            // Code 7 (cancelled) passes through unchanged; any other CommException becomes code 3
            // with its cause.
            if (e.getErrCode() == 7) {
                throw e;
            } else {
                throw new CommException(3, e.getCause());
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new CommException(3, e);
        }
    }

    @Override
    public synchronized byte[] recvNonBlocking() throws CommException {
        GLCommDebug.d(TAG, ">>>recvNonBlocking");
        if (!isConnected || ringBuffer == null) {
            GLCommDebug.e(TAG, "not connected or recv thread has terminated");
            throw new CommException(3);
        }

        return ringBuffer != null ? ringBuffer.read() : new byte[0];
    }

    @Override
    public void reset() {
        GLCommDebug.d(TAG, ">>>reset");
        // As in disconnect, cancelling first makes a running recv release the lock before the
        // buffered bytes are discarded.
        cancelled = true;
        synchronized (this) {
            if (null != ringBuffer) {
                ringBuffer.reset();
            }
        }
    }

    @Override
    public void cancelRecv() {
        GLCommDebug.d(TAG, ">>>cancelRecv");
        // Only affects a recv loop already running, since recv clears the flag on entry.
        cancelled = true;
    }

    // 启动收包线程，并等待其开始运行
    private void startReceiveThread() {
        // A thread that stopped with an exception is forgotten along with the exception so a fresh
        // one starts; a thread still running is kept.
        if (null != recvException) {// 如果recv线程已因异常结束，则设置recv线程为null和异常为空
            receiveThread = null;
            recvException = null;
        }

        if (receiveThread == null) {
            receiveThread = new ReceiveThread();
            connectedSignal = new ConditionVariable();
            receiveThread.start();
            // Waits at most 2000 ms for the thread to open the signal, then continues whether or
            // not it has started.
            connectedSignal.block(2000); // 2s
        }
    }

    class ReceiveThread extends Thread { // 收包线程，用于接收socket数据
        private byte[] buffer;
        private InputStream in;
        private RingBuffer ring;

        /**
         * Runs on the caller's thread: it installs a new ring as the shared ringBuffer and keeps
         * its own references to it and to the current input stream, so the loop keeps using them
         * after disconnect nulls the outer fields.
         */
        public ReceiveThread() {
            buffer = new byte[10240];
            ringBuffer = new RingBufferEx(10240);
            in = inputStream;
            ring = ringBuffer;
        }

        @Override
        public void run() {
            Looper.prepare();
            try {
                if (null != connectedSignal)
                    connectedSignal.open();

                while (true) {
                    int count = in.read(buffer);

                    // read returns -1 at end of stream; turning that into an exception ends the
                    // loop the same way an I/O error does.
                    if (count < 0) {
                        throw new IOException("input stream read error: " + count);
                    }

                    ring.write(buffer, count);
                    Thread.yield();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Only the thread still registered as current records its failure, so a thread
                // ending after disconnect cannot disturb recv on a later connection.
                if (receiveThread == this) {
                    recvException = e;
                }
                buffer = null;
            }
        }
    }

}
