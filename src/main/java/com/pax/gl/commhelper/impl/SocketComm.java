/*
 * Adapts an already connected SocketChannel to the AbstractComm send and receive interface;
 * connect() does nothing, and the connected state comes only from setConnectedSocketChannel().
 * connect, send, recv and recvNonBlocking are synchronized, so a waiting recv() holds the monitor.
 * For that reason disconnect(), reset() and cancelRecv() first set the volatile recvTerminated
 * flag outside the monitor, so the receive loop can notice it, throw error 7 and release the lock.
 * Other failures become CommException codes: 2 for send, 3 for receive and 4 for disconnect.
 */
package com.pax.gl.commhelper.impl;

import android.content.Context;

import com.pax.gl.commhelper.IComm;
import com.pax.gl.commhelper.exception.CommException;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

class SocketComm extends AbstractComm {
    public static final String TAG = "w";

    private Context context;
    private SocketChannel socketChannel;
    /**
     * True from setConnectedSocketChannel() until disconnect(); the channel's own state is never
     * consulted.
     */
    private boolean isConnected;

    /**
     * Set by disconnect(), reset() and cancelRecv() and cleared at the start of each recv(), so a
     * cancel made before recv() starts has no effect.
     */
    private volatile boolean recvTerminated;
    /**
     * Used only by recvNonBlocking(), which therefore returns at most 10240 bytes per call; recv()
     * allocates its own local buffer.
     */
    private ByteBuffer recvBuffer = ByteBuffer.allocate(1024 * 10);

    public SocketComm(Context context) {
        this.context = context;
    }

    public SocketComm(Context context, SocketChannel socketChannel) {
        this.context = context;
        setConnectedSocketChannel(socketChannel);
    }

    public void setConnectedSocketChannel(SocketChannel socketChannel) {
        this.socketChannel = socketChannel;
        try {
            isConnected = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void connect() throws CommException {
    }

    @Override
    public IComm.EConnectStatus getConnectStatus() {
        if (isConnected) {
            return IComm.EConnectStatus.CONNECTED;
        } else {
            return IComm.EConnectStatus.DISCONNECTED;
        }
    }

    @Override
    public void disconnect() throws CommException {
        // Set before taking the monitor so that a recv() in progress stops and lets this block
        // run.
        recvTerminated = true;

        synchronized (this) {
            try {
                if (isConnected) {
                    socketChannel.socket().shutdownInput();
                    socketChannel.socket().shutdownOutput();
                    socketChannel.close();
                    GLCommDebug.d(TAG, "socket closed");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The finally block still closes the channel and marks the object disconnected
                // before this exception propagates.
                throw new CommException(4);
            } finally {
                if (socketChannel != null) {
                    try {
                        socketChannel.close();
                    } catch (IOException ignored) {
                    }
                }
                socketChannel = null;
                isConnected = false;
                GLCommDebug.d(TAG, "close finally");
            }
        }
    }

    @Override
    public synchronized void send(byte[] data) throws CommException {
        GLCommDebug.d(TAG, ">>>send");
        if (socketChannel == null || !isConnected) {
            GLCommDebug.w(TAG, "not connected");
            throw new CommException(2);
        }
        if (data == null || data.length == 0) {
            GLCommDebug.d(TAG, "no data, noting to do");
            return;
        }

        try {
            ByteBuffer sendBuffer = ByteBuffer.allocate(data.length);
            sendBuffer.clear();
            sendBuffer.put(data);
            sendBuffer.flip();

            // A single write() may take only part of the buffer, so the loop repeats until every
            // byte is written.
            while (sendBuffer.hasRemaining()) {
                socketChannel.write(sendBuffer);
            }

        } catch (Exception e) {
            e.printStackTrace();
            throw new CommException(2);
        }
    }

    @Override
    public synchronized byte[] recv(int expectedLength) throws CommException {
        int recvLen = 0;
        GLCommDebug.d(TAG, ">>>recv, expLen=" + expectedLength);
        if (socketChannel == null || !isConnected) {
            GLCommDebug.w(TAG, "not connected");
            throw new CommException(3);
        }
        if (expectedLength <= 0) {
            return new byte[0];
        }
        // Sized exactly to expectedLength, so reads can never return more bytes than were asked
        // for.
        ByteBuffer recvBuffer = ByteBuffer.allocate(expectedLength);
        recvBuffer.clear();
        try {
            // A timeout of zero or less skips the loop and returns an empty array. The deadline
            // and the cancel flag are checked only between reads.
            long timeout = getRecvTimeout();
            GLCommDebug.d(TAG, "getRecvTimeout=" + timeout);
            long timeup = System.currentTimeMillis() + timeout;
            recvTerminated = false;
            while (recvLen < expectedLength && System.currentTimeMillis() < timeup) {
                if (recvTerminated) {
                    GLCommDebug.w(TAG, "recv terminated! currently recved " + recvLen);
                    throw new CommException(7);
                }

                int read = socketChannel.read(recvBuffer);
                // At end of stream, the bytes received so far are returned as a short result; if
                // nothing has arrived, the failure becomes error 3.
                if (read < 0) {
                    GLCommDebug.w(TAG, "connection was closed by peer!");
                    if (recvLen > 0) {
                        break;
                    } else {
                        throw new IOException("Conntection reset");
                    }
                } else if (read == 0){
                    // No data yet, so the loop polls again until the deadline.
                    continue;
                } else {
                    // For expectedLength 10, reads of 4 and 6 give recvLen 4 and then 10, and the
                    // loop ends. If time runs out after the first read, a 4-byte array is
                    // returned.
                    recvLen += read;
                    recvBuffer.position(recvLen);
                    GLCommDebug.d(TAG, "recved "+read+", total "+recvLen);
                }
            }

            byte[] data = new byte[recvLen];
            recvBuffer.flip();
            recvBuffer.get(data, 0, recvLen);

            return data;
        } catch (CommException e) {
            e.printStackTrace();

            // Only a cancellation keeps code 7; every other failure is reported as 3.
            if (e.getErrCode() == 7) {
                throw e;
            }

            throw new CommException(3);
        } catch (Exception e) {
            e.printStackTrace();
            throw new CommException(3);
        }
    }

    @Override
    public synchronized byte[] recvNonBlocking() throws CommException {
        GLCommDebug.d(TAG, ">>>recvNonBlocking");
        try {
            if (socketChannel == null || !isConnected) {
                GLCommDebug.w(TAG, "not connected");
                throw new CommException(3);
            }

            recvBuffer.clear();
            // Returns what a single read yields; both zero bytes and end of stream give an empty
            // array.
            int n = socketChannel.read(recvBuffer);
            if (n > 0) {
                byte[] data = new byte[n];
                recvBuffer.flip();
                recvBuffer.get(data, 0, n);
                return data;
            } else {
                return new byte[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new CommException(3);
        }
    }

    @Override
    public void reset() {
        GLCommDebug.d(TAG, ">>>reset");
        // Set first so that a recv() holding the monitor exits; the reset then drains buffered
        // input until a read yields nothing.
        recvTerminated = true;

        synchronized (this) {
            try {
                ByteBuffer bbuf = ByteBuffer.allocate(1024*10);
                while (socketChannel != null && socketChannel.read(bbuf) > 0) {
                    // discard pending input
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void cancelRecv() {
        GLCommDebug.d(TAG, ">>>cancelRecv");
        // Does not take the monitor; recv() sees the flag at its next loop turn and throws code 7.
        recvTerminated = true;
    }
}
