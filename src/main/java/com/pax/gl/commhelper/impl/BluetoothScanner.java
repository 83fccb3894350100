/*
 * Runs a time-limited classic Bluetooth discovery and reports each newly found, named device once
 * to a listener through the handler. On API 18 and later it also skips LE-only and unknown device
 * types. start() registers one receiver for found-device and discovery-finished broadcasts, then
 * launches a thread that starts discovery and polls until the deadline, a stop request, or the
 * adapter turning off. While that thread polls, the receiver restarts discovery whenever the
 * adapter ends a round early. When the loop exits it unregisters the receiver, calls stop(),
 * clears scanThread and posts onFinished. setContext() must be called before start(), since both
 * registration and unregistration go through that context.
 */
package com.pax.gl.commhelper.impl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;

import com.pax.gl.commhelper.IBtScanner;

import java.util.ArrayList;

/**
 * The type Bluetooth scanner.
 */
class BluetoothScanner implements IBtScanner {

    private static final String TAG = "j";

    /**
     * Created lazily by getInstance(); the constructor is private, so every caller shares this
     * object and its scan state.
     */
    private static BluetoothScanner instance = null;
    private BluetoothAdapter bluetoothAdapter;

    private Context context;
    /**
     * The Listener.
     */
    private IBtScannerListener listener;

    /**
     * Uses the looper of the thread that first called getInstance(), so every listener callback
     * runs on that thread. Creating it on a thread without a looper fails.
     */
    private Handler handler = new Handler();

    /**
     * Devices reported in the current scan, used to drop repeat broadcasts for an address already
     * seen; start() replaces it and stop() empties it.
     */
    private ArrayList<ScannedDevice> devices;
    /**
     * Non-null while a scan runs. start() treats it as the busy flag, and runDiscoveryLoop()
     * clears it when the scan ends.
     */
    private Thread scanThread;
    /**
     * Written by stop() and read by the polling thread and the receiver on other threads, hence
     * volatile.
     */
    private volatile boolean stopRequested;
    /**
     * The Scan end time.
     */
    private long scanEndTime;
    /**
     * The Scan duration seconds.
     */
    private long scanDurationSeconds;

    /**
     * Fixed snapshot of one discovery result: the device name, its hardware address as the
     * identifier, and the RSSI taken from the found broadcast.
     */
    private class ScannedDevice implements IBtDevice {
        private String name;
        private String identifier;
        private int rssi;

        /**
         * Instantiates a new Scanned device.
         *
         * @param name       the name
         * @param identifier the identifier
         * @param rssi       the rssi
         */
        public ScannedDevice(String name, String identifier, int rssi) {
            this.name = name;
            this.identifier = identifier;
            this.rssi = rssi;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getIdentifier() {
            return identifier;
        }

        @Override
        public int getRSSI() {
            return rssi;
        }
    }

    private BluetoothScanner() {
    }

    /**
     * Sets context.
     *
     * @param context the context
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Gets instance.
     *
     * @return instance
     */
    public static synchronized BluetoothScanner getInstance() {
        if (instance == null) {
            instance = new BluetoothScanner();
        }
        return instance;
    }

    /**
     * Start scanning.
     *
     * @param listener        the listener
     * @param durationSeconds the duration seconds
     */
    @Override
    public synchronized void start(final IBtScannerListener listener, int durationSeconds) {
        // A second start() during a scan is ignored, so the earlier listener and duration stay in
        // effect and the new listener is never called.
        if (scanThread != null) {
            GLCommDebug.w(TAG, "Scanning is already in progress, ignore current operation!");
            return;
        }

        GLCommDebug.d(TAG, "start bt scanning...");
        // Reset before the adapter check, so each start begins with an empty duplicate list even
        // if it fails.
        devices = new ArrayList<>();
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            GLCommDebug.e(TAG, "please enable bt firstly!");
            // With no usable adapter, the listener still receives onFinished, posted so it runs on
            // the handler thread like every other callback.
            if (listener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFinished();
                    }
                });
            }
            return;
        }

        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // Both actions go to the same receiver object, so the single unregisterReceiver call in
        // runDiscoveryLoop() removes both registrations.
        context.registerReceiver(discoveryReceiver, filter);

        filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        context.registerReceiver(discoveryReceiver, filter);

        scanThread = new Thread(new Runnable() {
            @Override
            public void run() {
                runDiscoveryLoop();
            }
        });

        this.listener = listener;
        this.scanDurationSeconds = durationSeconds;
        stopRequested = false;
        scanThread.start();
    }

    /**
     * Stop scanning.
     */
    @Override
    public synchronized void stop() {
        if (devices != null)
            devices.clear();
        if (bluetoothAdapter != null) {
            bluetoothAdapter.cancelDiscovery();
        }
        if (scanThread != null)
            stopRequested = true;
    }

    /**
     * Body of scanThread; it owns the deadline and performs all cleanup once the scan ends.
     */
    private void runDiscoveryLoop() {
        // Cancelling a discovery already in progress means the round started next is a fresh one.
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }

        bluetoothAdapter.startDiscovery();
        // For example, durationSeconds 12 puts the deadline 12000 ms after now. The receiver reads
        // the same field to decide whether to restart discovery.
        scanEndTime = System.currentTimeMillis() + 1000 * scanDurationSeconds;
        // Polls every 10 ms and exits at the deadline, on stopRequested, or as soon as the adapter
        // is switched off.
        while (!stopRequested && System.currentTimeMillis() < scanEndTime) {
            SystemClock.sleep(10);
            if (!bluetoothAdapter.isEnabled()) {
                GLCommDebug.w(TAG, "bt adapter disabled, quit scanning!");
                break;
            }
        }

        GLCommDebug.d(TAG, "unregisterReceiver...");
        // Unregistration failures are only printed, so cleanup and onFinished still happen.
        try {
            context.unregisterReceiver(discoveryReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // stop() cancels any discovery still running and empties the list. scanThread is nulled
        // afterwards so that a new start() is accepted.
        stop();
        scanThread = null;
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFinished();
                }
            });
        }
    }

    private final BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                final BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                short rssi = intent.getExtras().getShort(BluetoothDevice.EXTRA_RSSI);
                // A nameless device is skipped without being recorded, so a later broadcast for
                // the same address that carries a name is still reported.
                if (btDevice.getName() == null || btDevice.getName().isEmpty()) {
                    GLCommDebug.w(TAG, "scanned device " + btDevice.getAddress() + " with empty name (" + btDevice.getName() + "), ignore it, may report later!");
                    return;
                }

                int currentapiVersion = Build.VERSION.SDK_INT;
                GLCommDebug.w(TAG, "currentapiVersion=" + currentapiVersion);
                // Device type is only available from API 18; on older platforms every named device
                // passes this filter.
                if (currentapiVersion >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    int type = btDevice.getType();
                    if (type == BluetoothDevice.DEVICE_TYPE_LE) {
                        //BLE
                        GLCommDebug.w(TAG, "Is BLE, name: " + btDevice.getName() + " mac: " + btDevice.getAddress() + " ignore it");
                        return;
                    } else if (type == BluetoothDevice.DEVICE_TYPE_CLASSIC) {
                        GLCommDebug.w(TAG, "Is Classic, name: " + btDevice.getName() + " mac: " + btDevice.getAddress());
                    } else if (type == BluetoothDevice.DEVICE_TYPE_DUAL) {
                        GLCommDebug.w(TAG, "Is Dual, name: " + btDevice.getName() + " mac: " + btDevice.getAddress());
                    } else {
                        GLCommDebug.w(TAG, "Unknow type");
                        return;
                    }
                }
                final ScannedDevice scannedDevice = new ScannedDevice(btDevice.getName(), btDevice.getAddress(), rssi);
                // The duplicate check and the add happen under the instance lock, the same lock
                // stop() holds while clearing the list.
                synchronized (BluetoothScanner.this) {
                    for (IBtDevice device : devices) {
                        if (device.getIdentifier().equals(btDevice.getAddress())) {
                            GLCommDebug.w(TAG, btDevice.getName() + "  " + btDevice.getAddress() + " already scanned! ignore it");
                            return;
                        }
                    }
                    devices.add(scannedDevice);
                }
                if (listener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDiscovered(scannedDevice);
                        }
                    });
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // Example: with the deadline 30000 ms out and a round ending after about 12000 ms,
                // about 18000 ms are left, so discovery restarts. With 1000 ms or less left, or
                // after a stop request, stop() is called instead, and its stopRequested flag ends
                // the polling loop.
                long scanTimeLeft = scanEndTime - System.currentTimeMillis();
                GLCommDebug.d(TAG, "ACTION_DISCOVERY_FINISHED, time left " + scanTimeLeft);
                if (scanTimeLeft > 1000 && !stopRequested) {
                    if (bluetoothAdapter != null) {
                        GLCommDebug.d(TAG, "restart scanning");
                        bluetoothAdapter.startDiscovery();
                    } else {
                        GLCommDebug.e(TAG, "should NOT happen!");
                        stop();
                    }
                } else {
                    GLCommDebug.d(TAG, "stop scan");
                    stop();
                }
            }
        }
    };
}
