/*
 * Runs a TCP listener on its own thread and hands each accepted socket, wrapped in a StreamComm,
 * to the listener from a fixed pool of maxConnections threads. start() and shutdown() coordinate
 * only through the acceptThread and shutdownThread fields, under this object's monitor: a non-null
 * acceptThread means started, and a non-null shutdownThread means stopping. shutdown() first lets
 * pool tasks finish, then closes the server socket, which makes accept() throw and ends the accept
 * thread. Listener callbacks run on whichever accept, pool or shutdown thread raises them.
 */
package com.pax.gl.commhelper.impl;

import android.content.Context;

import com.pax.gl.commhelper.ITcpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.http.conn.util.InetAddressUtils;

/**
 * Usage:
 * <ul>
 * <li>1. start server: <code>server.start();</code></li>
 * <li>2. use <code>ITcpServer.IListener</code> to receive server lifecycle events</li>
 * <li>3. each accepted peer is handed to the listener from a task of a fixed thread pool</li>
 * <li>4. release server: <code>server.shutdown();</code></li>
 * </ul>
 * <p>
 * Be noted:
 * <ul>
 * <li>a. call start() and shutdown() MUST in pair to avoid client thread leaky</li>
 * <li>b. normal lifecycle notifications: onServerStarted -> [onPeerConnected] {loop} -> onServerShuttingDown -> onServerStopped</li>
 * <li>c. for peers connected: maxConnections counts!</li>
 * </ul>
 */
class DefaultTcpServer implements ITcpServer {
    private static final String TAG = "y";

    private Context context;
    private int port;
    private int maxConnections;
    private IListener listener;

    /**
     * Set by start() and cleared only by the shutdown thread. While it is non-null, start()
     * reports ERROR_IS_RUNNING, even after the accept thread has quit on a bad config or a failed
     * bind.
     */
    private Thread acceptThread;
    /**
     * Non-null from shutdown() until its thread finishes; it rejects both a new start() and a
     * second shutdown().
     */
    private Thread shutdownThread;

    /**
     * Written under the monitor by the accept thread; shutdown() takes null to mean nothing is
     * listening.
     */
    ServerSocket serverSocket = null;
    ExecutorService executor = null;

    /**
     * No validation here; the accept thread checks port and maxConnections and reports ERROR_PARAM
     * for any value of zero or less.
     */
    public DefaultTcpServer(Context context, int port, int maxConnections, IListener listener) {
        this.context = context;
        this.port = port;
        this.maxConnections = maxConnections;
        this.listener = listener;
    }

    /**
     * start TCP server
     * <p><b>!!! this method MUST be balanced with {@link #shutdown()}</b></p>
     */
    @Override
    public synchronized void start() {
        if (shutdownThread != null) {
            if (listener != null) {
                listener.onError(IListener.ServerError.ERROR_IS_SHUTTING_DOWN);
            }
            return;
        }

        if (acceptThread != null) {
            if (listener != null) {
                listener.onError(IListener.ServerError.ERROR_IS_RUNNING);
            }
            return;
        }

        acceptThread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (port <= 0 || maxConnections <= 0) {
                    GLCommDebug.e(TAG, "server config error!");
                    if (listener != null) {
                        listener.onError(IListener.ServerError.ERROR_PARAM);
                    }
                    return;
                }

                //create server socket
                synchronized (DefaultTcpServer.this) {
                    // A pending shutdown() or a newer start() means this thread must not listen.
                    if (shutdownThread != null || acceptThread != Thread.currentThread()) {
                        return;
                    }
                    try {
                        // Binds on all local addresses. A bind failure, such as a port already in
                        // use, reports ERROR_LISTENING and the thread quits without creating a
                        // pool.
                        serverSocket = new ServerSocket(port);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (listener != null) {
                            listener.onError(IListener.ServerError.ERROR_LISTENING);
                        }
                        return;
                    }

                    // One thread per allowed connection: a listener that keeps its thread for a
                    // whole session serves at most maxConnections peers at once, and further
                    // accepted sockets wait in the pool's queue.
                    executor = Executors.newFixedThreadPool(maxConnections);
                }

                //notify SUCCESS
                if (listener != null) {
                    listener.onServerStarted(DefaultTcpServer.getLocalIpAddresses(), port);
                }

                //main accept loop
                while (!serverSocket.isClosed()) {
                    //create normal client socket
                    final Socket socket;
                    try {
                        // Blocks until a peer connects. When shutdown() closes the server socket
                        // this throws, which is the normal way the loop ends.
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

                    // The shutdown thread's executor.shutdown() flips this. A peer accepted while
                    // pool tasks are still draining takes the else branch.
                    if (!executor.isShutdown()) {
                        //one pool task per accepted socket
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    // The listener owns the socket from here, and the pool thread
                                    // stays busy until onPeerConnected returns.
                                    listener.onPeerConnected(new StreamComm(context, socket), socket);
                                } else {
                                    // Without a listener nothing would serve the peer, so it is
                                    // closed at once.
                                    try {
                                        socket.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    } else {
                        GLCommDebug.w(TAG, "server is shuting down, do not launch new tasks!");

                        try {
                            // Closing the server socket here stops further accepts; the shutdown
                            // thread's later close() of the same socket has no further effect.
                            serverSocket.close();

                            if (socket != null) {
                                socket.close();
                            }

                            try {
                                GLCommDebug.w(TAG, "wait executor terminate...");
                                // Each awaitTermination call returns after at most 3 s, and the
                                // loop repeats until every queued callback has finished.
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


        acceptThread.start();
    }

    @Override
    public synchronized void shutdown() {
        if (shutdownThread != null) {
            return;
        }

        // The work runs on its own thread so shutdown() returns at once; the caller learns that it
        // has finished through onServerStopped.
        shutdownThread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (serverSocket != null) {
                    GLCommDebug.w(TAG, "shutting down...");
                    if (listener != null) {
                        listener.onServerShuttingDown();
                    }

                    // Stops new tasks but lets queued and running onPeerConnected calls finish, so
                    // the wait below can last as long as the longest listener session.
                    executor.shutdown();
                    try {
                        while (!executor.isTerminated()) {
                            executor.awaitTermination(3000, TimeUnit.MILLISECONDS);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // The server socket is closed only after the pool is empty; this makes
                        // accept() throw and ends the accept thread.
                        serverSocket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // Cleared in finally so that start() works again even if close() failed,
                        // and onServerStopped is sent on this path either way.
                        shutdownThread = null;
                        acceptThread = null;

                        //启动停止完成事件通知
                        if (listener != null) {
                            listener.onServerStopped();
                        }
                    }
                } else {
                    // Nothing is listening, and the accept thread will not open a socket now.
                    shutdownThread = null;
                    acceptThread = null;
                    // The listener gets onServerStopped on this branch as well, so both branches
                    // of the shutdown thread end with it.
                    if (listener != null) {
                        listener.onServerStopped();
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
                        boolean isIPv4 = InetAddressUtils.isIPv4Address(sAddr);
                        if (isIPv4) {
                            ips.add(networkInterface.getDisplayName() + "-" + sAddr);
                        }

                    }
                }
            }
        } catch (SocketException e) {
            // On failure the list gathered so far, possibly empty, is returned.
            e.printStackTrace();
        }
        return ips;
    }
}
