/*
 * Finds nearby Bluetooth devices by running classic discovery and, where the platform offers it, a
 * Bluetooth LE scan at the same time. Results from both feed one shared list that drops repeat
 * addresses, and each new device is passed to the listener. startSearch() registers the broadcast
 * receiver and starts both searches. Either the discovery-finished broadcast or stopSearch() stops
 * the LE scan, unregisters the receiver and empties the list, so a later search reports the same
 * devices again.
 */
package com.fenlalio.slavesdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

class SearchBluetoothDevices {
    /**
     * Holds the devices already reported in the current search, compared by address with case
     * ignored.
     */
    private List<BluetoothDevice> mBluetoothDevices = new ArrayList<>();
    private Context mContext;
    private BluetoothAdapter mBluetoothAdapter;
    private OnDeviceDiscoverListener mListener;
    private BluetoothLeScanner bluetoothLeScanner;

    SearchBluetoothDevices(Context context, OnDeviceDiscoverListener listener) {
        this.mContext = context;
        this.mListener = listener;
        // On API 18 and above the adapter comes from BluetoothManager, and only API 21 and above
        // gets an LE scanner. Otherwise bluetoothLeScanner stays null and only classic discovery
        // runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            BluetoothManager bluetoothManager =
                    (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = bluetoothManager.getAdapter();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                bluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
        } else
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                try {
                    // On API 18 and above, devices of LE type are skipped here so that they come
                    // only from the LE scan callback. Any exception from the type check is printed
                    // and the device is kept.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && device != null && device.getType() == BluetoothDevice.DEVICE_TYPE_LE)
                        return;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                for (int i = 0; i < mBluetoothDevices.size(); i++) {
                    if (device.getAddress().equalsIgnoreCase(mBluetoothDevices.get(i).getAddress()))
                        return;
                }

                mBluetoothDevices.add(device);

                if (mListener != null)
                    mListener.onDeviceDiscovered(device);

            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
                try {
                    // Unregistering a receiver that is no longer registered throws
                    // IllegalArgumentException, which is ignored here.
                    context.unregisterReceiver(mReceiver);
                } catch (IllegalArgumentException ignore) {
                }

                // The LE scan has no end of its own in this class, so it is stopped here when
                // classic discovery finishes.
                if (bluetoothLeScanner != null)
                    bluetoothLeScanner.stopScan(scanCallback);

                mBluetoothDevices.clear();
                if (mListener != null)
                    mListener.onDiscoveryFinished();
            }
        }
    };

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            final BluetoothDevice device = result.getDevice();
            for (int i = 0; i < mBluetoothDevices.size(); i++) {
                if (device.getAddress().equalsIgnoreCase(mBluetoothDevices.get(i).getAddress()))
                    return;
            }
            mBluetoothDevices.add(device);
            if (mListener != null)
                mListener.onDeviceDiscovered(device);
        }
    };

    /**
     * Registration comes before startDiscovery() so that found-device broadcasts are not missed.
     * If registering throws IllegalArgumentException, the exception is ignored and both searches
     * still start.
     */
    void startSearch() {

        try {
            mContext.registerReceiver(mReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
            mContext.registerReceiver(mReceiver, new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        } catch (IllegalArgumentException ignore) {
        }

        mBluetoothAdapter.startDiscovery();
        if (bluetoothLeScanner != null)
            bluetoothLeScanner.startScan(scanCallback);
    }

    /**
     * Stops both scans and unregisters the receiver. The device list is cleared here too, since the
     * discovery-finished broadcast no longer reaches the unregistered receiver.
     */
    void stopSearch() {

        if (bluetoothLeScanner != null)
            bluetoothLeScanner.stopScan(scanCallback);

        mBluetoothAdapter.cancelDiscovery();
        try {
            mContext.unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException ignore) {
        }
        mBluetoothDevices.clear();
    }

    interface OnDeviceDiscoverListener {
        void onDeviceDiscovered(BluetoothDevice device);
        void onDiscoveryFinished();
    }
}
