/*
 * Runs one timed Bluetooth LE scan at a time and reports each named LE or dual-mode device to a
 * listener, once per address. start builds the scan callback, checks BLE support, the adapter and
 * its enabled state, then starts a thread that begins the scan under the instance lock and posts a
 * timeout task. Either that task or stop ends the scan, calls onFinished and clears state through
 * reset. A non-null scanThread marks a scan in progress. setContext must be called before start,
 * because start reads context.
 */
package com.pax.gl.commhelper.impl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;

import com.pax.gl.commhelper.IBtScanner;

import java.util.ArrayList;

/*package*/ class BleScanner implements IBtScanner {
    private BluetoothAdapter.LeScanCallback scanCallback;
    private BluetoothAdapter adapter;
    /**
     * Devices already reported in the current scan, checked by address to drop repeats; accessed
     * under the instance lock.
     */
    private ArrayList<IBtDevice> devices;
    private Context context;
    private long scanTimeout;
    private IBtScannerListener listener;
    /**
     * Non-null from a successful start until reset; it blocks a second start and tells the timeout
     * task whether the scan is still live.
     */
    private Thread scanThread;
    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the instance, so
     * listener callbacks and the timeout run there.
     */
    private Handler handler = new Handler();
    private Runnable stopScanTask;

    public void setContext(Context context) {
        this.context = context;
    }

    private static BleScanner instance;
    private BleScanner() {}

    /**
     * Lazily creates the single shared instance; synchronized so concurrent first calls get the
     * same object.
     */
    public static synchronized BleScanner getInstance() {
        if(instance == null) {
            instance = new BleScanner();
        }
        return instance;
    }

    @Override
    public synchronized void start(final IBtScannerListener listener, int timeout) {
        // A scan is already running, so the new listener and timeout are discarded rather than
        // replacing the active ones.
        if(scanThread != null) {
            GLCommDebug.w("BluetoothLeScan", "Scanning is already in progress, ignore current operation!");
            return;
        }

        GLCommDebug.d("BluetoothLeScan", "start Ble scanning...");

        // A fresh list for each scan, so devices from an earlier scan are reported again.
        devices = new ArrayList<IBtDevice>();
        scanTimeout = timeout;
        this.listener = listener;

        scanCallback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(final BluetoothDevice btDevice, final int rssi, byte[] scanRecord) {

                // Nameless devices are not recorded, so a later callback for the same address that
                // carries a name can still be reported.
                if (btDevice.getName() == null || btDevice.getName().isEmpty()) {
                    GLCommDebug.w("BluetoothLeScan", "scanned device " + btDevice.getAddress() + " with empty name ("
                            + btDevice.getName() + "), ignore it, may report later!");
                    return;
                }

                // Shares the instance lock with reset, so the list is not cleared while it is
                // being walked.
                synchronized (BleScanner.this) {
                    for (IBtDevice iBtDevice : devices) {
                        if (iBtDevice.getIdentifier().equals(btDevice.getAddress())) {
                            GLCommDebug.w("BluetoothLeScan", btDevice.getName() +
                                    "  " + btDevice.getAddress() + " already scanned! ignore it");
                            return;
                        }
                    }
                }
                int type = btDevice.getType();
                // Only LE and dual-mode devices pass; classic and unknown types are dropped
                // without being recorded.
                switch (type) {
                    case BluetoothDevice.DEVICE_TYPE_CLASSIC:
                        GLCommDebug.w("BluetoothLeScan", "Is Classic, name: " + btDevice.getName() + " mac: " + btDevice.getAddress());
                        return;
                    case BluetoothDevice.DEVICE_TYPE_LE:
                        GLCommDebug.d("BluetoothLeScan", "Is Le, name: " + btDevice.getName() + " mac: " + btDevice.getAddress());
                        break;
                    case BluetoothDevice.DEVICE_TYPE_DUAL:
                        GLCommDebug.d("BluetoothLeScan", "Is Dual, name: " + btDevice.getName() + " mac: " + btDevice.getAddress());
                        break;
                    case BluetoothDevice.DEVICE_TYPE_UNKNOWN:
                    default:
                        GLCommDebug.w("BluetoothLeScan", "Unknow type");
                        return;
                }

                final ScannedDevice scannedDevice = new ScannedDevice(btDevice.getName(), btDevice.getAddress(), rssi);

                synchronized (BleScanner.this) {
                    devices.add(scannedDevice);
                }

                // Posting makes onDiscovered run on the handler's thread rather than on the thread
                // delivering scan results.
                if (listener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDiscovered(scannedDevice);
                        }
                    });
                }
            }
        };

        // Each early exit reports onFinished without setting scanThread, so a later start is not
        // blocked.
        if(!BluetoothLeClient.isBleSupported(context)) {
            GLCommDebug.e("BluetoothLeScan", "the system not support ble");
            listener.onFinished();
            return;
        }

        BluetoothManager bluetoothManager = (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = bluetoothManager.getAdapter();

        if(adapter == null) {
            listener.onFinished();
            return;
        }

        if(!adapter.isEnabled()) {
            GLCommDebug.e("BluetoothLeScan", "please enable bt firstly!");
            listener.onFinished();
            return;
        }

        scanThread = new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized (BleScanner.this) {
					// If stop ran reset before this thread got the lock, scanThread no longer
					// matches and the scan is never started.
					if (scanThread == Thread.currentThread()) {
						scan(true);
					}
				}
			}
		});

        scanThread.start();
    }

    @Override
    public synchronized void stop() {
        // Does nothing unless a scan was started and not yet finished.
        if(adapter != null && scanThread != null) {
            scan(false);
            // Also cancels any classic discovery running on the same adapter.
            adapter.cancelDiscovery();
            reset();
        }
    }

    @SuppressWarnings("deprecation")
    private void scan(boolean enable) {
        if(enable) {
            // Stops the scan when the timeout expires; the null check makes it a no-op if stop
            // already ended the scan.
            stopScanTask = new Runnable() {
                @Override
                public void run() {
                    synchronized (BleScanner.this) {
                        if (scanThread == null) {
                            return;
                        }
                        adapter.stopLeScan(scanCallback);
                        listener.onFinished();
                        reset();
                    }
                }
            };

            // timeout is in seconds, for example 10 gives a 10000 ms delay.
            handler.postDelayed(stopScanTask, scanTimeout * 1000);

            adapter.startLeScan(scanCallback);
        } else {
            adapter.stopLeScan(scanCallback);
            // Removing the pending timeout keeps onFinished from being called a second time for
            // the same scan.
            handler.removeCallbacks(stopScanTask);
            listener.onFinished();
            reset();
        }
    }

    /**
     * Clearing scanThread is what lets the next start proceed.
     */
    private void reset() {
        if(devices != null) {
            devices.clear();
        }
        if(scanThread != null) {
            scanThread = null;
        }
    }

    /**
     * Fixed record of a device's name, address (as identifier) and the RSSI from its first
     * accepted sighting.
     */
    private class ScannedDevice implements IBtDevice {

        private String deviceName;
        private String identifier;
        private int rssi;

        public ScannedDevice(String deviceName, String identifier, int rssi) {
            this.deviceName = deviceName;
            this.identifier = identifier;
            this.rssi = rssi;
        }

        @Override
        public String getName() {
            return deviceName;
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
}
