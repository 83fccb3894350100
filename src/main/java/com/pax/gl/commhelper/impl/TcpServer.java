/*
 * Runs a TCP listener on its own thread and reports every lifecycle event to the listener by
 * posting it to a Handler on the main looper. Each accepted socket is recorded in
 * connectedSockets, then a pool task posts a CONNECTED event carrying a StreamComm. Pool threads
 * therefore return at once, and trackSocket() keeps the list of open connections bounded by
 * evicting the oldest. start() and stop() coordinate through acceptThread and shutdownThread under
 * this object's monitor. stop() drains the pool, closes every tracked socket, then closes the
 * server socket, which ends the accept loop.
 */
package com.pax.gl.commhelper.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pax.gl.commhelper.IComm;
import com.pax.gl.commhelper.IServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * Usage:
 * <ul>
 * <li>1. start server: <code>server.start();</code></li>
 * <li>2. use <code>IServer.ITcpServerListener</code> to receive server lifecycle events</li>
 * <li>3. each accepted peer is handed to the listener from a task of a fixed thread pool</li>
 * <li>4. release server: <code>server.stop();</code></li>
 * </ul>
 * <p>
 * Be noted:
 * <ul>
 * <li>a. call start() and stop() MUST in pair to avoid client thread leaky</li>
 * <li>b. normal lifecycle notifications: onStarted -> [onPeerConnected] {loop} -> onShuttingDown -> onStopped</li>
 * <li>c. all listener methods are called in the main thread</li>
 * <li>d. for peers connected: maxConnections counts!</li>
 * </ul>
 */
class TcpServer implements IServer {
    private static final String TAG = "x";

    private Context context;
    private int port;
    private int maxConnections;
    private IServer.ITcpServerListener listener;

    /**
     * Non-null from start() until stop() clears it. A thread that quit on a bad config or a failed
     * bind still leaves it set, so start() keeps reporting ERROR_IS_RUNNING until stop().
     */
    private Thread acceptThread;
    /**
     * Non-null while the stop thread runs; it rejects start() and any repeated stop().
     */
    private Thread shutdownThread;

    ServerSocket serverSocket = null;
    ExecutorService executor = null;
    /**
     * Bound to the main looper, so postEvent() calls from any thread are delivered on the main
     * thread in posting order.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Written only by the accept thread and iterated by stop(); the copy-on-write list lets both
     * proceed without a lock.
     */
    private CopyOnWriteArrayList<Socket> connectedSockets = new CopyOnWriteArrayList<>();

    public TcpServer(Context context, int port, int maxConnections, IServer.ITcpServerListener listener) {
        this.context = context;
        this.port = port;
        this.maxConnections = maxConnections;
        this.listener = listener;
    }

    /**
     * start TCP server
     * <p><b>!!! this method MUST be balanced with {@link #stop()}</b></p>
     */
    @Override
    public synchronized void start() {
        if (shutdownThread != null) {
            postEvent(BleEvent.Type.ERROR, null, 0, null, null, EServerError.ERROR_IS_SHUTTING_DOWN);
            return;
        }

        if (acceptThread != null) {
            postEvent(BleEvent.Type.ERROR, null, 0, null, null, EServerError.ERROR_IS_RUNNING);
            return;
        }

        acceptThread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (port <= 0 || maxConnections <= 0) {
                    GLCommDebug.e(TAG, "server config error!");
                    postEvent(BleEvent.Type.ERROR, null, 0, null, null, EServerError.ERROR_PARAM);
                    return;
                }

                //create server socket
                synchronized (TcpServer.this) {
                    // Quits when stop() is in progress, or when stop() has already cleared
                    // acceptThread before this thread took the monitor; no socket is opened then.
                    if (acceptThread != Thread.currentThread() || shutdownThread != null) {
                        return;
                    }
                    try {
                        serverSocket = new ServerSocket(port);
                    } catch (Exception e) {
                        e.printStackTrace();
                        postEvent(BleEvent.Type.ERROR, null, 0, null, null, EServerError.ERROR_LISTENING);
                        return;
                    }

                    // Tasks only post an event and return, so the pool size does not limit how
                    // many peers are served at once.
                    executor = Executors.newFixedThreadPool(maxConnections);
                }

                //notify SUCCESS
                postEvent(BleEvent.Type.STARTED, TcpServer.getLocalIpAddresses(), port, null, null, null);

                //main accept loop
                while (!serverSocket.isClosed()) {
                    //create normal client socket
                    Socket socket = null;
                    try {
                        // When stop() closes the server socket this throws, and the accept thread
                        // ends.
                        socket = serverSocket.accept();
                    } catch (Exception e) {
                        try {
                            serverSocket.close();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        return;
                    }
                    GLCommDebug.d(TAG, "accepted new socket");

                    if (!executor.isShutdown()) {
                        // Recorded before the event is posted, so that stop() and later evictions
                        // can close it.
                        trackSocket(socket);

                        //one pool task per accepted socket
                        final Socket finalSocket = socket;
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                // With no listener, dispatchEvent() drops the event; the socket
                                // stays open until trackSocket() evicts it or stop() closes it.
                                postEvent(BleEvent.Type.CONNECTED, null, 0, new StreamComm(context, finalSocket), finalSocket, null);
                            }
                        });
                    } else {
                        // Reached when a peer connects after stop() has shut the pool but before
                        // it closes the server socket.
                        GLCommDebug.w(TAG, "server is shuting down, do not launch new tasks!");

                        try {
                            serverSocket.close();

                            if (socket != null) {
                                socket.close();
                            }

                            try {
                                GLCommDebug.w(TAG, "wait executor terminate...");
                                while (!executor.isTerminated()) {
                                    executor.awaitTermination(3000, TimeUnit.MILLISECONDS);
                                }
                                GLCommDebug.w(TAG, "executorService terminated, quit!");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                }
                GLCommDebug.w(TAG, "server socket closed!");
            }
        });


        // Cleared before the thread starts, so a stop() issued before the bind sees null and only
        // resets the thread references.
        serverSocket = null;
        acceptThread.start();
    }

    @Override
    public synchronized void stop() {
        if (shutdownThread != null) {
            return;
        }

        shutdownThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // With no server socket yet, clearing acceptThread makes the accept thread's
                // identity check fail, so it never binds. No SHUTTINGDOWN or STOPPED event is
                // posted on this path.
                synchronized (TcpServer.this) {
                    if (serverSocket == null) {
                        shutdownThread = null;
                        acceptThread = null;
                        return;
                    }
                }
                if (serverSocket != null) {
                    GLCommDebug.w(TAG, "shutting down...");
                    postEvent(BleEvent.Type.SHUTTINGDOWN, null, 0, null, null, null);

                    // Tasks only post events, so this wait is short, and every pending CONNECTED
                    // event is posted before STOPPED.
                    executor.shutdown();
                    try {
                        while (!executor.isTerminated()) {
                            executor.awaitTermination(3000, TimeUnit.MILLISECONDS);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //close all connected sockets
                    for (Socket s : connectedSockets) {
                        try {
                            s.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                            postEvent(BleEvent.Type.ERROR, null, 0, null, null, EServerError.ERROR_IS_SHUTTING_DOWN);
                        }
                    }
                    connectedSockets.clear();

                    try {
                        // Closing it makes accept() throw, which ends the accept thread.
                        serverSocket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // Cleared even if close() fails, so that start() can run again.
                        shutdownThread = null;
                        acceptThread = null;

                        //notify STOPPED
                        postEvent(BleEvent.Type.STOPPED, null, 0, null, null, null);
                    }
                }
            }
        });
        shutdownThread.start();
    }

    private static List<String> getLocalIpAddresses() {
        List<String> ips = new ArrayList<>();
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress inetAddress : Collections.list(networkInterface.getInetAddresses())) {
                    if (!inetAddress.isLoopbackAddress()) {
                        String sAddr = inetAddress.getHostAddress();
                        boolean isIPv4 = isIpv4(sAddr);
                        if (isIPv4) {
                            ips.add(networkInterface.getDisplayName() + "-" + sAddr);
                        }

                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return ips;
    }

    /**
     * Runs on the main thread. Each event type calls one listener method, and the other arguments
     * are read only by the types that need them.
     */
    private void dispatchEvent(final BleEvent.Type type, final List<String> ips, final int port, final IComm comm, final Socket socket, final EServerError error) {
        if (listener == null) {
            return;
        }

        switch (type) {
            case STARTED:
                listener.onStarted(ips, port);
                break;
            case CONNECTED:
                listener.onPeerConnected(comm, socket);
                break;
            case SHUTTINGDOWN:
                listener.onShuttingDown();
                break;
            case STOPPED:
                listener.onStopped();
                break;
            case ERROR:
                listener.onError(error);
                break;
            default:
                break;
        }
    }

    /**
     * Every listener call goes through here, so listener methods never run on the accept, pool or
     * stop thread.
     */
    private void postEvent(final BleEvent.Type type, final List<String> ips, final int port, final IComm comm, final Socket socket, final EServerError error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                dispatchEvent(type, ips, port, comm, socket, error);
            }
        });
    }

    private static boolean isIpv4(String ip) {
        if (ip == null) {
            return false;
        }

        Pattern ipRegex = Pattern.compile("^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\." +
                "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\." +
                "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\." +
                "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$");
        // against wrong format
        if (!ipRegex.matcher(ip).matches()) { return false; }
        return true;
    }

    /**
     * Example with maxConnections 2: the list [A, B] with B closed and a new C becomes [A] and
     * then [A, C]. With A and B both open, A is closed and dropped, giving [B, C].
     */
    private void trackSocket(Socket s) {
        // isClosed() tells whether the socket has been closed.
        // Removing while iterating is allowed on CopyOnWriteArrayList.
        for (Socket oldSocket : connectedSockets) {
            if (oldSocket.isClosed()) {
                connectedSockets.remove(oldSocket);
            }
        }

        // Evicting the oldest peer keeps the list at no more than maxConnections entries.
        if (connectedSockets.size() >= maxConnections) {
            try {
                connectedSockets.get(0).close();
            } catch (IOException e) {
                GLCommDebug.w(TAG, e.getMessage());
                e.printStackTrace();
            }
            connectedSockets.remove(0);
        }

        // An accepted socket that is not connected is left untracked, so stop() does not close it.
        if (s.isConnected()) {
            connectedSockets.add(s);
        }
    }
}
