/*
 * show builds a list dialog over the adapter and then starts the search. Each discovered device
 * arrives through onDeviceDiscovered, is moved to the main thread and is appended to two lists
 * kept in step: one of devices and one of row texts. A tap or a name/address match both lead to
 * connect, which acts at most once per instance: it stops the search, closes the dialog and hands
 * the device to a ConnectBluetoothThread. Cancelling the dialog, by button or by back, just stops
 * the search.
 */
package com.fenlalio.slavesdk;

import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Bluetooth terminal picker of POSHandler.connectDevice: searches for devices, lists them
 * (name and address per row) and connects to the one tapped. With a device to connect given
 * (name or address), the first discovered device that matches is connected without a tap.
 */
class BluetoothDevicesDialog implements SearchBluetoothDevices.OnDeviceDiscoverListener {
    private final Context mContext;
    private final String mDeviceToConnect;
    /**
     * Discovery callbacks are posted through this main-thread handler, so the lists and the
     * adapter are changed only on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ArrayList<String> mItems = new ArrayList<>();
    /**
     * Holds the device for each row of mItems at the same index, so a tapped position picks its
     * device from here.
     */
    private final ArrayList<BluetoothDevice> mDevices = new ArrayList<>();
    private final BluetoothDevicesAdapter mAdapter;
    private final SearchBluetoothDevices mSearch;
    private AlertDialog mDialog;
    /**
     * Set by the first connect and never cleared, so later taps, matches and discoveries are all
     * ignored.
     */
    private boolean mConnecting;

    BluetoothDevicesDialog(Context context) {
        this(context, null);
    }

    BluetoothDevicesDialog(Context context, String deviceToConnect) {
        mContext = context;
        mDeviceToConnect = deviceToConnect;
        mAdapter = new BluetoothDevicesAdapter(context, mItems);
        mSearch = new SearchBluetoothDevices(context, this);
    }

    void show() {
        ListView list = new ListView(mContext);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                connect(mDevices.get(position));
            }
        });
        mDialog = new AlertDialog.Builder(mContext)
                .setView(list)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mSearch.stopSearch();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        mSearch.stopSearch();
                    }
                })
                .create();
        mDialog.show();
        // The dialog is created and stored before the search starts, so connect can dismiss it
        // even when a device matches at once.
        mSearch.startSearch();
    }

    @Override
    public void onDeviceDiscovered(final BluetoothDevice device) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mConnecting) {
                    return;
                }
                mDevices.add(device);
                mItems.add(device.getName() + "\n" + device.getAddress());
                mAdapter.notifyDataSetChanged();
                // Addresses are compared ignoring case and names exactly; a device whose name is
                // null can match only by its address.
                if (mDeviceToConnect != null && (mDeviceToConnect.equalsIgnoreCase(device.getAddress())
                        || mDeviceToConnect.equals(device.getName()))) {
                    connect(device);
                }
            }
        });
    }

    @Override
    public void onDiscoveryFinished() {
    }

    private void connect(BluetoothDevice device) {
        if (mConnecting) {
            return;
        }
        mConnecting = true;
        mSearch.stopSearch();
        if (mDialog != null) {
            mDialog.dismiss();
        }
        new ConnectBluetoothThread(device, null).start();
    }
}
