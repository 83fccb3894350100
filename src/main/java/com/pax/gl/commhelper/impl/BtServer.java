/*
 * Accepts incoming RFCOMM connections on a background thread and hands each accepted socket,
 * wrapped in a BtSocketComm, to the listener on a fixed-size pool of maxConnections threads.
 * start() creates serverThread, which opens the listening socket and the pool under the object
 * lock, then loops on accept(). shutdown() launches stopThread, which shuts the pool down, waits
 * for running callbacks, closes the listening socket to break accept(), and then clears both
 * thread fields. A non-null stopThread marks a shutdown in progress and makes start() report an
 * error. Listener callbacks are called directly on the server, pool or stop thread, not posted.
 */
package com.pax.gl.commhelper.impl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.pax.gl.commhelper.IBtServer;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The type Bt server.
 */
class BtServer implements IBtServer {

    private static final String TAG = "l";

    /**
     * UUID written into the service record; a client must connect with this same UUID to reach the
     * server.
     */
    private final static UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final String serverName = "CommBterver";
    /**
     * The Server socket.
     */
    BluetoothServerSocket serverSocket = null;
    /**
     * The Executor.
     */
    ExecutorService executor = null;
    /**
     * Set by serverThread when it starts listening and used only there.
     */
    private BluetoothAdapter bluetoothAdapter;
    private int maxConnections;
    private IListener listener;
    private Context context;

    /**
     * Non-null from shutdown() until its worker finishes; while set, start() reports
     * ERROR_IS_SHUTTING_DOWN and further shutdown() calls return at once.
     */
    private Thread stopThread;
    /**
     * Non-null from start() until shutdown completes. The accept thread compares it with itself to
     * detect that a newer start() has replaced it.
     */
    private Thread serverThread;

    /**
     * Instantiates a new Bt server.
     *
     * @param context        the context
     * @param maxConnections the max connections
     * @param listener       the listener
     */
    public BtServer(Context context, int maxConnections, IListener listener) {
        this.context = context;
        this.maxConnections = maxConnections;
        this.listener = listener;
    }

    /**
     * Start.
     */
    @Override
    public synchronized void start() {
        // The shutdown check comes first, so a start during shutdown reports shutting down rather
        // than already running.
        if (stopThread != null) {
            if (listener != null)
                listener.onError(IListener.ServerError.ERROR_IS_SHUTTING_DOWN);
            return;
        }

        if (serverThread != null) {
            if (listener != null)
                listener.onError(IListener.ServerError.ERROR_IS_RUNNING);
            return;
        }

        serverThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Executors.newFixedThreadPool rejects sizes below 1, so this check comes before
                // the pool is created and reports ERROR_PARAM instead.
                if (maxConnections < 1) {
                    GLCommDebug.e(TAG, "server config error!");
                    if (listener != null)
                        listener.onError(IListener.ServerError.ERROR_PARAM);
                    return;
                }

                // Checking and opening under the lock that start() and shutdown() also take means
                // a shutdown requested before this point prevents listening.
                synchronized (BtServer.this) {
                    // A pending shutdown() or a newer start() means this thread must not listen.
                    if (stopThread != null || serverThread != Thread.currentThread()) {
                        return;
                    }
                    try {
                        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                        // Any exception here, including one caused by a missing default adapter,
                        // is reported as ERROR_LISTENING and ends the thread.
                        serverSocket = bluetoothAdapter.listenUsingRfcommWithServiceRecord(serverName, sppUuid);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (listener != null)
                            listener.onError(IListener.ServerError.ERROR_LISTENING);
                        return;
                    }
                    executor = Executors.newFixedThreadPool(maxConnections);
                }

                if (listener != null)
                    listener.onServerStarted();

                while (true) {
                    final BluetoothSocket socket;

                    GLCommDebug.d(TAG, "start accept");
                    try {
                        socket = serverSocket.accept();
                    } catch (Exception e) {//Exception. any thread can close the serverSocket, serverSocket.accept will throw exception if that happens
                        GLCommDebug.d(TAG, " accept exception");
                        try {
                            // The listening socket is closed here as well, so it is released even
                            // if the accept failure had another cause.
                            serverSocket.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        return;
                    }

                    GLCommDebug.d(TAG, "accepted new socket");
                    // Once shutdown() has shut the pool down, a peer accepted before the listening
                    // socket closes is rejected here.
                    if (!executor.isShutdown()) {
                        executor.execute(new Runnable() {

                            @Override
                            public void run() {
                                // Runs on a pool thread. At most maxConnections of these callbacks
                                // run at once; the rest wait in the pool's queue.
                                listener.onPeerConnected(new BtSocketComm(context, socket), socket);
                            }
                        });
                    } else {
                        GLCommDebug.w(TAG, "server is shuting down, do not launch new tasks!");
                        try {
                            serverSocket.close();
                            if (socket != null) {
                                socket.close();
                            }
                            try {
                                GLCommDebug.w(TAG, "wait executor terminate...");
                                // awaitTermination returns after 3 seconds even when tasks remain,
                                // so the loop repeats until the pool has really terminated.
                                while (!executor.isTerminated()) {
                                    executor.awaitTermination(3, TimeUnit.SECONDS);
                                }
                                GLCommDebug.w(TAG, "executorService terminated, quit!");
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                }

            }
        });

        serverThread.start();
    }

    /**
     * Shutdown.
     */
    @Override
    public synchronized void shutdown() {
        if (stopThread != null) {
            return;
        }

        stopThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // With no listening socket there is nothing to drain or close, so only the thread
                // fields are reset and no stop callbacks fire.
                if (serverSocket != null) {
                    GLCommDebug.w(TAG, "shutting down...");
                    if (listener != null) {
                        listener.onServerShuttingDown();
                    }

                    executor.shutdown(); // Disable new tasks from being submitted

                    try {
                        // Queued callbacks still run after shutdown(). This waits, in 3-second
                        // steps, until every one of them has returned.
                        while (!executor.isTerminated()) {
                            executor.awaitTermination(3, TimeUnit.SECONDS);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // Closing the listening socket makes the blocked accept() throw, which
                        // ends serverThread.
                        serverSocket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // Inside finally, so the thread fields are reset and onServerStopped fires
                        // even if closing the socket fails.
                        stopThread = null;
                        serverThread = null;
                        if (listener != null)
                            listener.onServerStopped();
                    }

                } else {
                    stopThread = null;
                    serverThread = null;
                }
            }
        });

        stopThread.start();
    }
}
