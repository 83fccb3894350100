// Stands in for com.pax.gl.commhelper.IBtServer of the PAX GL comm-helper library (not served by any registry).
package com.pax.gl.commhelper;

import android.bluetooth.BluetoothSocket;

public interface IBtServer {
    interface IListener {
        enum ServerError { ERROR_IS_RUNNING, ERROR_IS_SHUTTING_DOWN, ERROR_PARAM, ERROR_LISTENING }

        void onServerStarted();

        void onPeerConnected(IComm comm, BluetoothSocket socket);

        void onServerShuttingDown();

        void onServerStopped();

        void onError(ServerError error);
    }

    void start();

    void shutdown();
}
