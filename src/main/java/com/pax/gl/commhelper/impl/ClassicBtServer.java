/*
 * Runs one shared classic Bluetooth RFCOMM server that accepts peers on a background thread,
 * tracks connected sockets up to maxConnections, and posts every lifecycle event to the listener
 * on the main thread. start() checks the adapter, asks for discoverable mode when needed, and
 * launches serverThread. That thread opens a secure listening socket, falling back to an insecure
 * one, and loops on accept(). Each accepted socket is either registered and announced through the
 * executor, or closed with ERROR_MAX_CONNECTION. stop() launches stopThread, which drains the
 * executor, closes every tracked socket and the listening socket, then clears the thread fields
 * and posts STOPPED. The first getInstance() call fixes the context, limit and listener.
 */
package com.pax.gl.commhelper.impl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.pax.gl.commhelper.IComm;
import com.pax.gl.commhelper.IServer;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The type Classic bt server.<br>
 */
class ClassicBtServer implements IServer {
    /**
     * Created by the first getInstance() call; later calls return it and ignore their arguments.
     */
    private static ClassicBtServer instance;

    private int maxConnections;

    private Context context;
    private IServer.IBtServerListener listener;
    private static final String TAG = "k";
    BluetoothServerSocket serverSocket = null;
    ExecutorService executor = null;
    private Thread stopThread;
    private Thread serverThread;

    private BluetoothAdapter bluetoothAdapter;

    /**
     * Bound to the main looper, so every listener callback runs on the main thread whichever
     * thread raises the event.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Sockets counted against maxConnections. The copy-on-write set lets registerSocket() remove
     * entries while iterating, and lets stopThread close them while the accept thread adds new
     * ones.
     */
    private CopyOnWriteArraySet<BluetoothSocket> connectedSockets = new CopyOnWriteArraySet<>();

    private final static UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private ClassicBtServer(Context context, int maxConnections, IServer.IBtServerListener listener) {

        this.context = context;
        this.maxConnections = maxConnections;
        this.listener = listener;
    }

    /**
     * Gets instance.
     *
     * @param context        the context
     * @param maxConnections the max connections
     * @param listener       the listener
     * @return the instance
     */
    public static synchronized ClassicBtServer getInstance(Context context, int maxConnections, IServer.IBtServerListener listener) {
        if (instance == null) {
            instance = new ClassicBtServer(context, maxConnections, listener);
        }
        return instance;
    }

    /**
     * Start.
     */
    @Override
    public synchronized void start() {
        // Checks run in this order: shutdown in progress, missing or disabled adapter, the
        // discoverability request, then already running. Each failure posts one ERROR event.
        if (stopThread != null) {
            postNotification(BleEvent.Type.ERROR, null, null, IServer.EServerError.ERROR_IS_SHUTTING_DOWN);
            return;
        }

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (null == bluetoothAdapter) {
            postNotification(BleEvent.Type.ERROR, null, null, IServer.EServerError.ERR_START);
            return;
        }

        if (!bluetoothAdapter.isEnabled()) {
            GLCommDebug.w(TAG, "btAdapter isEnabled:false Please turn on Bluetooth");
            postNotification(BleEvent.Type.ERROR, null, null, IServer.EServerError.ERR_START);
            return;
        }

        // Asks the system for 300 seconds of discoverability through an activity.
        // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an activity. The request
        // is made even when the server is already running, as the log line below notes.
        if (BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE != bluetoothAdapter.getScanMode()) {
            Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
            discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
            discoverableIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(discoverableIntent);
        }

        if (serverThread != null) {
            GLCommDebug.d(TAG, "server has been started, only request discoverable");
            postNotification(BleEvent.Type.ERROR, null, null, IServer.EServerError.ERROR_IS_RUNNING);
            return;
        }

        serverThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Executors.newFixedThreadPool rejects sizes below 1. Clearing serverThread under
                // the lock keeps later start() calls from reporting ERROR_IS_RUNNING.
                if (maxConnections < 1) {
                    GLCommDebug.e(TAG, "server config error!");
                    postNotification(BleEvent.Type.ERROR, null, null, IServer.EServerError.ERROR_PARAM);
                    synchronized (ClassicBtServer.this) {
                        serverThread = null;
                    }
                    return;
                }
                // The check and the setup happen under the lock that start() and stop() take, so a
                // stop requested earlier keeps this thread from listening.
                synchronized (ClassicBtServer.this) {
                    // A pending stop() or a newer start() means this thread must not listen.
                    if (stopThread != null || serverThread != Thread.currentThread()) {
                        return;
                    }
                    try {
                        // The adapter's own name becomes the service record name. If the secure
                        // listen throws, an insecure listen with the same UUID is tried before
                        // giving up with ERROR_LISTENING.
                        serverSocket = bluetoothAdapter.listenUsingRfcommWithServiceRecord(bluetoothAdapter.getName(), sppUuid);
                    } catch (Exception e) {
                        GLCommDebug.w(TAG, "try listenUsingRfcommWithServiceRecord...");
                        try {
                            serverSocket = bluetoothAdapter.listenUsingInsecureRfcommWithServiceRecord(bluetoothAdapter.getName(), sppUuid);
                        } catch (IOException e1) {
                            e1.printStackTrace();
                            e.printStackTrace();
                            postNotification(BleEvent.Type.ERROR, null, null, IServer.EServerError.ERROR_LISTENING);
                            serverThread = null;
                            return;
                        }
                    }

                    executor = Executors.newFixedThreadPool(maxConnections);
                }

                // STARTED is posted after the lock is released, just before the first accept().
                postNotification(BleEvent.Type.STARTED, null, null, null);

                while (true) {
                    final BluetoothSocket socket;

                    GLCommDebug.d(TAG, "start accept");
                    try {
                        socket = serverSocket.accept();
                    } catch (Exception e) {//Exception. any thread can close the serverSocket, serverSocket.accept will throw exception if that happens
                        GLCommDebug.d(TAG, " accept exception");
                        try {
                            // The listening socket is closed again in this handler, so it is
                            // released even when accept failed for another reason.
                            serverSocket.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        return;
                    }

                    GLCommDebug.d(TAG, "accepted new socket");
                    if (!executor.isShutdown()) {

                        // Enforces the limit. Example: with maxConnections 2 and two tracked
                        // sockets still connected, a third peer is closed and ERROR_MAX_CONNECTION
                        // posted. Had one of the tracked peers dropped, it would be pruned first
                        // and the newcomer admitted.
                        if (registerSocket(socket)) {
                            // The pool thread only logs, wraps the socket in a BtSocketComm and
                            // posts CONNECTED; the listener itself runs on the main thread.
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    GLCommDebug.d(TAG, "onPeerConnected, name= " + socket.getRemoteDevice().getName());
                                    GLCommDebug.d(TAG, "onPeerConnected, addr= " + socket.getRemoteDevice().getAddress());
                                    postNotification(BleEvent.Type.CONNECTED, new BtSocketComm(context, socket), socket, null);
                                }
                            });
                        } else {
                            postNotification(BleEvent.Type.ERROR, null, null, IServer.EServerError.ERROR_MAX_CONNECTION);
                            try {
                                socket.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                                postNotification(BleEvent.Type.ERROR, null, null, IServer.EServerError.ERROR_COMMON);
                            }
                            // A rejected peer does not stop the server; the loop goes back to
                            // accept().
                            continue;
                        }

                    } else {
                        // stop() has already shut the pool down, so this peer is closed along with
                        // the listening socket, and the thread waits for the pool before exiting.
                        GLCommDebug.w(TAG, "server is shuting down, do not launch new tasks!");
                        try {
                            serverSocket.close();
                            if (socket != null) {
                                socket.close();
                            }
                            try {
                                GLCommDebug.w(TAG, "wait executor terminate...");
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
     * Stop.
     */
    @Override
    public synchronized void stop() {
        // A second stop() while one is in progress is ignored.
        if (stopThread != null) {
            return;
        }

        stopThread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (serverSocket != null) {
                    GLCommDebug.w(TAG, "shutting down...");
                    postNotification(BleEvent.Type.SHUTTINGDOWN, null, null, null);
                    // The executor is still null if listening never succeeded, hence the null
                    // checks around the shutdown and the wait.
                    if (executor != null) executor.shutdown(); // Disable new tasks from being submitted
                    try {
                        while (executor != null && !executor.isTerminated()) {
                            executor.awaitTermination(3, TimeUnit.SECONDS);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Tracked peers are closed only after the pool has terminated, so every queued
                    // CONNECTED task has already run. A close failure posts an error and moves on
                    // to the next socket.
                    for (BluetoothSocket socket : connectedSockets) {
                        try {
                            socket.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                            postNotification(BleEvent.Type.ERROR, null, null, IServer.EServerError.ERROR_IS_SHUTTING_DOWN);
                        }
                    }
                    connectedSockets.clear();

                    try {
                        // Closing the listening socket makes the blocked accept() throw, which
                        // ends serverThread.
                        serverSocket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // Inside finally, and under the object lock, so start() sees both fields
                        // cleared together and STOPPED is posted even if close fails.
                        synchronized (ClassicBtServer.this) {
                            stopThread = null;
                            serverThread = null;
                        }
                        postNotification(BleEvent.Type.STOPPED, null, null, null);
                    }
                } else {
                    synchronized (ClassicBtServer.this) {
                        stopThread = null;
                        serverThread = null;
                    }
                }
            }
        });
        stopThread.start();

    }

    /**
     * Called only from serverThread. Disconnected sockets are pruned first. sock is then added and
     * true returned only if it is connected and fewer than maxConnections remain.
     */
    private boolean registerSocket(BluetoothSocket sock) {
        for (BluetoothSocket socket : connectedSockets) {
            if (!socket.isConnected()) {
                connectedSockets.remove(socket);
            }
        }
        if (connectedSockets.size() < maxConnections) {
            if (sock.isConnected()) {
                connectedSockets.add(sock);
                return true;
            } else
                return false;
        } else {
            return false;
        }
    }

    /**
     * Maps each event type to its listener callback. comm and socket are used only for CONNECTED,
     * error only for ERROR, and with no listener the event is dropped.
     */
    private void notifyListener(BleEvent.Type event, IComm comm, BluetoothSocket socket, IServer.EServerError error) {
        if (listener != null) {
            switch (event) {
                case STARTED:
                    listener.onStarted();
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
    }

    /**
     * Every notification goes through here, so callbacks run one at a time on the main thread, in
     * the order they were posted.
     */
    private void postNotification(final BleEvent.Type event, final IComm comm, final BluetoothSocket peerDevice, final IServer.EServerError error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyListener(event, comm, peerDevice, error);
            }
        });
    }
}
