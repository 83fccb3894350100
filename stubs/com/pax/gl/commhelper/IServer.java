// Stands in for com.pax.gl.commhelper.IServer of the PAX GL comm-helper library (not served by any registry);
// the listener shapes are those TcpServer, ClassicBtServer and BleServer call.
package com.pax.gl.commhelper;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothSocket;
import java.net.Socket;
import java.util.List;

/**
 * A startable, stoppable server with error codes and listeners for Bluetooth, BLE and TCP servers:
 * start, peer connect, shutdown, stop and errors.
 */
public interface IServer {
    enum EServerError { ERR_START, ERROR_IS_RUNNING, ERROR_IS_SHUTTING_DOWN, ERROR_LISTENING, ERROR_MAX_CONNECTION, ERROR_PARAM, ERROR_COMMON }

    interface IBtServerListener {
        void onStarted();

        void onPeerConnected(IComm comm, BluetoothSocket socket);

        void onShuttingDown();

        void onStopped();

        void onError(EServerError error);
    }

    interface IBleServerListener {
        void onStarted();

        void onPeerConnected(IComm comm, BluetoothGattServer gattServer, BluetoothDevice device);

        void onPeerDisconnected(IComm comm, BluetoothGattServer gattServer, BluetoothDevice device);

        void onShuttingDown();

        void onStopped();

        void onError(EServerError error);
    }

    interface ITcpServerListener {
        void onStarted(List<String> ips, int port);

        void onPeerConnected(IComm comm, Socket socket);

        void onShuttingDown();

        void onStopped();

        void onError(EServerError error);
    }

    void start();

    void stop();
}
