/*
 * Provides one facade that sends calls to either the classic Bluetooth singleton or the BLE
 * singleton, depending on which startListeningOnDevice overload was called last. Each query checks
 * the classic connection first, so it wins while set. Listeners registered before any connection
 * are stored here and copied into whichever connection starts.
 */
package com.fenlalio.slavesdk;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class ListenMPOSConnection {

    private ListenBluetoothConnection mBluetoothConnection;
    private ListenBLEConnection mBleConnection;
    /**
     * Makes sure stored listeners are copied into the classic connection only once, since that
     * list only grows.
     */
    private boolean mBluetoothListenersAdded;
    boolean mHasPrinter = true;


    private List<ConnectionListener> mConnectionListener = new ArrayList<>();

    /**
     * Sends the listener to the active connection if there is one; otherwise it is kept until a
     * connection starts.
     */
    void setConnectionListener(ConnectionListener connectionListener) {
        if (mBluetoothConnection != null) {
            mBluetoothConnection.setConnectionListener(connectionListener);
        } else if (mBleConnection != null) {
            mBleConnection.setConnectionListener(connectionListener);
        } else {
            mConnectionListener.add(connectionListener);
        }
    }

    public static synchronized ListenMPOSConnection getInstance() {
        if (instance == null) {
            instance = new ListenMPOSConnection();
        }
        return instance;
    }

    private static ListenMPOSConnection instance;

    boolean isConnected() {
        if (mBluetoothConnection != null) {
            return mBluetoothConnection.isConnected();
        } else if (mBleConnection != null) {
            return mBleConnection.isConnected();
        } else {
            return false;
        }
    }

    void startListeningOnDevice(BluetoothDevice pConnectedDevice, BluetoothSocket pBTSocket) {
        mBluetoothConnection = ListenBluetoothConnection.getInstance();
        if (!mBluetoothListenersAdded) {
            for (ConnectionListener l : mConnectionListener) {
                mBluetoothConnection.setConnectionListener(l);
            }
            mBluetoothListenersAdded = true;
        }
        mBluetoothConnection.startListeningOnDevice(pConnectedDevice, pBTSocket);
    }

    /**
     * Clears the classic reference so the BLE connection becomes the one used. Stored listeners
     * are copied on every call, not once as on the classic path.
     */
    void startListeningOnDevice(BluetoothDevice pConnectedDevice) {
        mBluetoothConnection = null;
        mBleConnection = ListenBLEConnection.getInstance();
        for (ConnectionListener l : mConnectionListener) {
            mBleConnection.setConnectionListener(l);
        }
        mBleConnection.startListeningOnDevice(pConnectedDevice);
    }

    void resetData() {
        if (mBluetoothConnection != null) {
            mBluetoothConnection.resetData();
        } else if (mBleConnection != null) {
            mBleConnection.resetData();
        }
    }

    void write(byte[] command) throws IOException {
        if (mBluetoothConnection != null) {
            mBluetoothConnection.write(command);
        } else if (mBleConnection != null) {
            mBleConnection.write(command);
        }
    }

    public BluetoothDevice getConnectedDevice() {
        if (mBluetoothConnection != null) {
            return mBluetoothConnection.getConnectedDevice();
        } else if (mBleConnection != null) {
            return mBleConnection.getConnectedDevice();
        } else {
            return null;
        }
    }

   /**
    * Returns the active connection's field directly; it is null until that connection creates it.
    */
   IPPSlaveCommunication getIppSlaveCommunication() {
       if (mBluetoothConnection != null) {
           return mBluetoothConnection.mIPPSlaveCommunication;
       } else if (mBleConnection != null) {
           return mBleConnection.mIPPSlaveCommunication;
       } else {
           return null;
       }
    }
}
